/*
 * ButterKnife binder for BatteryHealthFragment: bind gets the source's Context through the finder
 * and passes its Resources, along with target, finder and source, to a new
 * BatteryHealthFragment_ViewBinding.
 */
package au.com.valnetor.controlhub.ui.fragment;

import android.content.Context;
import android.content.res.Resources;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BatteryHealthFragment_ViewBinder implements ViewBinder<BatteryHealthFragment> {
  @Override
  public Unbinder bind(final Finder finder, final BatteryHealthFragment target,
      Object source) {
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    return new BatteryHealthFragment_ViewBinding<>(target, finder, source, res);
  }
}
