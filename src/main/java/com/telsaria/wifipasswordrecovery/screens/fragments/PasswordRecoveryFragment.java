/*
 * Merges the saved network list with the latest Wi-Fi scan each time the view is built, saves the
 * result and shows it. Tapping a row opens a dialog whose Save button writes the password into
 * that row's model and saves the whole list again. storedWifi is the list handed to the adapter,
 * indexed by the click handler and saved by the dialog.
 */
package com.telsaria.wifipasswordrecovery.screens.fragments;

import android.content.DialogInterface;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.telsaria.wifipasswordrecovery.R;
import com.telsaria.wifipasswordrecovery.models.ScannedWifiDataModel;
import com.telsaria.wifipasswordrecovery.screens.adapter.ScannedWifiAdapter;
import com.telsaria.wifipasswordrecovery.utils.AppPreferences;
import com.telsaria.wifipasswordrecovery.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Password recovery tab: the networks of the last Wi-Fi scan join the stored list, and each row
 * keeps the password entered for it.
 */
public class PasswordRecoveryFragment extends Fragment {

    private ArrayList<ScannedWifiDataModel> storedWifi;
    private ScannedWifiAdapter adapter;

    public static PasswordRecoveryFragment newInstance(int page, String title) {
        return new PasswordRecoveryFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ListView wifiList = (ListView) inflater.inflate(R.layout.password_recovery, container, false);
        // Loaded first, so stored entries keep their passwords and order, and scanned names only
        // add to the end.
        storedWifi = AppPreferences.getStoredWifi(getActivity());
        if (storedWifi == null)
            storedWifi = new ArrayList<>();

        // No scan yet gives null.
        List<ScanResult> results = Utils.wifiManager(getActivity()).getScanResults();
        for (int i = 0; results != null && i < results.size(); i++) {
            String ssid = results.get(i).SSID;
            // Null and empty names are skipped. Added entries join storedWifi at once, so a name
            // repeated within one scan is added only once. Example: stored Cafe, Office plus a
            // scan of Office, Home gives Cafe, Office, Home.
            if (ssid != null && !ssid.isEmpty() && !isStored(ssid))
                storedWifi.add(new ScannedWifiDataModel(ssid, ""));
        }
        // Saved even when the scan added nothing, so the merged list is stored before any password
        // is entered.
        AppPreferences.saveStoredWifi(getActivity(), storedWifi);

        adapter = new ScannedWifiAdapter(getActivity(), R.layout.listrow, storedWifi);
        wifiList.setAdapter(adapter);
        wifiList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is used as an index into storedWifi, in the order the list was given to
                // the adapter.
                askPassword(storedWifi.get(position));
            }
        });
        return wifiList;
    }

    private boolean isStored(String ssid) {
        for (ScannedWifiDataModel wifi : storedWifi) {
            // Exact, case-sensitive match on the network name.
            if (ssid.equals(wifi.getSSID()))
                return true;
        }
        return false;
    }

    private void askPassword(final ScannedWifiDataModel wifi) {
        final EditText input = new EditText(getActivity());
        input.setHint(R.string.password_hint);
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        // Prefilled with the saved password, so pressing Save without editing keeps it.
        input.setText(wifi.getPassword());
        new AlertDialog.Builder(getActivity())
                .setTitle(wifi.getSSID())
                .setView(input)
                .setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // wifi is the element held in storedWifi, so setting it here changes the
                        // list that is saved next.
                        wifi.setPassword(input.getText().toString());
                        AppPreferences.saveStoredWifi(getActivity(), storedWifi);
                        adapter.notifyDataSetChanged();
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }
}
