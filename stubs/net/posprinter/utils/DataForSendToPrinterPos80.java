/* Stand-in for the POS printer SDK (net.posprinter), a vendor jar that no registry serves: a device, so
 * this is plain. */
package net.posprinter.utils;

public class DataForSendToPrinterPos80 {
    /** ESC/POS "GS a n": enable or disable the printer's automatic status back. */
    public static byte[] openOrCloseAutoReturnPrintState(int n) {
        return new byte[]{0x1D, 0x61, (byte) n};
    }
}
