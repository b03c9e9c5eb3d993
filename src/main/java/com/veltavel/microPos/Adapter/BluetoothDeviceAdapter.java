/*
 * Backs a ListView of Bluetooth printers, where each row shows a PrinterInfo's name and a
 * connection-state label. The label's text and colour are picked from state codes 0, 1 and 2. The
 * device list and the selected printer are handed in from outside through setList_Newd and
 * setStaBlueToothEntity. getView copies the selected printer's state onto the row with the same
 * address, so updating only the selected object and refreshing is enough to change that row.
 */
package com.veltavel.microPos.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.ResourceStringUtils;
import com.veltavel.microPos.model.login.PrinterInfo;

import java.util.List;

/**
 * 蓝牙设备列表 之适配器实现
 */
public class BluetoothDeviceAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference exactly as passed to setList_Newd; it stays null until then, and getCount
     * reports that as zero rows.
     */
    List<PrinterInfo> deviceList; // 全部的蓝牙设备
    int textColorBlue;
    int textColorGray;
    //蓝牙状态
    private String noConnectText;
    private String noNowText;
    private String connectText;
    /**
     * Compared against PrinterInfo.stateCode in getView: 0 and 1 are drawn grey, 2 is drawn blue.
     */
    private int stateNoConnect = 0;  //status : 未连接
    private int stateNoNow = 1;
    private int stateConnected = 2; //status : 连接成功
    /**
     * Matched to rows by address; its stateCode overrides the matching row's own code.
     */
    private PrinterInfo selectedDevice; // 选中的设备

    /**
     * Resolves the three state labels and two colours once, so getView only assigns them.
     */
    public BluetoothDeviceAdapter(Context context) {
        super();
        this.context = context;
        noConnectText = ResourceStringUtils.getStringResources(context, R.string.bluetooth_no_connect);
        noNowText = ResourceStringUtils.getStringResources(context, R.string.bluetooth_no_now);
        connectText = ResourceStringUtils.getStringResources(context, R.string.bluetooth_connect);
        textColorBlue = ResourceStringUtils.getColorResources(context, R.color.text_color_009bff);
        textColorGray = ResourceStringUtils.getColorResources(context, R.color.blue_text_colordadada);
    }

    @Override
    public int getCount() {
        // The null check lets the adapter be attached before setList_Newd has supplied a list.
        return (deviceList != null && deviceList.size() > 0) ? deviceList.size() : 0;
    }

    /**
     * Returns the position itself rather than the PrinterInfo; a caller needing the device must
     * index the list it supplied.
     */
    @Override
    public Object getItem(int po) {
        return po;
    }

    @Override
    public long getItemId(int po) {
        return po;
    }

    @Override
    public View getView(int po, View convertView, ViewGroup parent) {
        BluetoothDeviceViewHolder holder;
        // The first time, the row is inflated and its two TextViews are cached in a holder tagged
        // on the view; recycled rows reuse that holder instead of calling findViewById again.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.bluetooth_device_name_item, null);
            holder = new BluetoothDeviceViewHolder();
            holder.deviceName = (TextView) convertView.findViewById(R.id.tv_device_name);
            holder.deviceState = (TextView) convertView.findViewById(R.id.tv_device_state);
            convertView.setTag(holder);
        } else {
            holder = (BluetoothDeviceViewHolder) convertView.getTag();
        }
        PrinterInfo device = deviceList.get(po);
        // A null entry leaves the row exactly as it was inflated or last recycled.
        if (device == null) {
            return convertView;
        }
        // Writes the selected device's state into the list entry itself, so the change persists in
        // the caller's list. selectedDevice.address must be non-null here. Example: if the
        // selected device has address AA:BB and stateCode 2, the row with address AA:BB shows the
        // connected label in blue.
        if (selectedDevice != null && selectedDevice.address.equals(device.address)) {
            device.stateCode = selectedDevice.stateCode;
        }
        holder.deviceName.setText(device.blueName);
        // A code other than 0, 1 or 2 sets neither the text nor the colour.
        if (device.stateCode == stateNoConnect) {
            holder.deviceState.setText(noConnectText);
            holder.deviceState.setTextColor(textColorGray);
        } else if (device.stateCode == stateNoNow) {
            holder.deviceState.setText(noNowText);
            holder.deviceState.setTextColor(textColorGray);
        } else if (device.stateCode == stateConnected) {
            holder.deviceState.setText(connectText);
            holder.deviceState.setTextColor(textColorBlue);
        }
        return convertView;
    }

    /**
     * Replaces the list without calling notifyDataSetChanged, so rows update only on the next
     * refresh the caller triggers.
     */
    public void setList_Newd(List<PrinterInfo> deviceList) {
        this.deviceList = deviceList;
    }

    /**
     * 设置被选中的蓝牙
     */
    public void setStaBlueToothEntity(PrinterInfo selectedDevice) {
        // Also does not notify; takes effect when rows are next bound.
        this.selectedDevice = selectedDevice;
    }

    private class BluetoothDeviceViewHolder {
        TextView deviceName,
                deviceState;
    }
}
