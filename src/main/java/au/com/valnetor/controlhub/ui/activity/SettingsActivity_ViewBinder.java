/*
 * ButterKnife binder for SettingsActivity: bind hands target, finder and source to a new
 * SettingsActivity_ViewBinding, which becomes the Unbinder.
 */
package au.com.valnetor.controlhub.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SettingsActivity_ViewBinder implements ViewBinder<SettingsActivity> {
  @Override
  public Unbinder bind(final Finder finder, final SettingsActivity target,
      Object source) {
    return new SettingsActivity_ViewBinding<>(target, finder, source);
  }
}
