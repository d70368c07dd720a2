/*
 * ButterKnife binder for RegistrationActivity: bind gets the source's Context through the finder
 * and passes that context's Resources, along with target, finder and source, to a new
 * RegistrationActivity_ViewBinding.
 */
package au.com.valnetor.controlhub.ui.activity;

import android.content.Context;
import android.content.res.Resources;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RegistrationActivity_ViewBinder implements ViewBinder<RegistrationActivity> {
  @Override
  public Unbinder bind(final Finder finder, final RegistrationActivity target,
      Object source) {
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    return new RegistrationActivity_ViewBinding<>(target, finder, source, res);
  }
}
