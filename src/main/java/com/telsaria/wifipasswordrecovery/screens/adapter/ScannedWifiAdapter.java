/*
 * Fills a list view with scanned Wi-Fi networks, one row per entry in the list given to the
 * constructor. Each row shows the network's SSID and either its password or a tap-for-password
 * hint. getCount and getView both read that same list by position.
 */
package com.telsaria.wifipasswordrecovery.screens.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.telsaria.wifipasswordrecovery.R;
import com.telsaria.wifipasswordrecovery.models.ScannedWifiDataModel;

import java.util.ArrayList;

public class ScannedWifiAdapter extends ArrayAdapter {

    Context context;
    /**
     * Kept by reference, not copied, so entries the caller adds or removes change what the list
     * shows once the view is redrawn.
     */
    ArrayList<ScannedWifiDataModel> scannedWifiDataModelArrayList;
    private LayoutInflater inflater = null;

    public ScannedWifiAdapter(@NonNull Context context, @LayoutRes int resource, ArrayList<ScannedWifiDataModel> scannedWifiDataModels) {
        super(context, resource);
        this.context = context;
        this.scannedWifiDataModelArrayList = scannedWifiDataModels;
        // The inflater is looked up once here and reused for every new row.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Nullable
    @Override
    public Object getItem(int position) {
        return super.getItem(position);
    }

    @Override
    public int getCount() {
        // The row count comes from the constructor's list, so getView is only asked for positions
        // within it.
        return scannedWifiDataModelArrayList.size();
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // A recycled row is reused as is, so every field set below must be overwritten for each
        // position.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.listrow, null);

        TextView wifiSSID = convertView.findViewById(R.id.list_value); /*AVAILABLE WI-FI TITLE*/
        TextView row = convertView.findViewById(R.id.row);
        TextView tv_password_value = convertView.findViewById(R.id.tv_password_value);
        // An empty password puts back the hint, so a recycled row keeps no other network's
        // password. A null password is not equal to "", so it takes the first branch.
        if (!"".equals(scannedWifiDataModelArrayList.get(position).getPassword())) {
            row.setText("");
            tv_password_value.setText(scannedWifiDataModelArrayList.get(position).getPassword());
        } else {
            row.setText(R.string.tap_for_password);
            tv_password_value.setText("");
        }
        wifiSSID.setText(scannedWifiDataModelArrayList.get(position).getSSID());
        return convertView;
    }
}
