/* Stand-in for the Palmtec handheld's printer library (com.softland.palmtecandro), a vendor jar with a native
 * library that no registry serves: a device, so this is plain; there is no Palmtec printer here and the
 * data goes nowhere. */
package com.softland.palmtecandro;

public class palmtecandro {
    public static void jnidevDataWrite(int[] buf, int len) {
    }
}
