/*
 * Holds eighteen plurals identifiers as mutable static ints on an abstract holder class.
 */
package app.resources;

/** Resource identifiers. */
public abstract class PluralResIds {
    /**
     * Without final, each field is initialized when the class loads rather than folded into
     * callers, so changing a value here takes effect for code already compiled against it.
     */
    public static int plural_7f110031 = 2131820593;
    public static int plural_7f110032 = 2131820594;
    public static int plural_7f110033 = 2131820595;
    public static int plural_7f110038 = 2131820600;
    public static int plural_7f11005e = 2131820638;
    public static int plural_7f110060 = 2131820640;
    public static int plural_7f110073 = 2131820659;
    public static int plural_7f110074 = 2131820660;
    public static int plural_7f110075 = 2131820661;
    public static int plural_7f110076 = 2131820662;
    public static int plural_7f110079 = 2131820665;
    public static int plural_7f11007f = 2131820671;
    public static int plural_7f110084 = 2131820676;
    public static int plural_7f110092 = 2131820690;
    public static int plural_7f110093 = 2131820691;
    public static int plural_7f110094 = 2131820692;
    public static int plural_7f110095 = 2131820693;
    public static int plural_7f1100a1 = 2131820705;
}
