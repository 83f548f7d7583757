/*
 * Stateless helpers for user-facing text: checks for email, username and password input,
 * locale-aware number parsing, unit conversions, localized labels for the API model enums and the
 * sync setting, epoch-millis dates, English day suffixes and the screen's smallest width in dp.
 * Only toBigDecimal calls another helper, numbersOnly, to strip its input first. The label methods
 * read strings through the given Context and return an empty string for null or unmapped values.
 */
package com.dalrotra.pidgenius.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.view.Display;

import com.dalrotra.pidgenius.R;

import io.swagger.client.model.BloodTypeEnum;
import io.swagger.client.model.DosageUOMEnum;
import io.swagger.client.model.FrequencyTreatmentEnum;
import io.swagger.client.model.RouteEnum;
import io.swagger.client.model.TypeTreatmentEnum;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.joda.time.DateTime;

public class StringUtils {

    // Logging
    public static final String TAG = LogUtils.makeLogTag(StringUtils.class);

    /**
     * Validate email
     *
     * @param target email address
     * @return true if valid
     */
    public static final boolean isValidEmail(CharSequence target) {

        // Null and empty input return false before the platform email pattern is applied.
        if (TextUtils.isEmpty(target)) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }


    /**
     * Validate username
     *
     * @param username
     * @return true if valid
     */
    public static boolean isValidUsername(CharSequence username) {


        // The whole input must be one or more word characters (letters, digits, underscore) or
        // ASCII punctuation, so "jo.doe_1" passes while a space or an empty string fails; null
        // input throws.
        Pattern uName = Pattern.compile("[\\w\\p{Punct}]+");
        Matcher m = uName.matcher(username);

        if (!m.matches()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Validate password
     *
     * @param target
     * @return true if valid
     */
    public static boolean isValidPassword(CharSequence target) {

        // Rejects short input before the pattern is compiled; a null target throws.
        if (target.length() < 8) {
            return false;
        }
        // Lookaheads require at least one ASCII letter and at least one of ? = . [ $ @ # ! % & ] (
        // ), then 8 or more characters with no line break: "abcdefg!" passes, while "abcdefgh" and
        // "1234567!" fail.
        Pattern pass = Pattern.compile("((?=.*[A-Za-z])(?=.*[?=.\\[$@#!%&\\]()])).{8,}");
        Matcher m = pass.matcher(target);

        if (!m.matches()) {
            return false;
        } else {
            return true;
        }
    }

    public static String numbersOnly(String val) {
        // Keeps only digits, dots and commas, so "$1,234.50" becomes "1,234.50" and "-5" becomes
        // "5", losing the sign.
        return val.replaceAll("[^0-9.,]", "");
    }

    public static BigDecimal toBigDecimal(String val, Locale locale) {
        // The locale decides which of dot and comma groups digits and which marks decimals:
        // "1.234,50" under Locale.GERMANY and "1,234.50" under Locale.US both give 1234.50.
        DecimalFormat format = (DecimalFormat) NumberFormat.getInstance(locale);
        format.setParseBigDecimal(true);   /*  parse as BigDecimal */

        // With a ParsePosition, parse returns null instead of throwing when no number can be read,
        // such as input without digits, and it ignores trailing text it cannot parse.
        return (BigDecimal) format.parse(numbersOnly(val), new ParsePosition(0));
    }

    public static int toInteger(String val) {
        // Null or empty returns 0, and so does any parse failure below, such as "12.5" or
        // "3000000000", which exceeds int; a result of 0 can therefore also mean unparseable.
        if (TextUtils.isEmpty(val)) return 0;

        int res = 0;

        try {
            res = Integer.parseInt(val);
        } catch (Exception e) {
            LogUtils.LOGE(TAG, "Cannot convert " + val + " to integer", e);
        }
        return res;
    }

    public static double celsiusToFahrenheit(double value) {
        // 37 °C gives 37 × 9 / 5 + 32 = 98.6 °F.
        return (value * 9.0 / 5.0) + 32.0;
    }

    public static double fahrenheitToCelsius(double value) {
        // The factor is 5/9 as a double: 98.6 °F gives 66.6 × 5/9 = 37 °C, up to floating-point
        // rounding.
        return (value - 32.0) * (0.5555555555555556);
    }

    public static double cmToInch(double value) {
        return value / 2.54;
    }

    public static double inchToCm(double value) {
        return value * 2.54;
    }


    public static double kgToLb(double value) {
        // Pounds per kilogram, the reciprocal of the factor in lbToKg, so a round trip returns the
        // input up to rounding.
        return value * 2.20462262185;
    }

    public static double lbToKg(double value) {
        return value * 0.45359237;
    }

    /**
     * Maps each listed constant to its string resource; null and any constant without a case
     * return "".
     */
    public static String typeTreatmentToString(Context mContext, TypeTreatmentEnum type) {
        if (type == null) return "";
        switch (type) {
            case ANTIBIOTICS:
                return mContext.getResources().getString(R.string.treatment_type_antibiotics);
            case ANTIFUGAL:
                return mContext.getResources().getString(R.string.treatment_type_antifungal);
            case IMMUNOGLOBULINS:
                return mContext.getResources().getString(R.string.treatment_type_immunoglobulins);
            case INTERFERON_GAMMA:
                return mContext.getResources().getString(R.string.treatment_type_interferon_gamma);
            case GROWTH_FACTOR:
                return mContext.getResources().getString(R.string.treatment_type_growth_factor);
            case INHIBITOR:
                return mContext.getResources().getString(R.string.treatment_type_inhibitor);
            default:
                return "";
        }
    }

    public static String frequencyTreatmentToString(Context mContext, FrequencyTreatmentEnum type) {
        if (type == null) return "";
        switch (type) {
            case DAY:
                return mContext.getResources().getString(R.string.treatment_freq_day);
            case WEEK:
                return mContext.getResources().getString(R.string.treatment_freq_week);
            case MONTH:
                return mContext.getResources().getString(R.string.treatment_freq_month);
            case YEAR:
                return mContext.getResources().getString(R.string.treatment_freq_year);
            default:
                return "";
        }
    }

    public static String routeToString(Context mContext, RouteEnum type) {
        if (type == null) return "";
        switch (type) {
            case SC:
                return mContext.getResources().getString(R.string.treatment_route_sc);
            case IM:
                return mContext.getResources().getString(R.string.treatment_route_im);
            case IV:
                return mContext.getResources().getString(R.string.treatment_route_iv);
            case FSC:
                return mContext.getResources().getString(R.string.treatment_route_fsc);
            default:
                return "";
        }
    }

    public static String dosageUomToString(Context mContext, DosageUOMEnum type) {
        if (type == null) return "";
        switch (type) {
            case ML:
                return mContext.getResources().getString(R.string.treatment_dosageuom_ml);
            case MG:
                return mContext.getResources().getString(R.string.treatment_dosageuom_mg);
            default:
                return "";
        }
    }

    public static String bloodTypeToString(Context mContext, BloodTypeEnum type) {
        if (type == null) return "";
        switch (type) {
            case ZEROP:
                return mContext.getResources().getString(R.string.profile_blood_type_zerop);
            case ZERON:
                return mContext.getResources().getString(R.string.profile_blood_type_zeron);
            case ABP:
                return mContext.getResources().getString(R.string.profile_blood_type_abp);
            case ABN:
                return mContext.getResources().getString(R.string.profile_blood_type_abn);
            case AP:
                return mContext.getResources().getString(R.string.profile_blood_type_ap);
            case AN:
                return mContext.getResources().getString(R.string.profile_blood_type_an);
            case BP:
                return mContext.getResources().getString(R.string.profile_blood_type_bp);
            case BN:
                return mContext.getResources().getString(R.string.profile_blood_type_bn);
            default:
                return "";
        }
    }

    /**
     * Same mapping for SyncUtils.SyncEnum, where all three constants have a label.
     */
    public static String syncTypeToString(Context mContext, SyncUtils.SyncEnum type) {
        if (type == null) return "";
        switch (type) {
            case ALWAYS:
                return mContext.getResources().getString(R.string.profile_sync_type_always);
            case WIFI_ONLY:
                return mContext.getResources().getString(R.string.profile_sync_type_wifi);
            case NEVER:
                return mContext.getResources().getString(R.string.profile_sync_type_never);
            default:
                return "";
        }
    }

    /**
     * Parses a decimal count of milliseconds since the Unix epoch into a DateTime in the default
     * time zone; null or empty returns null, and non-numeric text throws NumberFormatException.
     */
    public static DateTime fromMillisString(String date) {

        if (TextUtils.isEmpty(date))
            return null;

        long dateTimeMillis = Long.parseLong(date);
        return new DateTime(dateTimeMillis);
    }

    public static String getDayOfMonthSuffix(final int n) {
        // 11, 12 and 13 take "th" despite ending in 1, 2 and 3; the check is on n itself, so 111
        // gets "st" from n % 10 = 1, as do 21 with "st" and 22 with "nd".
        if (n >= 11 && n <= 13) {
            return "th";
        }
        switch (n % 10) {
            case 1:
                return "st";
            case 2:
                return "nd";
            case 3:
                return "rd";
            default:
                return "th";
        }
    }

    /**
     * Returns the smaller of the display's width and height in dp, which stays the same across
     * rotation: 1080 × 1920 px at density 3.0 gives 360 × 640 dp, so the result is 360.
     */
    public static float smallestWidthDP(Activity activity) {

        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics( outMetrics );

        float density  = activity.getResources().getDisplayMetrics().density;
        float dpHeight = outMetrics.heightPixels / density;
        float dpWidth  = outMetrics.widthPixels / density;

        return ((dpHeight < dpWidth) ? dpHeight: dpWidth);
    }

}
