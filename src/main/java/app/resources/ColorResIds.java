/*
 * Holds five color identifiers as static int fields that any code can reassign at run time.
 */
package app.resources;

/** Resource identifiers. */
public abstract class ColorResIds {
    public static int color_7f050066 = 2131034214;
    public static int color_7f0500b5 = 2131034293;
    public static int color_7f0500c7 = 2131034311;
    public static int color_7f0500c8 = 2131034312;
    public static int color_7f0500cb = 2131034315;
}
