/*
 * Holds animation resource ids as mutable static ints, some fixed hex literals and some copied
 * from R.anim.
 */
package app.ids;

import com.talvaza.crestfitnessapp.R;

/**
	Resource ids.
*/
public abstract class AnimIds
{
	public static int anim7f0a000b = 0x7f0a000b;

	public static int anim7f0a0016 = 0x7f0a0016;

	public static int anim7f0a0017 = 0x7f0a0017;

	public static int itemEnter = R.anim.item_enter;
	public static int reveal = R.anim.reveal;

}
