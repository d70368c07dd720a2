/*
 * Binder for WelcomeActivity that fills its three annotated view fields by ID with type-checked
 * lookups. unbind drops only the stored activity reference and throws if called twice; the
 * activity's view fields stay set.
 */
package au.com.valnetor.controlhub.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import au.com.valnetor.jhub.mobile.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class WelcomeActivity_ViewBinding implements Unbinder {
    private WelcomeActivity target;

    public WelcomeActivity_ViewBinding(WelcomeActivity target, View source) {
        this.target = target;

        // Each lookup throws if the ID is absent from the layout or belongs to a view of another
        // type.
        target.skip = Utils.findRequiredViewAsType(source, R.id.tv_skip, "field 'skip'", TextView.class);
        target.registerNow = Utils.findRequiredViewAsType(source, R.id.btn_register_now, "field 'registerNow'", Button.class);
        target.privacyPolicy = Utils.findRequiredViewAsType(source, R.id.tv_privacy_policy, "field 'privacyPolicy'", TextView.class);
    }

    @Override
    public void unbind() {
        WelcomeActivity target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

    }
}
