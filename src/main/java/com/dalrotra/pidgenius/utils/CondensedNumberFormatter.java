/*
 * Shortens a long to at most one decimal place plus a thousands suffix: the value is divided by
 * 1000 once per suffix step, then printed with the locale's decimal separator.
 */
package com.dalrotra.pidgenius.utils;

import android.content.res.Resources;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Short numbers for small fields: 172 stays "172", 1540 becomes "1.5K", 2300000 "2.3M".
 */
public class CondensedNumberFormatter {

    private static final String[] SUFFIXES = {"", "K", "M", "B", "T", "E"};

    private final DecimalFormat decimalFormat;

    private CondensedNumberFormatter(Locale locale) {
        decimalFormat = new DecimalFormat("0.#", DecimalFormatSymbols.getInstance(locale));
        // Truncates instead of rounding, so 999999 becomes 999.999 and prints as "999.9K" rather
        // than "1M".
        decimalFormat.setRoundingMode(RoundingMode.DOWN);
    }

    /**
     * @param resources unused: the K/M/B suffixes are the same in every language
     */
    public static CondensedNumberFormatter create(Locale locale, Resources resources) {
        return new CondensedNumberFormatter(locale);
    }

    public String format(long value) {
        double condensed = value;
        int suffix = 0;
        // Math.abs keeps negative values condensed, so -1540 gives "-1.5K". The length check stops
        // at "E", so larger values keep extra digits: Long.MAX_VALUE gives "9223.3E".
        while (Math.abs(condensed) >= 1000 && suffix < SUFFIXES.length - 1) {
            condensed /= 1000;
            suffix++;
        }
        return decimalFormat.format(condensed) + SUFFIXES[suffix];
    }
}
