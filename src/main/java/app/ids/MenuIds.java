/*
 * Holds menu resource ids as mutable static ints, fixed hex literals and named fields copied from
 * R.menu, suited to calls such as MenuInflater.inflate.
 */
package app.ids;

import com.talvaza.crestfitnessapp.R;

/**
	Resource ids.
*/
public abstract class MenuIds
{
	public static int menu7f0d0002 = 0x7f0d0002;

	public static int menu7f0d0003 = 0x7f0d0003;

	public static int menu7f0d0004 = 0x7f0d0004;

	public static int a = R.menu.a;
	public static int catalogueMenu = R.menu.catalogue_menu;
	public static int quotation_menu = R.menu.quotation_menu;
	public static int viewBill = R.menu.view_bill;

}
