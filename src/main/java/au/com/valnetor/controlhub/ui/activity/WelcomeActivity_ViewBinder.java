/*
 * ButterKnife binder for WelcomeActivity: bind hands target, finder and source to a new
 * WelcomeActivity_ViewBinding, which becomes the Unbinder.
 */
package au.com.valnetor.controlhub.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class WelcomeActivity_ViewBinder implements ViewBinder<WelcomeActivity> {
  @Override
  public Unbinder bind(final Finder finder, final WelcomeActivity target,
      Object source) {
    return new WelcomeActivity_ViewBinding<>(target, finder, source);
  }
}
