/*
 * Static helpers that build log strings from strings and ints, hand a track its built format, name
 * BleScanManager's scan states and log a boolean result at a level chosen by that result. No
 * helper keeps state, and each builder method returns a fresh StringBuilder the caller may keep
 * appending to.
 */
package app.bluetooth2;

import app.util.BluetoothLogger;

import media.common.FormatBuilder;
import media.extractor.TrackOutput;

/** String building and result logging shared by the connection layer. */
public final class StringHelper {
    private StringHelper() {
    }

    /**
     * Joins the parts in order: ("a=", 1, ", b=", 2, "") gives "a=1, b=2".
     */
    public static String concatWithInts(String a, int b, String c, int d, String e) {
        return newBuilder(a, b, c, d, e).toString();
    }

    public static StringBuilder newBuilder(String a, int b, String c, int d, String e) {
        return new StringBuilder().append(a).append(b).append(c).append(d).append(e);
    }

    /** prefix + value + suffix. */
    public static String surround(int value, String prefix, String suffix) {
        return numberBuilder(value, prefix, suffix).toString();
    }

    public static StringBuilder numberBuilder(int value, String prefix, String suffix) {
        return new StringBuilder().append(prefix).append(value).append(suffix);
    }

    public static StringBuilder builderOf(String a, String b, String c) {
        return new StringBuilder().append(a).append(b).append(c);
    }

    public static String prefixWithNumber(int value, String prefix) {
        return prefix + value;
    }

    /**
     * Appends to the caller's builder and finishes it, so that builder is changed as well.
     */
    public static String build(StringBuilder builder, int value, String suffix) {
        return builder.append(value).append(suffix).toString();
    }

    /** Hands the built format to the track. */
    public static void setFormat(FormatBuilder builder, TrackOutput output) {
        output.format(builder.build());
    }

    /** Scan states of BleScanManager. */
    public static String stateName(int state) {
        switch (state) {
            case 0:
                return "IDLE";
            case 1:
                return "STOPPED";
            case 2:
                return "SCANNING";
            default:
                // An unknown state such as 7 gives "UNKNOWN(7)".
                return surround(state, "UNKNOWN(", ")");
        }
    }

    /** Logs msg followed by the result: info when it succeeded, a warning when it did not. */
    public static void logResult(String msg, boolean ok, String tag, String method) {
        // The result is appended after msg, so "bond: " with false logs "bond: false" at warning
        // level.
        if (ok) {
            BluetoothLogger.info(tag, method, msg + ok);
        } else {
            BluetoothLogger.warn(tag, method, msg + ok);
        }
    }
}
