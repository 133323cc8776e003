/*
 * Holds seven dimension identifiers as non-final static ints, so each read fetches the current
 * value rather than one inlined at compile time.
 */
package app.resources;

/** Resource identifiers. */
public abstract class DimenResIds {
    public static int dimen_7f070094 = 2131165332;
    public static int dimen_7f0700bf = 2131165375;
    public static int dimen_7f0700c1 = 2131165377;
    public static int dimen_7f0700cf = 2131165391;
    public static int dimen_7f0700d0 = 2131165392;
    public static int dimen_7f0700d2 = 2131165394;
    public static int dimen_7f0700d7 = 2131165399;
}
