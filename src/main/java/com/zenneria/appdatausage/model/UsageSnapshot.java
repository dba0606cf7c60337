/*
 * Byte counters of one range under the range's name, in the same six-counter layout as AppUsage.
 * AppUsageLoader.loadDailySnapshots fills one per day and leaves the SIM two pair at zero when the
 * device is not marked dual SIM.
 */
package com.zenneria.appdatausage.model;

/**
 * Wi-Fi, SIM one and SIM two bytes of one range, stored as JSON for the charts.
 */
public class UsageSnapshot {

    private String name;
    /**
     * The counters are longs, so totals above the int range, about 2 GB, still fit.
     */
    private long wifiReceived, wifiSent, simOneReceived, simOneSent, simTwoReceived, simTwoSent;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public long getSimOneReceived() {
        return simOneReceived;
    }

    public void setSimOneReceived(long simOneReceived) {
        this.simOneReceived = simOneReceived;
    }

    public long getSimOneSent() {
        return simOneSent;
    }

    public void setSimOneSent(long simOneSent) {
        this.simOneSent = simOneSent;
    }

    public long getSimTwoReceived() {
        return simTwoReceived;
    }

    public void setSimTwoReceived(long simTwoReceived) {
        this.simTwoReceived = simTwoReceived;
    }

    public long getSimTwoSent() {
        return simTwoSent;
    }

    public void setSimTwoSent(long simTwoSent) {
        this.simTwoSent = simTwoSent;
    }
}
