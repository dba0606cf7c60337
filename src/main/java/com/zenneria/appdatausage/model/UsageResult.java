/*
 * The value pair that UsageQuery's Wi-Fi and mobile queries return; callers add the two for a
 * total, as AppUsageLoader does.
 */
package com.zenneria.appdatausage.model;

/**
 * Received and sent bytes of one network over one range.
 */
public class UsageResult {

    private long received;
    private long sent;

    public long getReceived() {
        return received;
    }

    public void setReceived(long received) {
        this.received = received;
    }

    public long getSent() {
        return sent;
    }

    public void setSent(long sent) {
        this.sent = sent;
    }
}
