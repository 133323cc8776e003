/*
 * Holds resource ids as mutable static ints: fixed hex literals, plus named fields that copy their
 * values from R.anim rather than from any attribute table.
 */
package app.ids;

import com.talvaza.crestfitnessapp.R;

/**
	Resource ids.
*/
public abstract class AttrIds
{
	public static int attr7f01000c = 0x7f01000c;

	public static int attr7f010024 = 0x7f010024;

	public static int attr7f01002b = 0x7f01002b;

	public static int attr7f01002d = 0x7f01002d;

	public static int attr7f01002e = 0x7f01002e;

	/**
	 * These four are animation ids, so they suit animation loaders and transition calls, not
	 * attribute lookups.
	 */
	public static int enter_transition = R.anim.enter_transition;
	public static int exit_transition = R.anim.exit_transition;
	public static int get_started_animation = R.anim.get_started_animation;
	public static int logo_animation = R.anim.logo_animation;

}
