package com.telsaria.wifipasswordrecovery.models;

/**
 * One network of the password recovery list. Stored as JSON by AppPreferences, so the field names
 * are the saved keys.
 */
public class ScannedWifiDataModel {
    private String SSID;
    private String password;

    public ScannedWifiDataModel(String SSID, String password) {
        this.SSID = SSID;
        this.password = password;
    }

    public String getSSID() {
        return SSID;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
