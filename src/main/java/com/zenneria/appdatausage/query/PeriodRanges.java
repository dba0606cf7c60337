/*
 * Builds the time windows that usage queries run over: lists of consecutive day, week, month or
 * year windows, each list ending in a total window, and single windows chosen by a spinner
 * position. Every public method creates fresh Calendar instances from the current time, adjusts
 * their fields and passes them to createPeriod, which wraps them in a named TimeRange. The static
 * fields are scratch state that each call overwrites, so the list methods depend on every window
 * getting its own Calendar objects. Labels come from string resources, which is why each public
 * method takes a Context.
 */
package com.zenneria.appdatausage.query;

import android.content.Context;

import com.zenneria.appdatausage.R;
import com.zenneria.appdatausage.model.TimeRange;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class PeriodRanges {

    /**
     * Each list method assigns a new ArrayList here before filling it, so a list returned earlier
     * is not changed by a later call.
     */
    private static List<TimeRange> ranges;
    private static TimeRange lastPeriod;
    /**
     * totalEnd holds the first window's end and totalStart the oldest window's start, and together
     * they bound the closing total window.
     */
    private static Calendar start, end, totalStart, totalEnd, day;

    /**
     * Wraps the two Calendars and the label in a new TimeRange and also keeps it in lastPeriod.
     * Exceptions are swallowed, and whatever lastPeriod then holds is returned, which is null
     * before the first successful call.
     */
    private static TimeRange createPeriod(Calendar start, Calendar end, String periodName) {
        try {
            lastPeriod = new TimeRange();
            lastPeriod.setStart(start);
            lastPeriod.setEnd(end);
            lastPeriod.setName(periodName);
        } catch (Exception e) {
        }
        return lastPeriod;
    }


    /**
     * Returns range daily windows, newest first, followed by a total, so range 7 gives 8 entries.
     * Each window runs from 23:59 of the previous day to 00:01 of the next, so neighbouring
     * windows overlap by about two minutes. With range 30 even today is labelled with its
     * dd-MMM-yyyy date instead of the today string. For range 1 or less the loop is skipped and
     * the total covers the same interval as today. On an exception the list built so far is
     * returned.
     */
    public static List<TimeRange> getDailyRanges(int range, Context context) {

        try {
            DateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");
            ranges = new ArrayList<>();

            day = Calendar.getInstance();
            start = Calendar.getInstance();
            end = Calendar.getInstance();

            // Seconds and milliseconds keep the current time's values on this and every other
            // boundary Calendar in this method.
            start.add(Calendar.DATE, -1);
            start.set(Calendar.HOUR_OF_DAY, 23);
            start.set(Calendar.MINUTE, 59);

            end.add(Calendar.DATE, 1);
            end.set(Calendar.HOUR_OF_DAY, 0);
            end.set(Calendar.MINUTE, 1);

            // totalEnd keeps this Calendar object. The loop assigns new instances to end rather
            // than changing this one, so the total still ends at 00:01 tomorrow.
            totalEnd = end;

            if (range != 30) {
                ranges.add(createPeriod(start, end, context.getResources().getString(R.string.today)));
            } else {
                ranges.add(createPeriod(start, end, sdf.format(day.getTime())));
            }

            // Window i covers the day i days ago. For example, i = 1 starts at 23:59 two days ago,
            // ends at 00:01 today and is labelled with yesterday's date taken from day.
            for (int i = 1; i < range; i++) {
                start = Calendar.getInstance();
                end = Calendar.getInstance();
                day = Calendar.getInstance();

                day.add(Calendar.DATE, -i);

                start.add(Calendar.DATE, -i - 1);
                start.set(Calendar.HOUR_OF_DAY, 23);
                start.set(Calendar.MINUTE, 59);

                end.add(Calendar.DATE, -i + 1);
                end.set(Calendar.HOUR_OF_DAY, 0);
                end.set(Calendar.MINUTE, 1);

                ranges.add(createPeriod(start, end, sdf.format(day.getTime())));
            }

            // After the loop, start is the oldest window's start, so the total runs from 23:59
            // before the oldest day to 00:01 tomorrow.
            totalStart = start;
            ranges.add(createPeriod(totalStart, totalEnd, context.getResources().getString(R.string.total)));
        } catch (Exception e) {
        }
        return ranges;
    }


    /**
     * Returns the current month and the five calendar months before it, newest first, then a
     * total: seven entries labelled with English month names. The current month runs from the 1st
     * at 00:01 to two hours past now. Earlier months run from the 1st at 00:01 to their last day
     * at 23:59, which leaves a gap of about two minutes around each midnight between months.
     */
    public static List<TimeRange> getMonthlyRanges(Context context) {
        int range = 6;

        try {
            ranges = new ArrayList<>();

            start = Calendar.getInstance();
            end = Calendar.getInstance();

            start.set(Calendar.DAY_OF_MONTH, 1);
            start.set(Calendar.HOUR_OF_DAY, 0);
            start.set(Calendar.MINUTE, 1);

            end.add(Calendar.HOUR_OF_DAY, 2);

            totalEnd = end;
            ranges.add(createPeriod(start, end, start.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.ENGLISH)));

            for (int i = 1; i < range; i++) {

                start = Calendar.getInstance();
                end = Calendar.getInstance();

                start.add(Calendar.MONTH, -i);
                start.set(Calendar.DAY_OF_MONTH, 1);
                start.set(Calendar.HOUR_OF_DAY, 0);
                start.set(Calendar.MINUTE, 1);

                // The month is shifted back first and getActualMaximum is taken afterwards, so the
                // end lands on that month's real last day. From 31 March with i = 1, add clamps
                // the date to 28 or 29 February, and the day is then set to that month's maximum.
                end.add(Calendar.MONTH, -i);
                end.set(Calendar.DAY_OF_MONTH,
                        end.getActualMaximum(Calendar.DAY_OF_MONTH));
                end.set(Calendar.HOUR_OF_DAY, 23);
                end.set(Calendar.MINUTE, 59);

                ranges.add(createPeriod(start, end, start.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.ENGLISH)));
            }

            // start is now the 1st of the month five months back, so the total spans all six
            // months up to totalEnd.
            totalStart = start;
            ranges.add(createPeriod(totalStart, totalEnd, context.getResources().getString(R.string.total)));
        } catch (Exception e) {
        }
        return ranges;
    }

    /**
     * Returns the current year and the two years before it, newest first, plus a total, each
     * labelled with its year number. The current year runs from 1 January 00:01 to 00:01 tomorrow.
     * Each earlier year runs from its own 1 January 00:01 to the next year's 1 January 00:01, so
     * consecutive years share their boundary instant.
     */
    public static List<TimeRange> getYearlyRanges(Context context) {
        int range = 3;
        try {
            ranges = new ArrayList<>();
            start = Calendar.getInstance();
            end = Calendar.getInstance();

            start.set(Calendar.MONTH, Calendar.JANUARY);
            start.set(Calendar.DAY_OF_MONTH, 1);
            start.set(Calendar.HOUR_OF_DAY, 0);
            start.set(Calendar.MINUTE, 1);

            end.add(Calendar.DAY_OF_MONTH, 1);
            end.set(Calendar.HOUR_OF_DAY, 0);
            end.set(Calendar.MINUTE, 1);

            totalEnd = end;

            ranges.add(createPeriod(start, end, Integer.toString(start.get(Calendar.YEAR))));

            for (int i = 1; i < range; i++) {

                start = Calendar.getInstance();
                end = Calendar.getInstance();

                start.add(Calendar.YEAR, -i);
                start.set(Calendar.MONTH, Calendar.JANUARY);
                start.set(Calendar.DAY_OF_MONTH, 1);
                start.set(Calendar.HOUR_OF_DAY, 0);
                start.set(Calendar.MINUTE, 1);

                // end moves back i - 1 years. For i = 1 it stays in the current year and becomes
                // this year's 1 January 00:01, which is the start of the current-year window.
                end.add(Calendar.YEAR, -i + 1);
                end.set(Calendar.MONTH, Calendar.JANUARY);
                end.set(Calendar.DAY_OF_MONTH, 1);
                end.set(Calendar.HOUR_OF_DAY, 0);
                end.set(Calendar.MINUTE, 1);

                ranges.add(createPeriod(start, end, Integer.toString(start.get(Calendar.YEAR))));
            }

            totalStart = start;

            ranges.add(createPeriod(totalStart, totalEnd, context.getResources().getString(R.string.total)));
        } catch (Exception e) {
        }
        return ranges;
    }

    /**
     * Returns a one-entry list whose window runs from exactly two years before now to two hours
     * past now. The single-period getAllTimePeriod reaches back only one year.
     */
    public static List<TimeRange> getAllTimeRanges(Context context) {
        try {
            ranges = new ArrayList<>();
            start = Calendar.getInstance();
            end = Calendar.getInstance();

            start.add(Calendar.YEAR, -2);
            end.add(Calendar.HOUR_OF_DAY, 2);

            ranges.add(createPeriod(start, end, context.getResources().getString(R.string.all_time)));
        } catch (Exception e) {
        }
        return ranges;
    }

    /**
     * Returns this week and four earlier seven-day blocks, newest first, plus a total, for six
     * entries. weekNames needs range + 1 entries because the loop indexes it up to range.
     */
    public static List<TimeRange> getWeeklyRanges(Context context) {
        int range = 4;
        int period = 1;
        try {
            String[] weekNames = {context.getResources().getString(R.string.this_week), context.getResources().getString(R.string.last_week),
                    context.getResources().getString(R.string.two_week_ago), context.getResources().getString(R.string.three_week_ago),
                    context.getResources().getString(R.string.four_week_ago)};

            ranges = new ArrayList<>();
            start = Calendar.getInstance();
            end = Calendar.getInstance();

            // With period 1, the first window runs from 23:59 seven days ago to 00:01 tomorrow.
            start.add(Calendar.DATE, -period * 7);
            start.set(Calendar.HOUR_OF_DAY, 23);
            start.set(Calendar.MINUTE, 59);

            end.add(Calendar.DATE, period);
            end.set(Calendar.HOUR_OF_DAY, 0);
            end.set(Calendar.MINUTE, 1);

            totalEnd = end;

            ranges.add(createPeriod(start, end, weekNames[0]));

            // i steps through 7, 14, 21 and 28, and i / 7 picks names 1 to 4. For i = 7 the window
            // runs from 23:59 fourteen days ago to 00:01 six days ago, so it overlaps its newer
            // neighbour by about two minutes.
            for (int i = period * 7; i <= range * 7; i = i + 7) {

                start = Calendar.getInstance();
                end = Calendar.getInstance();
                start.add(Calendar.DATE, -i - period * 7);
                start.set(Calendar.HOUR_OF_DAY, 23);
                start.set(Calendar.MINUTE, 59);

                end.add(Calendar.DATE, -i + period);
                end.set(Calendar.HOUR_OF_DAY, 0);
                end.set(Calendar.MINUTE, 1);

                ranges.add(createPeriod(start, end, weekNames[i / 7]));
            }

            // The total runs from 23:59 thirty-five days ago to 00:01 tomorrow.
            totalStart = start;
            ranges.add(createPeriod(totalStart, totalEnd, context.getResources().getString(R.string.total)));
        } catch (Exception e) {
        }
        return ranges;
    }


    /**
     * Uses the same window as getTodayPeriod, from 23:59 yesterday to 00:01 tomorrow, wrapped in a
     * one-entry list.
     */
    public static List<TimeRange> getTodayRanges(Context context) {

        try {
            ranges = new ArrayList<>();
            start = Calendar.getInstance();
            end = Calendar.getInstance();

            start.add(Calendar.DATE, -1);
            start.set(Calendar.HOUR_OF_DAY, 23);
            start.set(Calendar.MINUTE, 59);

            end.add(Calendar.DATE, 1);
            end.set(Calendar.HOUR_OF_DAY, 0);
            end.set(Calendar.MINUTE, 1);
            ranges.add(createPeriod(start, end, context.getResources().getString(R.string.today)));

        } catch (Exception e) {
        }
        return ranges;
    }

    public static TimeRange getTodayPeriod(Context context) {
        try {
            start = Calendar.getInstance();
            end = Calendar.getInstance();

            start.add(Calendar.DATE, -1);
            start.set(Calendar.HOUR_OF_DAY, 23);
            start.set(Calendar.MINUTE, 59);

            end.add(Calendar.DATE, 1);
            end.set(Calendar.HOUR_OF_DAY, 0);
            end.set(Calendar.MINUTE, 1);


        } catch (Exception e) {
        }
        return createPeriod(start, end, context.getResources().getString(R.string.today));
    }

    /**
     * Runs from one hour before now to two hours after it.
     */
    public static TimeRange getLastHourPeriod(Context context) {
        try {
            start = Calendar.getInstance();
            end = Calendar.getInstance();

            end.add(Calendar.HOUR_OF_DAY, 2);
            start.add(Calendar.HOUR_OF_DAY, -1);
        } catch (Exception e) {
        }
        return createPeriod(start, end, context.getResources().getString(R.string.last_hour));
    }

    public static TimeRange getLast12HoursPeriod(Context context) {
        try {
            start = Calendar.getInstance();
            end = Calendar.getInstance();

            end.add(Calendar.HOUR_OF_DAY, 2);
            start.add(Calendar.HOUR_OF_DAY, -12);

            // The end moves to 00:01 on the day after the date that is two hours from now. At
            // 10:00 that gives 00:01 tomorrow. At 23:00, now plus two hours is 01:00 tomorrow, so
            // the end becomes 00:01 the day after tomorrow.
            end.add(Calendar.DATE, 1);
            end.set(Calendar.HOUR_OF_DAY, 0);
            end.set(Calendar.MINUTE, 1);
        } catch (Exception e) {
        }
        return createPeriod(start, end, context.getResources().getString(R.string.last_tweleve_hours));
    }

    /**
     * Runs from 23:59 two days ago to 00:00:01 today, which is yesterday plus roughly a minute
     * before it. Only here is the seconds field set; milliseconds still keep the current value.
     */
    public static TimeRange getYesterdayPeriod(Context context) {
        try {
            start = Calendar.getInstance();
            end = Calendar.getInstance();
            start.add(Calendar.DATE, -2);
            start.set(Calendar.HOUR_OF_DAY, 23);
            start.set(Calendar.MINUTE, 59);

            end.set(Calendar.HOUR_OF_DAY, 0);
            end.set(Calendar.MINUTE, 0);
            end.set(Calendar.SECOND, 1);
        } catch (Exception e) {
        }
        return createPeriod(start, end, context.getResources().getString(R.string.yesterday));
    }

    /**
     * Runs from 23:59 eight days ago to two hours past now.
     */
    public static TimeRange getWeekPeriod(Context context) {
        try {
            start = Calendar.getInstance();
            end = Calendar.getInstance();
            end.add(Calendar.HOUR_OF_DAY, 2);
            start = Calendar.getInstance();
            start.add(Calendar.DATE, -8);
            start.set(Calendar.HOUR_OF_DAY, 23);
            start.set(Calendar.MINUTE, 59);
        } catch (Exception e) {
        }
        return createPeriod(start, end, context.getResources().getString(R.string.week));
    }

    public static TimeRange getMonthPeriod(Context context) {
        try {
            start = Calendar.getInstance();
            end = Calendar.getInstance();

            end.add(Calendar.HOUR_OF_DAY, 2);

            // The start is the 1st of the current month at 00:01, the same start as the first
            // entry of the monthly list.
            start.set(Calendar.DAY_OF_MONTH, 1);
            start.set(Calendar.HOUR_OF_DAY, 0);
            start.set(Calendar.MINUTE, 1);
        } catch (Exception e) {
        }
        return createPeriod(start, end, context.getResources().getString(R.string.month));
    }

    /**
     * Runs from 23:59 on today's date one year ago to two hours past now.
     */
    public static TimeRange getAllTimePeriod(Context context) {
        try {
            start = Calendar.getInstance();
            end = Calendar.getInstance();

            end.add(Calendar.HOUR_OF_DAY, 2);
            start.add(Calendar.YEAR, -1);
            start.set(Calendar.HOUR_OF_DAY, 23);
            start.set(Calendar.MINUTE, 59);
        } catch (Exception e) {
        }
        return createPeriod(start, end, context.getResources().getString(R.string.all_time));
    }

    /**
     * The single period at a position of the per-app and hotspot spinners: 0 last hour, 1 last 12
     * hours, 2 today, 3 yesterday, 4 week, 5 month, 6 all time.
     */
    public static TimeRange getPeriod(int position, Context context) {
        // Any position other than 0 to 5, including a negative one, falls through to the all-time
        // window.
        switch (position) {
            case 0:
                return getLastHourPeriod(context);
            case 1:
                return getLast12HoursPeriod(context);
            case 2:
                return getTodayPeriod(context);
            case 3:
                return getYesterdayPeriod(context);
            case 4:
                return getWeekPeriod(context);
            case 5:
                return getMonthPeriod(context);
            default:
                return getAllTimePeriod(context);
        }
    }

}
