/*
 * Holds layout resource ids as mutable static ints, first as fixed hex literals and then as named
 * fields copied from R.layout when the class is initialized. The named fields are layout ids, the
 * kind that LayoutInflater.inflate and Activity.setContentView take.
 */
package app.ids;

import com.talvaza.crestfitnessapp.R;

/**
	Resource ids.
*/
public abstract class LayoutIds
{
	/**
	 * These values are plain ints, not compile-time constants, so they cannot be used as switch
	 * labels and can be overwritten by any caller for every later reader.
	 */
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

	/**
	 * From here down, each field reads its R.layout entry once, when LayoutIds is first used;
	 * reassigning a field later changes what every reader inflates but leaves R itself unchanged.
	 */
	public static int activityCProduct = R.layout.activity_cproduct;
	public static int activityEditBill = R.layout.activity_edit_bill;
	public static int activityProductPrice = R.layout.activity_product_price;
	public static int activityQuotation = R.layout.activity_quotation;
	/**
	 * activitySubCatelog and productCatelog below keep the Catelog spelling of their R entries, so
	 * a search for the spelling Catalog will miss them.
	 */
	public static int activitySubCatelog = R.layout.activity_sub_catelog;
	/**
	 * Field names mix camelCase and snake_case and follow their R.layout names only loosely, for
	 * example activityCProduct reads activity_cproduct, so check the R name on the right before
	 * renaming a layout file.
	 */
	public static int activity_login = R.layout.activity_login;
	public static int activity_onboarding = R.layout.activity_onboarding;
	public static int activity_splash = R.layout.activity_splash;
	public static int addCustomerPopup = R.layout.add_customer_popup;
	public static int billItem = R.layout.bill_item;
	public static int bottomSheetPrice = R.layout.bottom_sheet_price;
	public static int callLogItem = R.layout.call_log_item;
	public static int contactItem = R.layout.contact_item;
	public static int customerSearchPopup = R.layout.customer_search_popup;
	public static int dashboardItem = R.layout.dashboard_item;
	public static int dialogUnsaved = R.layout.dialog_unsaved;
	public static int editCustomerPopup = R.layout.edit_customer_popup;
	/**
	 * item_loading, loadingItem and progressItem read three different layout entries; they are not
	 * aliases of one another.
	 */
	public static int item_loading = R.layout.item_loading;
	public static int item_product = R.layout.item_product;
	public static int listPopup = R.layout.list_popup;
	public static int loadingItem = R.layout.loading_item;
	public static int m = R.layout.m;
	public static int messagePopup = R.layout.message_popup;
	public static int onboarding_page = R.layout.onboarding_page;
	public static int optionsSheet = R.layout.options_sheet;
	public static int phoneDialog = R.layout.phone_dialog;
	public static int pickerDialog = R.layout.picker_dialog;
	public static int popupSortItems = R.layout.popup_sort_items;
	/**
	 * popup_product_search and customerSearchPopup are separate layouts, as are shareImagesDialog
	 * and sharePdfDialog above.
	 */
	public static int popup_product_search = R.layout.popup_product_search;
	public static int productCatelog = R.layout.product_catelog;
	public static int product_history_sheet = R.layout.product_history_sheet;
	public static int progressItem = R.layout.progress_item;
	public static int quotation_list = R.layout.quotation_list;
	public static int searchListItem = R.layout.search_list_item;
	public static int shareImagesDialog = R.layout.share_images_dialog;
	public static int sharePdfDialog = R.layout.share_pdf_dialog;
	public static int sortPopup = R.layout.sort_popup;
	public static int subCChildProduct = R.layout.sub_cchild_product;
	public static int transactionItem = R.layout.transaction_item;
	/**
	 * viewBill here reads R.layout.view_bill, while MenuIds.viewBill reads R.menu.view_bill; the
	 * two share a simple name but come from different resource types, and a static import of both
	 * makes an unqualified viewBill ambiguous.
	 */
	public static int viewBill = R.layout.view_bill;

}
