/*
 * An immutable pair built by ByteFormatter.format that keeps the formatted number apart from its
 * unit, while formatBytes joins them with one space.
 */
package com.zenneria.appdatausage.query;

/**
 * A byte count as a number and its unit, such as "1.46" and "MB".
 */
public class FormattedSize {

    private final String value;
    private final String unit;

    public FormattedSize(String value, String unit) {
        this.value = value;
        this.unit = unit;
    }

    public String getValue() {
        return value;
    }

    public String getUnit() {
        return unit;
    }
}
