package com.telsaria.wifipasswordrecovery.Network;

/**
 * The argument is ignored and callers must handle a null result.
 */
public class OsFingerprint {
    // Fingerprinting is disabled; no OS is ever reported.
    public static String finger(long[] sarg)
    {

        return null;
    }
}
