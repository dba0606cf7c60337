/*
 * A plain holder of one name and six byte counters, set and read through matching getters and
 * setters. No code here sums or checks them.
 */
package com.zenneria.appdatausage.model;

/**
 * One app's Wi-Fi, SIM 1 and SIM 2 bytes over a range.
 */
public class AppUsage {

    private String appName;
    /**
     * Counters start at zero, so a SIM that is never set reads as no traffic. Received and sent
     * are kept apart, so a network's total is the sum of its pair.
     */
    private long wifiReceived, wifiSent, sim1Received, sim1Sent, sim2Received, sim2Sent;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public long getWifiReceived() {
        return wifiReceived;
    }

    public void setWifiReceived(long wifiReceived) {
        this.wifiReceived = wifiReceived;
    }

    public long getWifiSent() {
        return wifiSent;
    }

    public void setWifiSent(long wifiSent) {
        this.wifiSent = wifiSent;
    }

    public long getSim1Received() {
        return sim1Received;
    }

    public void setSim1Received(long sim1Received) {
        this.sim1Received = sim1Received;
    }

    public long getSim1Sent() {
        return sim1Sent;
    }

    public void setSim1Sent(long sim1Sent) {
        this.sim1Sent = sim1Sent;
    }

    public long getSim2Received() {
        return sim2Received;
    }

    public void setSim2Received(long sim2Received) {
        this.sim2Received = sim2Received;
    }

    public long getSim2Sent() {
        return sim2Sent;
    }

    public void setSim2Sent(long sim2Sent) {
        this.sim2Sent = sim2Sent;
    }
}
