/*
 * Holds resource ids as mutable static ints; the hex literals are fixed in source, while every
 * named field copies a value from R.color when the class is first initialized.
 */
package app.ids;

import com.talvaza.crestfitnessapp.R;

/**
	Resource ids.
*/
public abstract class BoolIds
{
	/**
	 * Being public, static and not final, these fields are not compile-time constants, so none can
	 * serve as a switch case label, and any code may reassign one for every later reader.
	 */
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

	/**
	 * Every named field from here down is a color id, so resolve it with a color lookup such as
	 * ContextCompat.getColor, not with a boolean resource call.
	 */
	public static int billRow = R.color.billRow;
	public static int catalogueDashLength = R.color.catalogueDashLength;
	public static int dash_pattern = R.color.dash_pattern;
	public static int defaultBackground = R.color.defaultBackground;
	public static int dialogButtonColor = R.color.dialogButtonColor;
	public static int dialogButtonText = R.color.dialogButtonText;
	public static int dot_active = R.color.dot_active;
	public static int dot_inactive = R.color.dot_inactive;
	public static int h = R.color.h;
	public static int otherRow = R.color.otherRow;
	public static int selectedBackground = R.color.selectedBackground;
	public static int status_default = R.color.status_default;
	public static int status_green = R.color.status_green;
	public static int status_orange = R.color.status_orange;

}
