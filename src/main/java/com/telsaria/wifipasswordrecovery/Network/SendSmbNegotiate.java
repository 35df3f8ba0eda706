/*
 * Opens a TCP connection to port 445 on host with a 250 ms connect timeout, writes one fixed SMB
 * negotiate-protocol request and closes without reading any reply. It is a Runnable, so a caller
 * sets host and then runs it, usually on a worker thread. Every I/O failure is only logged.
 */
package com.telsaria.wifipasswordrecovery.Network;

import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

public class SendSmbNegotiate implements Runnable
{
    private final String TAG = "SendSmbNegociate";
    /**
     * Each int is sent with OutputStream.write(int), which writes only the low eight bits, so
     * every element is one byte on the wire, in array order; the length and byte-count fields are
     * hand-written, so changing the dialect list means updating them too.
     */
    private final int buff[] = {0x00,  /* session message */
            0x00, 0x00, 0x90,  /* length */
            0xFF, 'S', 'M', 'B', /* protocol id */
            0x72,  /* negociate protocole command */
            0x00, 0x00, 0x00, 0x00,  /* status */
            0x18,  /* flags */
            0x53, 0xC8,  /* flags2 */
            0x00, 0x26,  /* pid high */
            0x00, 0x00, 0x00, 0x00,  /* signature */
            0x00, 0x00, 0x00, 0x00,
            0x00, 0x00,  /* reserved */
            0xFF, 0xFF,  /* tree id */
            0xFF, 0xFE,  /* pid low */
            0x00, 0x00,  /* uid */
            0x00, 0x00,  /* mid */

            /* S M B C O M M A N D S */
            0x00,  /* word count */
            0x6D, 0x00,  /* byte count 109 */
            /* Dialect strings */
            0x02, 'P', 'C', ' ', 'N', 'E', 'T', 'W', 'O', 'R', 'K', ' ', 'P', 'R', 'O', 'G', 'R', 'A', 'M', ' ', '1', '.', '0', 0x00,
            0x02, 'L', 'A', 'N', 'M', 'A', 'N', '1', '.', '0', 0x00,
            0x02, 'W', 'i', 'n', 'd', 'o', 'w', 's', ' ', 'f', 'o', 'r', ' ', 'W', 'o', 'r', 'k', 'g', 'r', 'o', 'u', 'p', 's', ' ', '3', '.', '1', 'a', 0x00,
            0x02, 'L', 'M', '1', '.', '2', 'X', '0', '0', '2', 0x00,
            0x02, 'L', 'A', 'N', 'M', 'A', 'N', '2', '.', '1', 0x00,
            0x02, 'N', 'T', ' ', 'L', 'M', ' ', '0', '.', '1', '2', 0x00,
            0x02, 'S', 'M', 'B', ' ', '2', '.', '0', '0', '2', 0x00};

    private final int TIMEOUT = 250;
    private final int PORT = 445;
    /**
     * Must be assigned before run is called.
     */
    public InetAddress host = null;

    public void run()
    {
        Socket socket = new Socket();
        try
        {
            // Binding to null picks an ephemeral local port and any local address before
            // connecting.
            socket.bind(null);
            // An unreachable or silent host fails after 250 ms with an IOException, which is
            // logged below.
            socket.connect(new InetSocketAddress(host, PORT), TIMEOUT);
            OutputStream out = socket.getOutputStream();
            for (int i : buff)
            {
                out.write(i);
            }
            // Closing the socket's output stream also closes the socket.
            out.close();
            socket.close();
        }
        catch (IOException e)
        {
            Log.e(TAG, e.getMessage());
        }
        finally
        {
            try
            {
                // Repeats the close so the socket is also released when connect or a write threw;
                // closing an already closed socket has no effect.
                socket.close();
            }
            catch (IOException e)
            {
                Log.e(TAG, e.getMessage());
            }
        }
    }
}
