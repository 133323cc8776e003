package app.ids;

/**
	Resource ids.
*/
public abstract class StringIds
{
	public static int string7f110029 = 0x7f110029;

	public static int string7f11004c = 0x7f11004c;

	public static int string7f110055 = 0x7f110055;

	public static int string7f110067 = 0x7f110067;

}
