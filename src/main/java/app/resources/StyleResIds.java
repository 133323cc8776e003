/*
 * Holds eighteen style identifiers as mutable static int fields.
 */
package app.resources;

/** Resource identifiers. */
public abstract class StyleResIds {
    public static int style_7f120162 = 2131886434;
    public static int style_7f1201a2 = 2131886498;
    public static int style_7f1201a3 = 2131886499;
    public static int style_7f1201cf = 2131886543;
    public static int style_7f12023d = 2131886653;
    public static int style_7f120280 = 2131886720;
    public static int style_7f120286 = 2131886726;
    public static int style_7f120287 = 2131886727;
    public static int style_7f120288 = 2131886728;
    public static int style_7f120294 = 2131886740;
    public static int style_7f120295 = 2131886741;
    public static int style_7f12029d = 2131886749;
    /**
     * Declaration order has no effect on the values; each field is read by name, so style_7f1202af
     * sitting before style_7f1202ab changes nothing.
     */
    public static int style_7f1202af = 2131886767;
    public static int style_7f1202ab = 2131886763;
    public static int style_7f1202b0 = 2131886768;
    public static int style_7f1202b1 = 2131886769;
    public static int style_7f1202b8 = 2131886776;
    public static int style_7f1202e4 = 2131886820;
}
