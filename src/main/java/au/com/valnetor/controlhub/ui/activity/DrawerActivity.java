/*
 * Base screen that wraps each subclass layout inside a shared drawer layout with a toolbar.
 * onCreate inflates the outer layout through super.setContentView, then the overridden
 * setContentView places subclass layouts inside the vg_content container. Subclasses must
 * therefore call setContentView only after super.onCreate. The toolbar's navigation icon opens the
 * settings screen, and the drawer toggle is handed configuration changes, menu items and state
 * syncing.
 */
package au.com.valnetor.controlhub.ui.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;

import au.com.valnetor.jhub.mobile.R;

public abstract class DrawerActivity extends InactivityDimActivity {

    private ActionBarDrawerToggle drawerToggle;
    private Toolbar toolbar;
    private FrameLayout contentContainer;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // drawerToggle is assigned in onCreate, so this relies on onCreate having run.
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Calls super to bypass this class's own override, which would inflate into
        // contentContainer while it is still unassigned.
        super.setContentView(R.layout.activity_control_hub_drawer);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_settings);
        // Removes the extra start inset the toolbar adds beside a navigation icon.
        toolbar.setContentInsetStartWithNavigation(0);


        toolbar.setNavigationOnClickListener(view -> onSettingsClicked(view));
        // Not given the toolbar, so the settings navigation icon and its click stay as set above.
        drawerToggle = new ActionBarDrawerToggle(this, findViewById(R.id.drawer_layout),
                R.string.app_name, R.string.app_name);

        contentContainer = (FrameLayout) findViewById(R.id.vg_content);
    }

    private void onSettingsClicked(View view) {
        // Disabled so repeat taps do not start more settings screens while the first one launches.
        toolbar.setEnabled(false);
        startActivity(new Intent(this, SettingsActivity.class));
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Pass the event to ActionBarDrawerToggle
        return drawerToggle.onOptionsItemSelected(item);
    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        if (drawerToggle != null) {
            drawerToggle.syncState();
        }
    }

    @Override
    public void setContentView(int layoutResId) {
        LayoutInflater inflater = getLayoutInflater();
        // attachToRoot adds the inflated views into the container. contentContainer is set only at
        // the end of onCreate, so a call before that point has no container to attach to.
        inflater.inflate(layoutResId, contentContainer, true);
    }


}
