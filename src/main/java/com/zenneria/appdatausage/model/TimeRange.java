/*
 * A holder whose setters store the Calendar objects they are given, so changing one afterwards
 * changes the range. getKey formats start, so start must be set before getKey is called.
 */
package com.zenneria.appdatausage.model;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * A named period between two Calendars, as built by PeriodRanges.
 */
public class TimeRange {

    private Calendar start;
    private Calendar end;
    private String name;

    public Calendar getStart() {
        return start;
    }

    public void setStart(Calendar start) {
        this.start = start;
    }

    public Calendar getEnd() {
        return end;
    }

    public void setEnd(Calendar end) {
        this.end = end;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Names the range by its name and its start to the minute, so ranges built at different
     * seconds of the same minute share the key under which their snapshot is stored.
     */
    public String getKey() {
        // Locale.US keeps the digits in ASCII whatever the app's locale. For example, a range
        // named Week that starts at 14:30 gives a key ending in "1430".
        return name + "_" + new SimpleDateFormat("yyyyMMddHHmm", Locale.US).format(start.getTime());
    }
}
