package app.ids;

/**
	Resource ids.
*/
public abstract class MenuIds
{
	public static int menu7f0d0002 = 0x7f0d0002;

	public static int menu7f0d0003 = 0x7f0d0003;

	public static int menu7f0d0004 = 0x7f0d0004;

}
