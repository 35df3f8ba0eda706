package com.telsaria.wifipasswordrecovery;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.telsaria.wifipasswordrecovery.screens.MainActivity;
import com.telsaria.wifipasswordrecovery.screens.MainActivityTest;
import com.telsaria.wifipasswordrecovery.screens.fragments.WifiDetailsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ActivityDiscoveryTest {

    /** Opens who-is-connected from page 0's button, as a user does. */
    private static ActivityDiscovery open(MainActivity main) {
        // The button's started intent is reused so that its extras reach onCreate, which scans
        // only when "New" is true.
        Intent intent = MainActivityTest.click(main, MainActivityTest.page(main, WifiDetailsFragment.class), R.id.whoConnectedtBtn);
        return Robolectric.buildActivity(ActivityDiscovery.class, intent).setup().get();
    }

    private static List<String> waitForDevices(ListView list, int count, int seconds) throws InterruptedException {
        // Runs up to seconds*20 rounds of 50 ms each, and each round idles the main looper so
        // posted rows get added. It stops early once count rows are present and returns what is
        // there, which may be fewer.
        for (int i = 0; i < seconds * 20 && list.getCount() < count; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<String> devices = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++)
            devices.add((String) list.getItemAtPosition(i));
        return devices;
    }

    @Test
    public void scanListsEveryAddressOfTheNetworkAndSendsSmbNegotiate() throws Exception {
        try (ServerSocket smb = new ServerSocket(445, 8, InetAddress.getByName("127.0.0.1"))) {
            CompletableFuture<byte[]> request = CompletableFuture.supplyAsync(() -> {
                // Accepts a single connection and reads until the peer closes, so request holds
                // the bytes of the first SMB client only.
                try (Socket socket = smb.accept(); InputStream in = socket.getInputStream()) {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    in.transferTo(bytes);
                    return bytes.toByteArray();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            });
            MainActivityTest.connect("HomeNet");
            DhcpInfo dhcp = new DhcpInfo();
            dhcp.ipAddress = 0x0100007F;   // 127.0.0.1, first byte lowest
            dhcp.netmask = 0xF8FFFFFF;     // 255.255.255.248
            shadowOf(MainActivityTest.wifi()).setDhcpInfo(dhcp);

            ActivityDiscovery screen = open(MainActivityTest.launch());
            assertEquals("HomeNet", ((TextView) screen.findViewById(R.id.wifiNameTv)).getText().toString());
            List<String> devices = waitForDevices((ListView) screen.findViewById(R.id.devicesList), 6, 10);
            // Probes finish in any order across the pool's threads, so the rows are sorted before
            // comparing.
            devices.sort(null);
            assertEquals(Arrays.asList("127.0.0.1\nlocalhost", "127.0.0.2", "127.0.0.3", "127.0.0.4", "127.0.0.5", "127.0.0.6"), devices);

            byte[] sent = request.get(10, TimeUnit.SECONDS);
            // The first four bytes are a session header whose length 0x90 (144) counts what
            // follows, so 4 + 144 = 148; next come 0xFF 'SMB' and command 0x72, the SMB1
            // negotiate.
            assertEquals(148, sent.length);
            assertArrayEquals(new byte[]{0, 0, 0, (byte) 0x90, (byte) 0xFF, 'S', 'M', 'B', 0x72}, Arrays.copyOf(sent, 9));
        }
    }

    @Test
    public void disconnectedShowsMessageProbesNothingAndBroadcastRefreshes() throws Exception {
        MainActivityTest.wifi().setWifiEnabled(true);
        MainActivity main = MainActivityTest.launch();
        ActivityDiscovery screen = open(main);
        TextView name = screen.findViewById(R.id.wifiNameTv);
        assertEquals("No Wifi Connected", name.getText().toString());
        // Wi-Fi is on but not connected, so onCreate skips the scan and no row appears within two
        // seconds.
        assertTrue(waitForDevices((ListView) screen.findViewById(R.id.devicesList), 1, 2).isEmpty());

        MainActivityTest.connect("HomeNet");
        // Sent from the main screen, whose receiver is registered; it refreshes the name on the
        // still-open discovery screen.
        main.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("HomeNet", name.getText().toString());
    }
}
