/*
 * Binder in the ButterKnife pattern that fills RegistrationActivity's annotated fields from the
 * inflated layout. Each required view is looked up by ID and cast, and the warranty string is read
 * from resources. The constructor must run after the layout is set, since the lookups throw when
 * an ID is missing or belongs to a view of another type. unbind only drops the stored activity
 * reference and leaves the activity's fields as they are.
 */
package au.com.valnetor.controlhub.ui.activity;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import au.com.valnetor.jhub.mobile.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class RegistrationActivity_ViewBinding implements Unbinder {
  private RegistrationActivity target;

  public RegistrationActivity_ViewBinding(RegistrationActivity target, View source) {
    this.target = target;

    target.save = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'save'", Button.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", EditText.class);
    target.emailAddress = Utils
        .findRequiredViewAsType(source, R.id.email_address, "field 'emailAddress'", EditText.class);
    target.product = Utils
        .findRequiredViewAsType(source, R.id.product, "field 'product'", Spinner.class);
    target.purchaseDate = Utils
        .findRequiredViewAsType(source, R.id.date_of_purchase, "field 'purchaseDate'",
            Spinner.class);
    target.privacyPolicy = Utils
        .findRequiredViewAsType(source, R.id.tv_privacy_policy, "field 'privacyPolicy'",
            TextView.class);
    Context context = source.getContext();
    Resources res = context.getResources();
    // Resolved once at bind time from the source view's context.
    target.warranty = res.getString(R.string.warranty);
  }

  @Override
  public void unbind() {
    RegistrationActivity target = this.target;
    if (target == null) {
      // A second unbind throws instead of passing silently.
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

  }
}
