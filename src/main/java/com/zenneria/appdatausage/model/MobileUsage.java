/*
 * A two-field holder that AppUsageLoader.loadMobileUsages fills with SIM one's and Wi-Fi's
 * received-plus-sent bytes for each day.
 */
package com.zenneria.appdatausage.model;

/**
 * Mobile and Wi-Fi bytes of one range.
 */
public class MobileUsage {

    private long mobileBytes;
    private long wifiBytes;

    public long getMobileBytes() {
        return mobileBytes;
    }

    public void setMobileBytes(long mobileBytes) {
        this.mobileBytes = mobileBytes;
    }

    public long getWifiBytes() {
        return wifiBytes;
    }

    public void setWifiBytes(long wifiBytes) {
        this.wifiBytes = wifiBytes;
    }
}
