/*
 * Ordinal matches the AppSpinnerInterval position, from 0 Today to 3 Month.
 */
package com.zenneria.appdatausage.enums;

/**
 * The ranges of the top-apps chart, in the order of its spinner.
 */
public enum AppUsageInterval {
    Today, Yesterday, Week, Month
}
