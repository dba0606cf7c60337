/*
 * Holds ten strings already formatted for display: the range name and, for Wi-Fi, SIM one and SIM
 * two, the received, sent and total figures. Nothing here converts or checks them. Each total is
 * stored as given, not computed from its two figures, so whoever fills the row decides that it
 * matches them.
 */
package com.zenneria.appdatausage.model;

/**
 * One range's formatted figures as the data usage list shows them.
 */
public class UsageRow {

    /**
     * Fields that are never set stay null.
     */
    private String name, wifiReceived, wifiSent, wifiTotal, simOneReceived, simOneSent, simOneTotal, simTwoReceived, simTwoSent, simTwoTotal;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getWifiReceived() {
        return wifiReceived;
    }

    public void setWifiReceived(String wifiReceived) {
        this.wifiReceived = wifiReceived;
    }

    public String getWifiSent() {
        return wifiSent;
    }

    public void setWifiSent(String wifiSent) {
        this.wifiSent = wifiSent;
    }

    public String getWifiTotal() {
        return wifiTotal;
    }

    public void setWifiTotal(String wifiTotal) {
        this.wifiTotal = wifiTotal;
    }

    public String getSimOneReceived() {
        return simOneReceived;
    }

    public void setSimOneReceived(String simOneReceived) {
        this.simOneReceived = simOneReceived;
    }

    public String getSimOneSent() {
        return simOneSent;
    }

    public void setSimOneSent(String simOneSent) {
        this.simOneSent = simOneSent;
    }

    public String getSimOneTotal() {
        return simOneTotal;
    }

    public void setSimOneTotal(String simOneTotal) {
        this.simOneTotal = simOneTotal;
    }

    public String getSimTwoReceived() {
        return simTwoReceived;
    }

    public void setSimTwoReceived(String simTwoReceived) {
        this.simTwoReceived = simTwoReceived;
    }

    public String getSimTwoSent() {
        return simTwoSent;
    }

    public void setSimTwoSent(String simTwoSent) {
        this.simTwoSent = simTwoSent;
    }

    public String getSimTwoTotal() {
        return simTwoTotal;
    }

    public void setSimTwoTotal(String simTwoTotal) {
        this.simTwoTotal = simTwoTotal;
    }
}
