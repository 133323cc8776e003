package app.ids;

/**
	Resource ids.
*/
public abstract class BoolIds
{
	public static int bool7f050000 = 0x7f050000;

	public static int bool7f050005 = 0x7f050005;

	public static int bool7f050025 = 0x7f050025;

	public static int bool7f050027 = 0x7f050027;

	public static int bool7f050028 = 0x7f050028;

	public static int bool7f050029 = 0x7f050029;

	public static int bool7f05003e = 0x7f05003e;

	public static int bool7f050078 = 0x7f050078;

	public static int bool7f050079 = 0x7f050079;

	public static int bool7f0500db = 0x7f0500db;

	public static int bool7f0500e0 = 0x7f0500e0;

	public static int bool7f0500e1 = 0x7f0500e1;

	public static int bool7f0500e2 = 0x7f0500e2;

}
