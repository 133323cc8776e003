/*
 * Keeps a batch of attribute identifiers as int fields on an abstract class, which can't be
 * instantiated directly and serves only as a holder for its static members.
 */
package app.resources;

/** Resource identifiers. */
public abstract class AttrResIds {
    /**
     * Fields are static but not final, so the compiler does not inline them: readers get the
     * current value at run time, any code may reassign it, and none can be used as a switch case
     * label.
     */
    public static int attr_7f030034 = 2130903092;
    public static int attr_7f030049 = 2130903113;
    public static int attr_7f03005d = 2130903133;
    public static int attr_7f03005e = 2130903134;
    public static int attr_7f030085 = 2130903173;
    public static int attr_7f030090 = 2130903184;
    public static int attr_7f03009f = 2130903199;
    public static int attr_7f0300b2 = 2130903218;
    public static int attr_7f0300b3 = 2130903219;
    public static int attr_7f0300bb = 2130903227;
    public static int attr_7f0300bc = 2130903228;
    public static int attr_7f0300bf = 2130903231;
    public static int attr_7f0300c3 = 2130903235;
    public static int attr_7f03012f = 2130903343;
    public static int attr_7f030131 = 2130903345;
    public static int attr_7f030132 = 2130903346;
    public static int attr_7f0301a1 = 2130903457;
    public static int attr_7f03021f = 2130903583;
    public static int attr_7f030229 = 2130903593;
    public static int attr_7f03022c = 2130903596;
    public static int attr_7f030277 = 2130903671;
    public static int attr_7f0302bb = 2130903739;
    public static int attr_7f0302bc = 2130903740;
    public static int attr_7f0302bd = 2130903741;
    public static int attr_7f030302 = 2130903810;
    public static int attr_7f030312 = 2130903826;
    public static int attr_7f030321 = 2130903841;
    public static int attr_7f030324 = 2130903844;
    public static int attr_7f030342 = 2130903874;
}
