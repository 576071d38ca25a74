package com.rn.countryliqurenew;

/**
 * ESC/POS commands for the thermal printers.
 */
public class PrinterCommands {
    public static final byte[] ESC_ALIGN_CENTER = new byte[]{0x1b, 'a', 0x01};
    public static final byte[] FEED_LINE = new byte[]{10};
}
