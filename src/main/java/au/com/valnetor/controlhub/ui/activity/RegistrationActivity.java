/*
 * Warranty registration form: the user enters a name and email and picks a product and purchase
 * year from spinners. Save validates the form, sends the fields to a Firestore collection, records
 * in settings that warranty details were given and moves to the home screen. Spinner listeners
 * copy each selection into a field, so validation and the saved map read those fields rather than
 * the spinners. The Firestore write is asynchronous and its outcome is only logged; the screen
 * moves on without waiting. The privacy-policy link opens in an external viewer.
 */
package au.com.valnetor.controlhub.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import au.com.valnetor.controlhub.storage.SettingsStore;
import au.com.valnetor.controlhub.storage.WarrantySettings;
import au.com.valnetor.jhub.mobile.R;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RegistrationActivity extends InactivityDimActivity {

  /**
   * Settings view used here only to record that registration was done.
   */
  private WarrantySettings preferences;

  @BindView(R.id.name)
  EditText name;
  @BindView(R.id.email_address)
  EditText emailAddress;
  @BindView(R.id.product)
  Spinner product;
  @BindView(R.id.date_of_purchase)
  Spinner purchaseDate;
  @BindView(R.id.btn_save)
  Button save;
  @BindView(R.id.tv_privacy_policy)
  TextView privacyPolicy;
  @BindString(R.string.warranty)
  String warranty;
  /**
   * Written by the spinner listeners and null until the first selection callback arrives.
   */
  private String selectedProduct;
  private String selectedPurchaseDate;
  private FirebaseFirestore firestore;

  public static Intent createIntent(Context context) {
    return new Intent(context, RegistrationActivity.class);
  }

  private void setupPurchaseYearSpinner() {

    List<String> yearList = new ArrayList<>();
    // The list runs from 2017 through the current year inclusive, giving currentYear minus 2016
    // entries. A device clock set before 2017 gives an empty list, so no year is ever selected and
    // validation always fails.
    int currentYear = Calendar.getInstance().get(Calendar.YEAR);

    for (int year = 2017; year <= currentYear; year++) {
      yearList.add(Integer.toString(year));
    }

    ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(
        this,
        R.layout.spinner_item,
        yearList);
    purchaseDate.setAdapter(dataAdapter);
    purchaseDate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View v, int pos, long id) {
        // A spinner also reports its initial selection, so this usually holds the first year
        // before the user touches the spinner.
        selectedPurchaseDate = parent.getItemAtPosition(pos).toString();
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {
      }
    });
  }

  private void openPrivacyPolicy(View view) {

    // Disabled to stop repeat taps; in this class it is re-enabled only when launching fails.
    privacyPolicy.setEnabled(false);

    // startActivity throws when no app can view the link. The catch restores the link and shows a
    // toast instead of letting the screen crash.
    try {
      Intent intent = new Intent(Intent.ACTION_VIEW);
      intent.setData(Uri.parse("https://rvcontrols.example/privacy-policy/"));
      startActivity(intent);
    } catch (Exception e) {
      privacyPolicy.setEnabled(true);
      Toast
          .makeText(this, this.getString(R.string.privacy_policy_failed_to_open_error_text),
              Toast.LENGTH_LONG).show();
    }
  }

  private void setupActionBar(ActionBar actionBar) {
    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(true);
    }
  }

  /**
   * Logging only; the user is never told whether the write succeeded.
   */
  private static void logDocumentAdded(DocumentReference documentReference) {
    Log.d("ContentValues", "DocumentSnapshot added with ID: " + documentReference.getId());
  }

  private static void logError(Exception error) {
    Log.w("ContentValues", "Error adding document", error);
  }

  private void setupProductSpinner() {
    ArrayAdapter<CharSequence> adapter = ArrayAdapter
        .createFromResource(this, R.array.products_string_array, R.layout.spinner_item);
    product.setAdapter(adapter);
    product.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View v, int pos, long id) {
        selectedProduct = parent.getItemAtPosition(pos).toString();
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {
      }
    });
  }

  private void onSaveClicked(View view) {

    // validateForm stops at the first missing field.
    if (!validateForm()) {
      return;
    }
    // Disabled before the asynchronous write so a second tap cannot add a second document.
    save.setEnabled(false);
    saveRegistration();
    // Written without waiting for the Firestore result, so the flag is set whether or not the
    // write later succeeds.
    preferences.setWarrantyDetails(true);

    // Move to the home activity
    Intent intent = new Intent(this, HomeActivity.class);
    Bundle bundle = new Bundle();
    bundle.putBoolean("enqueueLockScreen", false);
    // CLEAR_TOP with NEW_TASK removes activities stacked above an existing home screen; this one
    // also finishes, so back from home does not return here when no home screen was below it.
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.putExtras(bundle);
    startActivity(intent);
    finish();
  }

  private void saveRegistration() {

    // Spinner values are stored as their display strings; purchaseDate holds a year as text.
    Map<String, Object> registrationMap = new HashMap<>();
    registrationMap.put("name", name.getText().toString());
    registrationMap.put("email", emailAddress.getText().toString());
    registrationMap.put("product", selectedProduct);
    registrationMap.put("purchaseDate", selectedPurchaseDate);

    // add creates a document with a generated ID in this collection. The listeners run later, when
    // the write completes.
    firestore.collection("apps/jhub/users")
        .add(registrationMap)
        .addOnSuccessListener(documentReference -> logDocumentAdded(documentReference))
        .addOnFailureListener(e -> logError(e));
  }

  @Override
  public void finish() {
    setResult(Activity.RESULT_OK);
    super.finish();
  }

  private void onBackClicked(View view) {
    finish();
  }

  /**
   * Name and email get inline error messages, but missing spinner selections fail with no message.
   * The email is checked only for being non-empty.
   */
  private boolean validateForm() {
    if (TextUtils.isEmpty(name.getText())) {
      name.setError("name is required");
      return false;
    }
    if (TextUtils.isEmpty(emailAddress.getText())) {
      emailAddress.setError("email is required");
      return false;
    }
    if (TextUtils.isEmpty(selectedProduct)) {
      return false;
    }
    if (TextUtils.isEmpty(selectedPurchaseDate)) {
      return false;
    }

    return true;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    super.setContentView(R.layout.activity_registration);
    // Must follow setContentView so the annotated views exist when the binding looks them up.
    ButterKnife.bind(this);

    preferences = new SettingsStore(this);
    firestore = FirebaseFirestore.getInstance();

    Toolbar toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    ActionBar actionBar = getSupportActionBar();
    setupActionBar(actionBar);
    // Toolbar navigation finishes the screen directly.
    toolbar.setNavigationOnClickListener(view -> onBackClicked(view));
    save.setOnClickListener(view -> onSaveClicked(view));

    setupProductSpinner();
    setupPurchaseYearSpinner();

    privacyPolicy.setOnClickListener(view -> openPrivacyPolicy(view));
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        // Handles the home item when it reaches the options menu path instead of the toolbar
        // listener.
        onBackPressed();
        return true;
    }
    return super.onOptionsItemSelected(item);
  }
}
