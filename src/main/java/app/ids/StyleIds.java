package app.ids;

/**
	Resource ids.
*/
public abstract class StyleIds
{
	public static int style7f120002 = 0x7f120002;

	public static int style7f120007 = 0x7f120007;

	public static int style7f1200ea = 0x7f1200ea;

	public static int style7f1200ee = 0x7f1200ee;

	public static int style7f1200fb = 0x7f1200fb;

}
