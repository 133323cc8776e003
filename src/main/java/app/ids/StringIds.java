/*
 * Holds string resource ids as mutable static ints, fixed hex literals and named fields copied
 * from R.string, for use with getString or similar lookups.
 */
package app.ids;

import com.talvaza.crestfitnessapp.R;

/**
	Resource ids.
*/
public abstract class StringIds
{
	public static int string7f110029 = 0x7f110029;

	public static int string7f11004c = 0x7f11004c;

	public static int string7f110055 = 0x7f110055;

	public static int string7f110067 = 0x7f110067;

	public static int a = R.string.a;
	/**
	 * appFolderName, folder_name, folderproforma and storage_folder read four separate string
	 * entries, so changing the text of one does not change the others.
	 */
	public static int appFolderName = R.string.appFolderName;
	public static int appName = R.string.appName;
	public static int contactSuffix = R.string.contactSuffix;
	public static int folder_name = R.string.folder_name;
	public static int folderproforma = R.string.folderproforma;
	public static int login_error = R.string.login_error;
	public static int no_network = R.string.no_network;
	public static int storage_folder = R.string.storage_folder;

}
