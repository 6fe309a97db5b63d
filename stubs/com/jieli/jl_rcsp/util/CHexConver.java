package com.jieli.jl_rcsp.util;

// Stands in for the vendor SDK's byte helpers (big-endian).
public final class CHexConver {
    private CHexConver() {
    }

    /** Hex digits separated by spaces; "" for null. */
    public static String byte2HexStr(byte[] data) {
        if (data == null) return "";
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            if (sb.length() > 0) sb.append(' ');
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }

    public static byte[] intToBigBytes(int value) {
        return new byte[]{(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
    }

    /** The low two bytes of value. */
    public static byte[] int2byte2(int value) {
        return new byte[]{(byte) (value >> 8), (byte) value};
    }

    public static byte[] shortToBigBytes(short value) {
        return int2byte2(value);
    }
}
