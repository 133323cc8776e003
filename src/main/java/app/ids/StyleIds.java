/*
 * Holds style resource ids as mutable static ints: fixed hex literals and named fields copied from
 * R.style.
 */
package app.ids;

import com.talvaza.crestfitnessapp.R;

/**
	Resource ids.
*/
public abstract class StyleIds
{
	public static int style7f120002 = 0x7f120002;

	public static int style7f120007 = 0x7f120007;

	public static int style7f1200ea = 0x7f1200ea;

	public static int style7f1200ee = 0x7f1200ee;

	public static int style7f1200fb = 0x7f1200fb;

	/**
	 * BottomSheetTheme and bottomSheetTheme differ only in case and read two separate R.style
	 * entries; the same holds for dialogTheme and dialog_theme, so pick the field by its exact
	 * name.
	 */
	public static int BottomSheetTheme = R.style.BottomSheetTheme;
	public static int alertDialogTheme = R.style.alertDialogTheme;
	public static int bottomSheetTheme = R.style.bottomSheetTheme;
	public static int dialogAnimation = R.style.dialogAnimation;
	public static int dialogTheme = R.style.dialogTheme;
	public static int dialog_theme = R.style.dialog_theme;
	public static int popupAnimation = R.style.popupAnimation;

}
