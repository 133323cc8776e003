package app.ids;

/**
	Resource ids.
*/
public abstract class DimenIds
{
	public static int dimen7f070065 = 0x7f070065;

	public static int dimen7f070066 = 0x7f070066;

	public static int dimen7f070067 = 0x7f070067;

	public static int dimen7f070075 = 0x7f070075;

	public static int dimen7f07008c = 0x7f07008c;

	public static int dimen7f07008d = 0x7f07008d;

	public static int dimen7f07008e = 0x7f07008e;

	public static int dimen7f07008f = 0x7f07008f;

	public static int dimen7f07009c = 0x7f07009c;

	public static int dimen7f07009d = 0x7f07009d;

	public static int dimen7f07009e = 0x7f07009e;

	public static int dimen7f07009f = 0x7f07009f;

	public static int dimen7f0700a0 = 0x7f0700a0;

	public static int dimen7f0700a1 = 0x7f0700a1;

	public static int dimen7f0700a2 = 0x7f0700a2;

	public static int dimen7f0700a5 = 0x7f0700a5;

	public static int dimen7f0700a7 = 0x7f0700a7;

	public static int dimen7f0700a8 = 0x7f0700a8;

	public static int dimen7f0700a9 = 0x7f0700a9;

	public static int dimen7f0700aa = 0x7f0700aa;

	public static int dimen7f0700ac = 0x7f0700ac;

	public static int dimen7f0700ad = 0x7f0700ad;

	public static int dimen7f0700ae = 0x7f0700ae;

	public static int dimen7f0700b7 = 0x7f0700b7;

	public static int dimen7f0700d8 = 0x7f0700d8;

	public static int dimen7f0700d9 = 0x7f0700d9;

	public static int dimen7f0700e6 = 0x7f0700e6;

	public static int dimen7f070102 = 0x7f070102;

	public static int dimen7f070103 = 0x7f070103;

	public static int dimen7f070104 = 0x7f070104;

	public static int dimen7f070105 = 0x7f070105;

}
