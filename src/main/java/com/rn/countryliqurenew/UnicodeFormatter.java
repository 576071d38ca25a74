package com.rn.countryliqurenew;

/**
 * Hex text of bytes, for the print logs.
 */
public class UnicodeFormatter {

    public static String byteToHex(byte b) {
        char[] hexDigit = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        return new String(new char[]{hexDigit[(b >> 4) & 0x0f], hexDigit[b & 0x0f]});
    }
}
