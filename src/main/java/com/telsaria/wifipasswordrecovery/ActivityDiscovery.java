/*
 * Lists the devices on the current Wi-Fi network. onCreate shows the network's name and, when the
 * intent carries "New" as true and Wi-Fi is connected, startDiscovery works out the host range
 * from the DHCP info and hands each address to a pool of 16 threads. Each probe pings the address,
 * sends an SMB negotiate to it and looks up its name, then posts one list row to the UI thread.
 * The static mContext and wifiNameTv let checkWifiDetails refresh the name from outside while the
 * screen exists, and onDestroy clears mContext and stops the pool.
 */
package com.telsaria.wifipasswordrecovery;

import android.content.Context;
import android.net.DhcpInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telsaria.wifipasswordrecovery.Network.OsFingerprint;
import com.telsaria.wifipasswordrecovery.Network.SendSmbNegotiate;
import com.telsaria.wifipasswordrecovery.utils.Utils;

import java.io.IOException;
import java.net.InetAddress;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Who is connected: probes every address of the Wi-Fi's network and lists the devices that answer.
 */
public class ActivityDiscovery extends AppCompatActivity {

    /**
     * Set while this screen lives, so that WifiReceiver refreshes it only then.
     */
    public static Context mContext;
    /**
     * Static so that the static checkWifiDetails can reach it; onCreate sets it before mContext,
     * so it is ready whenever mContext is non-null.
     */
    public static TextView wifiNameTv;
    /**
     * Milliseconds each isReachable check waits for one address.
     */
    private static final int TIMEOUT = 500;
    private ArrayAdapter<String> devices;
    private ExecutorService executor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discovery);
        wifiNameTv = findViewById(R.id.wifiNameTv);
        devices = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ((ListView) findViewById(R.id.devicesList)).setAdapter(devices);
        mContext = this;
        // Runs after mContext is set, because checkWifiDetails returns early while mContext is
        // null.
        checkWifiDetails();
        // Put by ActivityStackManager on each new opening.
        if (getIntent().getBooleanExtra("New", false) && Utils.checkWifiOnAndConnected(this))
            startDiscovery();
    }

    @Override
    protected void onDestroy() {
        mContext = null;
        if (executor != null)
            executor.shutdownNow();
        super.onDestroy();
    }

    public static void checkWifiDetails() {
        if (mContext == null)
            return;
        if (Utils.checkWifiOnAndConnected(mContext))
            wifiNameTv.setText(Utils.getCurrentSSID(mContext));
        else
            wifiNameTv.setText("No Wifi Connected");
    }

    /**
     * The network comes from the Wi-Fi's own address and netmask, narrowed to at most 256
     * addresses around this device.
     */
    private void startDiscovery() {
        DhcpInfo dhcp = Utils.wifiManager(this).getDhcpInfo();
        // DhcpInfo holds its addresses with the first byte lowest.
        int ip = Integer.reverseBytes(dhcp.ipAddress);
        int mask = Integer.reverseBytes(dhcp.netmask) | 0xFFFFFF00;
        int network = ip & mask;
        executor = Executors.newFixedThreadPool(16);
        for (int host = network + 1; host < (network | ~mask); host++) {
            final int address = host;
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    probe(address);
                }
            });
        }
        // Accepts no more tasks but lets the queued probes run to the end.
        executor.shutdown();
    }

    private void probe(int address) {
        try {
            // Splits the int into its four bytes, highest first, as getByAddress expects.
            InetAddress host = InetAddress.getByAddress(new byte[]{
                    (byte) (address >> 24), (byte) (address >> 16), (byte) (address >> 8), (byte) address});
            if (!host.isReachable(TIMEOUT))
                return;
            SendSmbNegotiate smb = new SendSmbNegotiate();
            smb.host = host;
            // Runs on the pool thread itself, so the probe waits for it before the name lookup.
            smb.run();
            String os = OsFingerprint.finger(new long[0]);
            // getCanonicalHostName gives back the text address when no name is found, and the
            // check below then leaves the name line out.
            String name = host.getCanonicalHostName();
            final StringBuilder device = new StringBuilder(host.getHostAddress());
            if (!name.equals(host.getHostAddress()))
                device.append("\n").append(name);
            if (os != null)
                device.append("\n").append(os);
            // Changes to the ArrayAdapter redraw the ListView, so they are made on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    devices.add(device.toString());
                }
            });
        } catch (IOException e) {
            // An address that can't be probed is left out.
        }
    }
}
