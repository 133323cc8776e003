package app.ids;

/**
	Resource ids.
*/
public abstract class RawIds
{
	public static int raw7f0e0000 = 0x7f0e0000;

	public static int raw7f0e0001 = 0x7f0e0001;

	public static int raw7f0e0002 = 0x7f0e0002;

	public static int raw7f0e0003 = 0x7f0e0003;

	public static int raw7f0e0004 = 0x7f0e0004;

	public static int raw7f0e0005 = 0x7f0e0005;

	public static int raw7f0e0006 = 0x7f0e0006;

	public static int raw7f0e0008 = 0x7f0e0008;

	public static int raw7f0e000a = 0x7f0e000a;

	public static int raw7f0e000b = 0x7f0e000b;

}
