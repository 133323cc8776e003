/*
 * Holds resource ids as mutable static ints: hex literals written directly in source, followed by
 * named fields that copy drawable ids from R.drawable when the class is first initialized.
 */
package app.ids;

import com.talvaza.crestfitnessapp.R;

/**
	Resource ids.
*/
public abstract class DimenIds
{
	/**
	 * The literals are fixed in source and do not follow the build's resource numbering, whereas
	 * each named field below takes whatever value the build generates for its R.drawable entry.
	 */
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

	/**
	 * These are drawable ids, not dimension ids: pass them to drawable loaders such as
	 * ContextCompat.getDrawable or ImageView.setImageResource, not to Resources.getDimension.
	 */
	public static int addIcon = R.drawable.add_icon;
	public static int buttonActive = R.drawable.button_active;
	public static int buttonInactive = R.drawable.button_inactive;
	public static int calendarIcon = R.drawable.calendar_icon;
	public static int catalogueLogo = R.drawable.catalogue_logo;
	public static int disabledButton = R.drawable.disabled_button;
	public static int ic_delete = R.drawable.ic_delete;
	public static int ic_edit = R.drawable.ic_edit;
	public static int incomingCallIcon = R.drawable.incoming_call_icon;
	public static int logo = R.drawable.logo;
	public static int logoquotation = R.drawable.logoquotation;
	public static int missedCallIcon = R.drawable.missed_call_icon;
	public static int onboarding_products = R.drawable.onboarding_products;
	public static int onboarding_quotations = R.drawable.onboarding_quotations;
	public static int onboarding_share = R.drawable.onboarding_share;
	/**
	 * Each toggle state has its own id, orderToggleOff and orderToggleOn here and sortDefaultIcon
	 * and sortToggledIcon below, so showing a state means choosing the matching field of the pair.
	 */
	public static int orderToggleOff = R.drawable.order_toggle_off;
	public static int orderToggleOn = R.drawable.order_toggle_on;
	public static int outgoingCallIcon = R.drawable.outgoing_call_icon;
	public static int searchIcon = R.drawable.search_icon;
	public static int sortDefaultIcon = R.drawable.sort_default_icon;
	public static int sortToggledIcon = R.drawable.sort_toggled_icon;
	/**
	 * swipeDeleteIcon and swipeEditIcon are separate entries from ic_delete and ic_edit above, so
	 * changing one drawable file does not change the other pair.
	 */
	public static int swipeDeleteIcon = R.drawable.swipe_delete_icon;
	public static int swipeEditIcon = R.drawable.swipe_edit_icon;
	public static int w = R.drawable.w;

}
