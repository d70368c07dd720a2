/*
 * ListView adapter over a private copy of a DeviceIdentity list. Each row shows a rewritten
 * address in its first text view and the device name in the second. setDevices replaces the copy
 * and tells the list to redraw, and the constructor turns a null list into an empty one. Rows are
 * recycled with a ViewHolder stored as the view tag, so each row's child views are looked up once.
 */
package au.com.valnetor.controlhub.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import au.com.valnetor.controlhub.device.DeviceIdentity;
import au.com.valnetor.jhub.mobile.R;

import java.util.ArrayList;
import java.util.List;

public class DeviceListAdapter extends BaseAdapter {

    private Context context;
    private List<DeviceIdentity> devices;

    public DeviceListAdapter(Context context, List<DeviceIdentity> devices) {
        this.context = context;
        this.devices = new ArrayList<>();
        // Copying means later changes to the caller's list do not show until setDevices is called.
        this.devices = (devices != null) ? new ArrayList<>(devices) : new ArrayList<>();
    }

    public DeviceIdentity getDevice(int position) {
        return devices.get(position);
    }

    public void setDevices(List<DeviceIdentity> devices) {
        // A null list is ignored, which keeps the current devices rather than clearing them.
        if (devices != null) {
            this.devices = new ArrayList<>(devices);
            this.notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return (devices == null) ? 0 : devices.size();
    }

    @Override
    public Object getItem(int position) {
        return getDevice(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the ID, so IDs do not follow a device across setDevices calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_device_available, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.addressView = (TextView) convertView.findViewById(R.id.tv_address);
            convertView.setTag(viewHolder);
        } else {
            // Recycled rows were inflated by this method, so their tag is always a ViewHolder.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        DeviceIdentity device = getDevice(position);

        // Every "DN", "XN" and "YN" in the address becomes "CN", with the replacements applied in
        // that order. For example, "XN-12" shows as "CN-12".
        String name = device.getAddress()
                .replace("DN", "CN")
                .replace("XN", "CN")
                .replace("YN", "CN");

        viewHolder.nameView.setText(name);
        // The view held as addressView shows the device name, while nameView above shows the
        // address.
        viewHolder.addressView.setText(device.getName());

        return convertView;
    }

    private static class ViewHolder {
        TextView nameView;
        TextView addressView;
    }
}
