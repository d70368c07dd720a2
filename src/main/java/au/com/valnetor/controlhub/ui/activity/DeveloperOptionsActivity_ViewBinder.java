/*
 * ButterKnife binder for DeveloperOptionsActivity: bind passes target, finder and source into a
 * new DeveloperOptionsActivity_ViewBinding and returns it as the Unbinder.
 */
package au.com.valnetor.controlhub.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DeveloperOptionsActivity_ViewBinder implements ViewBinder<DeveloperOptionsActivity> {
  @Override
  public Unbinder bind(final Finder finder, final DeveloperOptionsActivity target,
      Object source) {
    return new DeveloperOptionsActivity_ViewBinding<>(target, finder, source);
  }
}
