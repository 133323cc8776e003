/*
 * Holds thirty view identifiers as static int fields on an abstract class that exists only for its
 * static members and can't be instantiated directly.
 */
package app.resources;

/** Resource identifiers. */
public abstract class IdResIds {
    /**
     * Static fields are set once, when the class is first initialized, and share one copy across
     * the process, so a reassignment by any code changes the value every later reader sees.
     */
    public static int id_7f090075 = 2131296373;
    public static int id_7f090099 = 2131296409;
    public static int id_7f09009d = 2131296413;
    public static int id_7f0900b7 = 2131296439;
    public static int id_7f0900b9 = 2131296441;
    public static int id_7f0900ba = 2131296442;
    public static int id_7f090171 = 2131296625;
    public static int id_7f090173 = 2131296627;
    public static int id_7f090174 = 2131296628;
    public static int id_7f090175 = 2131296629;
    public static int id_7f090176 = 2131296630;
    public static int id_7f090177 = 2131296631;
    public static int id_7f090178 = 2131296632;
    public static int id_7f090179 = 2131296633;
    public static int id_7f09017a = 2131296634;
    public static int id_7f09017b = 2131296635;
    public static int id_7f09017e = 2131296638;
    public static int id_7f090185 = 2131296645;
    public static int id_7f090187 = 2131296647;
    public static int id_7f09018b = 2131296651;
    public static int id_7f0901e6 = 2131296742;
    public static int id_7f090213 = 2131296787;
    public static int id_7f090214 = 2131296788;
    public static int id_7f090252 = 2131296850;
    public static int id_7f090253 = 2131296851;
    public static int id_7f090254 = 2131296852;
    public static int id_7f090255 = 2131296853;
    public static int id_7f090256 = 2131296854;
    public static int id_7f090257 = 2131296855;
    public static int id_7f090265 = 2131296869;
}
