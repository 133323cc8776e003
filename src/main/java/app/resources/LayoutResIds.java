/*
 * Holds eighteen layout identifiers as int fields that are static and not final.
 */
package app.resources;

/** Resource identifiers. */
public abstract class LayoutResIds {
    /**
     * Since these aren't compile-time constants, code reading them loads the value when it runs,
     * and they can't appear as case labels in a switch.
     */
    public static int layout_7f0c0038 = 2131492920;
    public static int layout_7f0c0039 = 2131492921;
    public static int layout_7f0c003a = 2131492922;
    public static int layout_7f0c003b = 2131492923;
    public static int layout_7f0c003c = 2131492924;
    public static int layout_7f0c0043 = 2131492931;
    public static int layout_7f0c0044 = 2131492932;
    public static int layout_7f0c0045 = 2131492933;
    public static int layout_7f0c006b = 2131492971;
    public static int layout_7f0c006c = 2131492972;
    public static int layout_7f0c006e = 2131492974;
    public static int layout_7f0c0070 = 2131492976;
    public static int layout_7f0c0073 = 2131492979;
    public static int layout_7f0c0074 = 2131492980;
    public static int layout_7f0c0075 = 2131492981;
    public static int layout_7f0c0076 = 2131492982;
    public static int layout_7f0c0078 = 2131492984;
    public static int layout_7f0c0079 = 2131492985;
}
