// Stand-in for ZBar's net.sourceforge.zbar.Config: the scanner setting names used here.
package net.sourceforge.zbar;

public class Config {
    /** Scan every n-th column. */
    public static final int X_DENSITY = 256;
    /** Scan every n-th row. */
    public static final int Y_DENSITY = 257;
}
