/*
 * Holds thirty-three string identifiers as static int fields on an abstract class that can't be
 * instantiated directly.
 */
package app.resources;

/** Resource identifiers. */
public abstract class StringResIds {
    /**
     * The fields are non-final, so any code may reassign them and javac reads them at run time
     * instead of copying the values into callers; for the same reason none can be a switch case
     * label.
     */
    public static int string_7f06006a = 2131099754;
    public static int string_7f060074 = 2131099764;
    public static int string_7f060082 = 2131099778;
    public static int string_7f060083 = 2131099779;
    public static int string_7f060086 = 2131099782;
    public static int string_7f060088 = 2131099784;
    public static int string_7f060089 = 2131099785;
    public static int string_7f0600a3 = 2131099811;
    public static int string_7f0600a4 = 2131099812;
    public static int string_7f0600a5 = 2131099813;
    public static int string_7f0600a6 = 2131099814;
    public static int string_7f0600a8 = 2131099816;
    public static int string_7f0600c7 = 2131099847;
    public static int string_7f0600c8 = 2131099848;
    public static int string_7f0600ca = 2131099850;
    public static int string_7f0600ce = 2131099854;
    public static int string_7f0600cf = 2131099855;
    public static int string_7f0600d0 = 2131099856;
    public static int string_7f0600dc = 2131099868;
    public static int string_7f0600dd = 2131099869;
    public static int string_7f0600de = 2131099870;
    public static int string_7f0600df = 2131099871;
    public static int string_7f0600e0 = 2131099872;
    public static int string_7f0600f6 = 2131099894;
    public static int string_7f0600f7 = 2131099895;
    public static int string_7f0600f9 = 2131099897;
    public static int string_7f060118 = 2131099928;
    public static int string_7f060121 = 2131099937;
    public static int string_7f06012d = 2131099949;
    public static int string_7f060133 = 2131099955;
    public static int string_7f060134 = 2131099956;
    public static int string_7f060135 = 2131099957;
    public static int string_7f060136 = 2131099958;
}
