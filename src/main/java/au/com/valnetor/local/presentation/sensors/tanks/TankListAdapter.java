/*
 * Feeds a RecyclerView with propane tank rows, one per PropaneSensorItem. setItems replaces the
 * whole list and setPaired switches every row's mode, and both trigger a full rebind. Each bind
 * fills the name, pair mode, level, percentage and warning icon, then wires the unpair button to
 * call the listener with the item's index. The listener is read when the button is clicked, not
 * when the row is bound, so it can be set or changed at any time.
 */
package au.com.valnetor.local.presentation.sensors.tanks;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ViewAnimator;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import au.com.valnetor.local.presentation.sensors.views.PropaneTankView;
import au.com.valnetor.shared.ui.R;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import java.util.ArrayList;
import java.util.List;

public final class TankListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Owned by the adapter. setItems copies into it, so later changes to the caller's list do not
     * affect the rows.
     */
    private final List<PropaneSensorItem> items = new ArrayList();

    /**
     * Applies to all rows at once; false shows child 1 of each row's pair-mode animator.
     */
    private boolean paired;

    private Function1<? super Integer, Unit> onUnpairListener;

    /**
     * Does nothing when no listener is set.
     */
    private static void handleUnpairClick(TankListAdapter adapter, PropaneSensorItem item, View view) {
        Function1<Integer, Unit> onUnpairListener = adapter.getOnUnpairListener();
        if (onUnpairListener != null) {
            onUnpairListener.invoke(item.getIndex());
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gas_tank, parent, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "from(parent.context)\n                    .inflate(R.layout.item_gas_tank, parent, false)");
        return new TankViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // Captured by the click lambda below, so a click reports the item this row showed when it
        // was bound.
        PropaneSensorItem propaneSensorItem = this.items.get(position);
        View view = holder.itemView;
        String invalidDataText = view.getContext().getString(R.string.sensor_invalid_data_text);
        Intrinsics.checkNotNullExpressionValue(invalidDataText, "context.getString(R.string.sensor_invalid_data_text)");
        TextView textView = (TextView) view.findViewById(R.id.tank_name);
        PropaneTankSize tankSize = propaneSensorItem.getTankSize();
        // A null size falls back to the invalid-data text.
        String tankName = tankSize == null ? null : tankSize.toString();
        if (tankName == null) {
            tankName = invalidDataText;
        }
        textView.setText(tankName);
        ((ViewAnimator) view.findViewById(R.id.tank_pair_mode)).setDisplayedChild(this.paired ? 0 : 1);
        // A null percentage draws an empty tank and shows the invalid-data text instead of the
        // formatted percent.
        Integer percentage = propaneSensorItem.getPercentage();
        ((PropaneTankView) view.findViewById(R.id.tank_icon)).setTankLevel(percentage == null ? 0 : percentage.intValue());
        ((TextView) view.findViewById(R.id.tank_percentage)).setText(propaneSensorItem.getPercentage() == null ? invalidDataText : view.getResources().getString(R.string.gas_percent, propaneSensorItem.getPercentage()));
        ((AppCompatImageView) view.findViewById(R.id.warning_icon)).setVisibility(propaneSensorItem.getWarningVisibility());
        ((Button) view.findViewById(R.id.unpair_button)).setOnClickListener(v -> handleUnpairClick(this, propaneSensorItem, v));
    }

    public final void setOnUnpairListener(Function1<? super Integer, Unit> listener) {
        onUnpairListener = listener;
    }

    /**
     * Clearing before adding lets an empty list blank the view. The full notify rebinds every row.
     */
    public final void setItems(List<PropaneSensorItem> list) {
        Intrinsics.checkNotNullParameter(list, "items");
        this.items.clear();
        this.items.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Notifies even when the value is unchanged, forcing a rebind of every row.
     */
    public final void setPaired(boolean paired) {
        this.paired = paired;
        notifyDataSetChanged();
    }

    /**
     * The cast only narrows the stored contravariant type for callers.
     */
    public final Function1<Integer, Unit> getOnUnpairListener() {
        return (Function1<Integer, Unit>) this.onUnpairListener;
    }

    /**
     * Holds no view references, so onBindViewHolder looks up each child view by id on every bind.
     */
    public static final class TankViewHolder extends RecyclerView.ViewHolder {
        public TankViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "view");
        }
    }
}
