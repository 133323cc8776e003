package app.ids;

/**
	Resource ids.
*/
public abstract class LayoutIds
{
	public static int layout7f0c0000 = 0x7f0c0000;

	public static int layout7f0c0001 = 0x7f0c0001;

	public static int layout7f0c0002 = 0x7f0c0002;

	public static int layout7f0c0003 = 0x7f0c0003;

	public static int layout7f0c0005 = 0x7f0c0005;

	public static int layout7f0c0022 = 0x7f0c0022;

	public static int layout7f0c0023 = 0x7f0c0023;

	public static int layout7f0c0024 = 0x7f0c0024;

	public static int layout7f0c0025 = 0x7f0c0025;

	public static int layout7f0c0026 = 0x7f0c0026;

	public static int layout7f0c0027 = 0x7f0c0027;

	public static int layout7f0c0028 = 0x7f0c0028;

	public static int layout7f0c0029 = 0x7f0c0029;

	public static int layout7f0c002a = 0x7f0c002a;

	public static int layout7f0c002b = 0x7f0c002b;

	public static int layout7f0c002c = 0x7f0c002c;

	public static int layout7f0c0031 = 0x7f0c0031;

	public static int layout7f0c0032 = 0x7f0c0032;

	public static int layout7f0c0033 = 0x7f0c0033;

	public static int layout7f0c0034 = 0x7f0c0034;

	public static int layout7f0c0046 = 0x7f0c0046;

	public static int layout7f0c0048 = 0x7f0c0048;

	public static int layout7f0c0049 = 0x7f0c0049;

	public static int layout7f0c004b = 0x7f0c004b;

	public static int layout7f0c004d = 0x7f0c004d;

	public static int layout7f0c0051 = 0x7f0c0051;

	public static int layout7f0c0052 = 0x7f0c0052;

	public static int layout7f0c0053 = 0x7f0c0053;

	public static int layout7f0c0054 = 0x7f0c0054;

	public static int layout7f0c0055 = 0x7f0c0055;

	public static int layout7f0c0056 = 0x7f0c0056;

	public static int layout7f0c0058 = 0x7f0c0058;

	public static int layout7f0c0059 = 0x7f0c0059;

	public static int layout7f0c005a = 0x7f0c005a;

	public static int layout7f0c005c = 0x7f0c005c;

	public static int layout7f0c005d = 0x7f0c005d;

	public static int layout7f0c005e = 0x7f0c005e;

	public static int layout7f0c005f = 0x7f0c005f;

	public static int layout7f0c0061 = 0x7f0c0061;

	public static int layout7f0c0062 = 0x7f0c0062;

	public static int layout7f0c0063 = 0x7f0c0063;

	public static int layout7f0c0064 = 0x7f0c0064;

	public static int layout7f0c0081 = 0x7f0c0081;

	public static int layout7f0c0082 = 0x7f0c0082;

	public static int layout7f0c0092 = 0x7f0c0092;

	public static int layout7f0c00a5 = 0x7f0c00a5;

	public static int layout7f0c00a6 = 0x7f0c00a6;

	public static int layout7f0c00a7 = 0x7f0c00a7;

	public static int layout7f0c00ab = 0x7f0c00ab;

	public static int layout7f0c00ad = 0x7f0c00ad;

	public static int layout7f0c00bd = 0x7f0c00bd;

	public static int layout7f0c00be = 0x7f0c00be;

	public static int layout7f0c00bf = 0x7f0c00bf;

}
