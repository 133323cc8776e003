package app.ids;

/**
	Resource ids.
*/
public abstract class AttrIds
{
	public static int attr7f01000c = 0x7f01000c;

	public static int attr7f010024 = 0x7f010024;

	public static int attr7f01002b = 0x7f01002b;

	public static int attr7f01002d = 0x7f01002d;

	public static int attr7f01002e = 0x7f01002e;

}
