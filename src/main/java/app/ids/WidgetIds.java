/*
 * Holds view id values as mutable static ints for view lookups such as findViewById: a long run of
 * fixed hex literals, then named fields copied from R.id when the class is first initialized. The
 * two groups are independent; a literal does not change when the build renumbers ids, while a
 * named field follows R.id. Because no field is final, none can be a switch label, and any code
 * can reassign a field for every later reader.
 */
package app.ids;

import com.talvaza.crestfitnessapp.R;

/**
	Resource ids.
*/
public abstract class WidgetIds
{
	/**
	 * Literals are listed in ascending value with gaps, so finding one means scanning by number;
	 * no named field below refers to any of them.
	 */
	public static int widget7f090050 = 0x7f090050;

	public static int widget7f090051 = 0x7f090051;

	public static int widget7f090052 = 0x7f090052;

	public static int widget7f090053 = 0x7f090053;

	public static int widget7f090058 = 0x7f090058;

	public static int widget7f09005a = 0x7f09005a;

	public static int widget7f09005d = 0x7f09005d;

	public static int widget7f090060 = 0x7f090060;

	public static int widget7f090061 = 0x7f090061;

	public static int widget7f090062 = 0x7f090062;

	public static int widget7f090063 = 0x7f090063;

	public static int widget7f090064 = 0x7f090064;

	public static int widget7f090065 = 0x7f090065;

	public static int widget7f090066 = 0x7f090066;

	public static int widget7f090067 = 0x7f090067;

	public static int widget7f090068 = 0x7f090068;

	public static int widget7f09006b = 0x7f09006b;

	public static int widget7f09006c = 0x7f09006c;

	public static int widget7f09006d = 0x7f09006d;

	public static int widget7f09006e = 0x7f09006e;

	public static int widget7f09006f = 0x7f09006f;

	public static int widget7f090070 = 0x7f090070;

	public static int widget7f090071 = 0x7f090071;

	public static int widget7f090072 = 0x7f090072;

	public static int widget7f090083 = 0x7f090083;

	public static int widget7f090084 = 0x7f090084;

	public static int widget7f090085 = 0x7f090085;

	public static int widget7f090088 = 0x7f090088;

	public static int widget7f090089 = 0x7f090089;

	public static int widget7f09008a = 0x7f09008a;

	public static int widget7f09008b = 0x7f09008b;

	public static int widget7f09008c = 0x7f09008c;

	public static int widget7f090090 = 0x7f090090;

	public static int widget7f090091 = 0x7f090091;

	public static int widget7f090092 = 0x7f090092;

	public static int widget7f090093 = 0x7f090093;

	public static int widget7f090094 = 0x7f090094;

	public static int widget7f090095 = 0x7f090095;

	public static int widget7f090096 = 0x7f090096;

	public static int widget7f090097 = 0x7f090097;

	public static int widget7f090098 = 0x7f090098;

	public static int widget7f09009e = 0x7f09009e;

	public static int widget7f09009f = 0x7f09009f;

	public static int widget7f0900a3 = 0x7f0900a3;

	public static int widget7f0900a8 = 0x7f0900a8;

	public static int widget7f0900a9 = 0x7f0900a9;

	public static int widget7f0900b3 = 0x7f0900b3;

	public static int widget7f0900b4 = 0x7f0900b4;

	public static int widget7f0900c0 = 0x7f0900c0;

	public static int widget7f0900c1 = 0x7f0900c1;

	public static int widget7f0900c2 = 0x7f0900c2;

	public static int widget7f0900c3 = 0x7f0900c3;

	public static int widget7f0900c5 = 0x7f0900c5;

	public static int widget7f0900c6 = 0x7f0900c6;

	public static int widget7f0900c7 = 0x7f0900c7;

	public static int widget7f0900c8 = 0x7f0900c8;

	public static int widget7f0900c9 = 0x7f0900c9;

	public static int widget7f0900ca = 0x7f0900ca;

	public static int widget7f0900cb = 0x7f0900cb;

	public static int widget7f0900cc = 0x7f0900cc;

	public static int widget7f0900d2 = 0x7f0900d2;

	public static int widget7f0900d3 = 0x7f0900d3;

	public static int widget7f0900d4 = 0x7f0900d4;

	public static int widget7f0900d8 = 0x7f0900d8;

	public static int widget7f0900de = 0x7f0900de;

	public static int widget7f0900e6 = 0x7f0900e6;

	public static int widget7f0900ec = 0x7f0900ec;

	public static int widget7f0900ed = 0x7f0900ed;

	public static int widget7f0900ee = 0x7f0900ee;

	public static int widget7f0900f0 = 0x7f0900f0;

	public static int widget7f0900f3 = 0x7f0900f3;

	public static int widget7f0900f4 = 0x7f0900f4;

	public static int widget7f0900f5 = 0x7f0900f5;

	public static int widget7f0900f6 = 0x7f0900f6;

	public static int widget7f0900f7 = 0x7f0900f7;

	public static int widget7f0900f8 = 0x7f0900f8;

	public static int widget7f0900f9 = 0x7f0900f9;

	public static int widget7f0900fa = 0x7f0900fa;

	public static int widget7f0900fb = 0x7f0900fb;

	public static int widget7f0900fc = 0x7f0900fc;

	public static int widget7f0900fd = 0x7f0900fd;

	public static int widget7f090104 = 0x7f090104;

	public static int widget7f090106 = 0x7f090106;

	public static int widget7f090107 = 0x7f090107;

	public static int widget7f090110 = 0x7f090110;

	public static int widget7f090111 = 0x7f090111;

	public static int widget7f090112 = 0x7f090112;

	public static int widget7f090113 = 0x7f090113;

	public static int widget7f090114 = 0x7f090114;

	public static int widget7f090115 = 0x7f090115;

	public static int widget7f090116 = 0x7f090116;

	public static int widget7f090117 = 0x7f090117;

	public static int widget7f090118 = 0x7f090118;

	public static int widget7f090119 = 0x7f090119;

	public static int widget7f09011a = 0x7f09011a;

	public static int widget7f09011c = 0x7f09011c;

	public static int widget7f09011d = 0x7f09011d;

	public static int widget7f09011e = 0x7f09011e;

	public static int widget7f09011f = 0x7f09011f;

	public static int widget7f090120 = 0x7f090120;

	public static int widget7f090121 = 0x7f090121;

	public static int widget7f090122 = 0x7f090122;

	public static int widget7f090124 = 0x7f090124;

	public static int widget7f090125 = 0x7f090125;

	public static int widget7f090127 = 0x7f090127;

	public static int widget7f090128 = 0x7f090128;

	public static int widget7f090129 = 0x7f090129;

	public static int widget7f09012a = 0x7f09012a;

	public static int widget7f09012e = 0x7f09012e;

	public static int widget7f09012f = 0x7f09012f;

	public static int widget7f090131 = 0x7f090131;

	public static int widget7f090132 = 0x7f090132;

	public static int widget7f090133 = 0x7f090133;

	public static int widget7f090134 = 0x7f090134;

	public static int widget7f090135 = 0x7f090135;

	public static int widget7f090137 = 0x7f090137;

	public static int widget7f090138 = 0x7f090138;

	public static int widget7f090139 = 0x7f090139;

	public static int widget7f09013a = 0x7f09013a;

	public static int widget7f09013b = 0x7f09013b;

	public static int widget7f09013c = 0x7f09013c;

	public static int widget7f09013d = 0x7f09013d;

	public static int widget7f09013e = 0x7f09013e;

	public static int widget7f09013f = 0x7f09013f;

	public static int widget7f090140 = 0x7f090140;

	public static int widget7f090141 = 0x7f090141;

	public static int widget7f090142 = 0x7f090142;

	public static int widget7f090143 = 0x7f090143;

	public static int widget7f090145 = 0x7f090145;

	public static int widget7f090146 = 0x7f090146;

	public static int widget7f090147 = 0x7f090147;

	public static int widget7f090148 = 0x7f090148;

	public static int widget7f090149 = 0x7f090149;

	public static int widget7f09014a = 0x7f09014a;

	public static int widget7f09014b = 0x7f09014b;

	public static int widget7f09014c = 0x7f09014c;

	public static int widget7f09014d = 0x7f09014d;

	public static int widget7f09014e = 0x7f09014e;

	public static int widget7f09014f = 0x7f09014f;

	public static int widget7f090150 = 0x7f090150;

	public static int widget7f090151 = 0x7f090151;

	public static int widget7f090152 = 0x7f090152;

	public static int widget7f090153 = 0x7f090153;

	public static int widget7f090155 = 0x7f090155;

	public static int widget7f090158 = 0x7f090158;

	public static int widget7f09015b = 0x7f09015b;

	public static int widget7f09015c = 0x7f09015c;

	public static int widget7f09015d = 0x7f09015d;

	public static int widget7f09015e = 0x7f09015e;

	public static int widget7f09015f = 0x7f09015f;

	public static int widget7f090160 = 0x7f090160;

	public static int widget7f090163 = 0x7f090163;

	public static int widget7f090164 = 0x7f090164;

	public static int widget7f090165 = 0x7f090165;

	public static int widget7f090167 = 0x7f090167;

	public static int widget7f090168 = 0x7f090168;

	public static int widget7f090169 = 0x7f090169;

	public static int widget7f09016c = 0x7f09016c;

	public static int widget7f090170 = 0x7f090170;

	public static int widget7f09018e = 0x7f09018e;

	public static int widget7f09018f = 0x7f09018f;

	public static int widget7f090191 = 0x7f090191;

	public static int widget7f090198 = 0x7f090198;

	public static int widget7f090199 = 0x7f090199;

	public static int widget7f09019d = 0x7f09019d;

	public static int widget7f09019e = 0x7f09019e;

	public static int widget7f0901a2 = 0x7f0901a2;

	public static int widget7f0901a8 = 0x7f0901a8;

	public static int widget7f0901a9 = 0x7f0901a9;

	public static int widget7f0901aa = 0x7f0901aa;

	public static int widget7f0901ab = 0x7f0901ab;

	public static int widget7f0901ae = 0x7f0901ae;

	public static int widget7f0901b1 = 0x7f0901b1;

	public static int widget7f0901b2 = 0x7f0901b2;

	public static int widget7f0901b5 = 0x7f0901b5;

	public static int widget7f0901b6 = 0x7f0901b6;

	public static int widget7f0901b7 = 0x7f0901b7;

	public static int widget7f0901b8 = 0x7f0901b8;

	public static int widget7f0901b9 = 0x7f0901b9;

	public static int widget7f0901ba = 0x7f0901ba;

	public static int widget7f0901bb = 0x7f0901bb;

	public static int widget7f0901bc = 0x7f0901bc;

	public static int widget7f0901bd = 0x7f0901bd;

	public static int widget7f0901be = 0x7f0901be;

	public static int widget7f0901c1 = 0x7f0901c1;

	public static int widget7f0901c2 = 0x7f0901c2;

	public static int widget7f0901c3 = 0x7f0901c3;

	public static int widget7f0901c4 = 0x7f0901c4;

	public static int widget7f0901c5 = 0x7f0901c5;

	public static int widget7f0901c6 = 0x7f0901c6;

	public static int widget7f0901c7 = 0x7f0901c7;

	public static int widget7f0901c8 = 0x7f0901c8;

	public static int widget7f0901c9 = 0x7f0901c9;

	public static int widget7f0901ca = 0x7f0901ca;

	public static int widget7f0901cb = 0x7f0901cb;

	public static int widget7f0901cc = 0x7f0901cc;

	public static int widget7f0901cd = 0x7f0901cd;

	public static int widget7f0901ce = 0x7f0901ce;

	public static int widget7f0901cf = 0x7f0901cf;

	public static int widget7f0901d0 = 0x7f0901d0;

	public static int widget7f0901d1 = 0x7f0901d1;

	public static int widget7f0901d2 = 0x7f0901d2;

	public static int widget7f0901d3 = 0x7f0901d3;

	public static int widget7f0901d4 = 0x7f0901d4;

	public static int widget7f0901d5 = 0x7f0901d5;

	public static int widget7f0901d6 = 0x7f0901d6;

	public static int widget7f0901d7 = 0x7f0901d7;

	public static int widget7f0901da = 0x7f0901da;

	public static int widget7f0901db = 0x7f0901db;

	public static int widget7f0901dd = 0x7f0901dd;

	public static int widget7f0901de = 0x7f0901de;

	public static int widget7f0901e0 = 0x7f0901e0;

	public static int widget7f0901e4 = 0x7f0901e4;

	public static int widget7f0901e7 = 0x7f0901e7;

	public static int widget7f0901e8 = 0x7f0901e8;

	public static int widget7f0901e9 = 0x7f0901e9;

	public static int widget7f0901ea = 0x7f0901ea;

	public static int widget7f0901eb = 0x7f0901eb;

	public static int widget7f0901ec = 0x7f0901ec;

	public static int widget7f0901ed = 0x7f0901ed;

	public static int widget7f0901fd = 0x7f0901fd;

	public static int widget7f090204 = 0x7f090204;

	public static int widget7f090207 = 0x7f090207;

	public static int widget7f090208 = 0x7f090208;

	public static int widget7f09020d = 0x7f09020d;

	public static int widget7f09020f = 0x7f09020f;

	public static int widget7f090211 = 0x7f090211;

	public static int widget7f090217 = 0x7f090217;

	public static int widget7f090219 = 0x7f090219;

	public static int widget7f09021b = 0x7f09021b;

	public static int widget7f09021c = 0x7f09021c;

	public static int widget7f09021d = 0x7f09021d;

	public static int widget7f09021e = 0x7f09021e;

	public static int widget7f090225 = 0x7f090225;

	public static int widget7f090226 = 0x7f090226;

	public static int widget7f090227 = 0x7f090227;

	public static int widget7f09022b = 0x7f09022b;

	public static int widget7f09022f = 0x7f09022f;

	public static int widget7f090232 = 0x7f090232;

	public static int widget7f090240 = 0x7f090240;

	public static int widget7f090241 = 0x7f090241;

	public static int widget7f090242 = 0x7f090242;

	public static int widget7f09024a = 0x7f09024a;

	public static int widget7f09024b = 0x7f09024b;

	public static int widget7f09024c = 0x7f09024c;

	public static int widget7f090259 = 0x7f090259;

	public static int widget7f09025d = 0x7f09025d;

	public static int widget7f09025e = 0x7f09025e;

	public static int widget7f090263 = 0x7f090263;

	public static int widget7f090264 = 0x7f090264;

	public static int widget7f09026b = 0x7f09026b;

	public static int widget7f09026c = 0x7f09026c;

	public static int widget7f09026d = 0x7f09026d;

	public static int widget7f09026e = 0x7f09026e;

	public static int widget7f090271 = 0x7f090271;

	public static int widget7f090272 = 0x7f090272;

	public static int widget7f090273 = 0x7f090273;

	public static int widget7f090274 = 0x7f090274;

	public static int widget7f090275 = 0x7f090275;

	public static int widget7f090276 = 0x7f090276;

	public static int widget7f090277 = 0x7f090277;

	public static int widget7f090278 = 0x7f090278;

	public static int widget7f090279 = 0x7f090279;

	public static int widget7f09027a = 0x7f09027a;

	public static int widget7f09027b = 0x7f09027b;

	public static int widget7f09027c = 0x7f09027c;

	public static int widget7f09027d = 0x7f09027d;

	public static int widget7f09027e = 0x7f09027e;

	public static int widget7f09027f = 0x7f09027f;

	public static int widget7f090280 = 0x7f090280;

	public static int widget7f090281 = 0x7f090281;

	public static int widget7f090282 = 0x7f090282;

	public static int widget7f090283 = 0x7f090283;

	public static int widget7f090284 = 0x7f090284;

	public static int widget7f090285 = 0x7f090285;

	public static int widget7f090286 = 0x7f090286;

	public static int widget7f090287 = 0x7f090287;

	public static int widget7f090288 = 0x7f090288;

	public static int widget7f090289 = 0x7f090289;

	public static int widget7f09028a = 0x7f09028a;

	public static int widget7f09028b = 0x7f09028b;

	public static int widget7f09028c = 0x7f09028c;

	public static int widget7f09028d = 0x7f09028d;

	public static int widget7f09028e = 0x7f09028e;

	public static int widget7f09028f = 0x7f09028f;

	public static int widget7f090290 = 0x7f090290;

	public static int widget7f090291 = 0x7f090291;

	public static int widget7f090292 = 0x7f090292;

	public static int widget7f090293 = 0x7f090293;

	public static int widget7f090294 = 0x7f090294;

	public static int widget7f090295 = 0x7f090295;

	public static int widget7f090296 = 0x7f090296;

	public static int widget7f09029c = 0x7f09029c;

	public static int widget7f09029d = 0x7f09029d;

	/**
	 * findViewById returns null when the current layout has no view with the given id, so each
	 * field below is only useful against a layout that declares that id.
	 */
	public static int actionText = R.id.actionText;
	public static int addClientText = R.id.addClientText;
	public static int addressInput = R.id.addressInput;
	public static int addressLine2Text = R.id.addressLine2Text;
	public static int addressText = R.id.addressText;
	/**
	 * agencyPriceButton, dealerPriceButton, generalPriceButton, mrpPriceButton and
	 * offerPriceButton each have their own id, so each button needs its own lookup.
	 */
	public static int agencyPriceButton = R.id.agencyPriceButton;
	public static int amount = R.id.amount;
	public static int autoSortRadio = R.id.autoSortRadio;
	public static int b2 = R.id.b2;
	public static int backButton = R.id.backButton;
	public static int backIcon = R.id.backIcon;
	public static int billDate = R.id.billDate;
	public static int billNoText = R.id.billNoText;
	public static int bookButton = R.id.bookButton;
	public static int bookLayout = R.id.bookLayout;
	public static int bookText = R.id.bookText;
	public static int btn_minus = R.id.btn_minus;
	public static int btn_plus = R.id.btn_plus;
	public static int callLogButton = R.id.callLogButton;
	/**
	 * callLogButtonMobile1 to 3 and contactsButtonMobile1 to 3 are six separate ids beside the
	 * unnumbered callLogButton and contactsButton.
	 */
	public static int callLogButtonMobile1 = R.id.callLogButtonMobile1;
	public static int callLogButtonMobile2 = R.id.callLogButtonMobile2;
	public static int callLogButtonMobile3 = R.id.callLogButtonMobile3;
	public static int callTypeIcon = R.id.callTypeIcon;
	public static int cancelImage = R.id.cancelImage;
	public static int categoryList = R.id.categoryList;
	public static int cityInput = R.id.cityInput;
	public static int clearAllText = R.id.clearAllText;
	public static int clearImage = R.id.clearImage;
	public static int clearSearchIcon = R.id.clearSearchIcon;
	public static int clearTax = R.id.clearTax;
	public static int clearTaxText = R.id.clearTaxText;
	public static int clear_button = R.id.clear_button;
	/**
	 * Client details come in families of ids, such as clientAddress, clientAddressEdit,
	 * clientAddressLayout and clientAddressRow; each names a different view, so a lookup must use
	 * the exact suffix.
	 */
	public static int clientAddress = R.id.clientAddress;
	public static int clientAddressEdit = R.id.clientAddressEdit;
	public static int clientAddressLayout = R.id.clientAddressLayout;
	public static int clientAddressRow = R.id.clientAddressRow;
	public static int clientCity = R.id.clientCity;
	public static int clientCityEdit = R.id.clientCityEdit;
	public static int clientCityLayout = R.id.clientCityLayout;
	public static int clientCityRow = R.id.clientCityRow;
	public static int clientContactRow = R.id.clientContactRow;
	public static int clientEmail = R.id.clientEmail;
	public static int clientEmailEdit = R.id.clientEmailEdit;
	public static int clientEmailLayout = R.id.clientEmailLayout;
	public static int clientEmailRow = R.id.clientEmailRow;
	public static int clientGymAreaRow = R.id.clientGymAreaRow;
	public static int clientInfoLayout = R.id.clientInfoLayout;
	public static int clientLabel = R.id.clientLabel;
	public static int clientName = R.id.clientName;
	public static int clientNameEdit = R.id.clientNameEdit;
	public static int clientNameLabel = R.id.clientNameLabel;
	public static int clientNameLayout = R.id.clientNameLayout;
	public static int clientNameRow = R.id.clientNameRow;
	public static int clientPhone = R.id.clientPhone;
	public static int clientPhoneEdit = R.id.clientPhoneEdit;
	public static int clientPhoneLayout = R.id.clientPhoneLayout;
	public static int clientPhoneRow = R.id.clientPhoneRow;
	public static int closeButton = R.id.closeButton;
	public static int companyAddress = R.id.companyAddress;
	public static int companyAddress2 = R.id.companyAddress2;
	public static int companyContactPerson = R.id.companyContactPerson;
	public static int companyEmail = R.id.companyEmail;
	public static int companyGst = R.id.companyGst;
	public static int companyInfoLayout = R.id.companyInfoLayout;
	public static int companyInfoRow1 = R.id.companyInfoRow1;
	public static int companyInfoRow2 = R.id.companyInfoRow2;
	public static int companyList = R.id.companyList;
	public static int companyMobile = R.id.companyMobile;
	public static int companyName = R.id.companyName;
	public static int companyNameText = R.id.companyNameText;
	public static int companyPhone = R.id.companyPhone;
	public static int companyWebsite = R.id.companyWebsite;
	public static int contactInfoLayout = R.id.contactInfoLayout;
	public static int contactPersonText = R.id.contactPersonText;
	public static int contactsButton = R.id.contactsButton;
	public static int contactsButtonMobile1 = R.id.contactsButtonMobile1;
	public static int contactsButtonMobile2 = R.id.contactsButtonMobile2;
	public static int contactsButtonMobile3 = R.id.contactsButtonMobile3;
	public static int container = R.id.container;
	/**
	 * nextButton and next_button below read separate R.id entries, so a lookup with one will not
	 * find a view declared with the other.
	 */
	public static int continueButton = R.id.continueButton;
	public static int customerAddressText = R.id.customerAddressText;
	public static int customerCityText = R.id.customerCityText;
	public static int customerMobileText = R.id.customerMobileText;
	public static int customerNameText = R.id.customerNameText;
	public static int customerRecyclerView = R.id.customerRecyclerView;
	public static int dateText = R.id.dateText;
	public static int date_layout1 = R.id.date_layout1;
	public static int date_layout2 = R.id.date_layout2;
	public static int dealerPriceButton = R.id.dealerPriceButton;
	public static int defaultRadio = R.id.defaultRadio;
	public static int deleteLayout = R.id.deleteLayout;
	public static int deliveryDate = R.id.deliveryDate;
	public static int deliveryDateText = R.id.deliveryDateText;
	public static int description = R.id.description;
	public static int detailText = R.id.detailText;
	public static int detailsLayout = R.id.detailsLayout;
	public static int dialogCancel = R.id.dialogCancel;
	public static int dialogDiscard = R.id.dialogDiscard;
	public static int dialogPreview = R.id.dialogPreview;
	public static int discardButton = R.id.discardButton;
	public static int discountAmount = R.id.discountAmount;
	public static int discountAmountText = R.id.discountAmountText;
	public static int discountEdit = R.id.discountEdit;
	/**
	 * discountExcluded and discountExcludedRadio, like discountIncluded and discountIncludedRadio,
	 * are distinct ids and name different views.
	 */
	public static int discountExcluded = R.id.discountExcluded;
	public static int discountExcludedRadio = R.id.discountExcludedRadio;
	public static int discountIncluded = R.id.discountIncluded;
	public static int discountIncludedRadio = R.id.discountIncludedRadio;
	public static int discountLayout = R.id.discountLayout;
	public static int discountRow = R.id.discountRow;
	public static int dismiss_layout = R.id.dismiss_layout;
	public static int dots_layout = R.id.dots_layout;
	public static int duplicateLayout = R.id.duplicateLayout;
	public static int editLayout = R.id.editLayout;
	public static int emailInput = R.id.emailInput;
	public static int emailText = R.id.emailText;
	public static int et_search = R.id.et_search;
	public static int extraText = R.id.extraText;
	public static int fetchButton = R.id.fetchButton;
	public static int filterButton = R.id.filterButton;
	public static int generalPriceButton = R.id.generalPriceButton;
	public static int generatePdfItem = R.id.generatePdfItem;
	public static int generatedByText = R.id.generatedByText;
	public static int get_started_button = R.id.get_started_button;
	public static int grandTotalText = R.id.grandTotalText;
	public static int gstText = R.id.gstText;
	public static int gymArea = R.id.gymArea;
	public static int gymAreaEdit = R.id.gymAreaEdit;
	public static int gymAreaLayout = R.id.gymAreaLayout;
	public static int gymAreaText = R.id.gymAreaText;
	public static int gymDateText = R.id.gymDateText;
	public static int h3 = R.id.h3;
	public static int hdRadio = R.id.hdRadio;
	public static int headerTitle = R.id.headerTitle;
	/**
	 * hide_password_icon and show_password_icon are two views with their own ids, not one view
	 * with two states.
	 */
	public static int hide_password_icon = R.id.hide_password_icon;
	public static int hikeEdit = R.id.hikeEdit;
	public static int hikeLabel = R.id.hikeLabel;
	public static int hikeLayout = R.id.hikeLayout;
	public static int hikeText = R.id.hikeText;
	public static int insuranceAmount = R.id.insuranceAmount;
	public static int insuranceAmountText = R.id.insuranceAmountText;
	public static int insuranceCheck = R.id.insuranceCheck;
	public static int insuranceLayout = R.id.insuranceLayout;
	public static int itemCard = R.id.itemCard;
	public static int itemCount = R.id.itemCount;
	public static int itemIcon = R.id.itemIcon;
	public static int itemLayout = R.id.itemLayout;
	public static int itemRecycler = R.id.itemRecycler;
	public static int itemTitle = R.id.itemTitle;
	public static int itemValue = R.id.itemValue;
	public static int itemsLayout = R.id.itemsLayout;
	public static int itemsMenu = R.id.itemsMenu;
	public static int iv_clear = R.id.iv_clear;
	public static int iv_thumbnail = R.id.iv_thumbnail;
	public static int layout_new_bill = R.id.layout_new_bill;
	public static int listRecyclerView = R.id.listRecyclerView;
	public static int ll_action = R.id.ll_action;
	public static int ll_details = R.id.ll_details;
	public static int ll_expand = R.id.ll_expand;
	public static int ll_main = R.id.ll_main;
	public static int ll_summary = R.id.ll_summary;
	/**
	 * loadingProgress, loading_bar, progressBar, progress_bar, pb_progress, searchProgress,
	 * search_progress and submitProgress are eight separate ids, so swapping one name for a
	 * similarly spelled one looks up a different view.
	 */
	public static int loadingProgress = R.id.loadingProgress;
	public static int loadingRadio = R.id.loadingRadio;
	public static int loading_bar = R.id.loading_bar;
	public static int login_button = R.id.login_button;
	public static int login_root = R.id.login_root;
	public static int login_spinner = R.id.login_spinner;
	public static int logo_image = R.id.logo_image;
	public static int manualSortRadio = R.id.manualSortRadio;
	public static int messageText = R.id.messageText;
	public static int mobile2Input = R.id.mobile2Input;
	public static int mobile3Input = R.id.mobile3Input;
	public static int mobileInput = R.id.mobileInput;
	public static int mobileText = R.id.mobileText;
	public static int modeGroup = R.id.modeGroup;
	public static int modeSwitch = R.id.modeSwitch;
	public static int modeText = R.id.modeText;
	public static int mrpPriceButton = R.id.mrpPriceButton;
	public static int nameInput = R.id.nameInput;
	public static int nameText = R.id.nameText;
	public static int nextButton = R.id.nextButton;
	public static int nextText = R.id.nextText;
	public static int next_button = R.id.next_button;
	public static int normalRadio = R.id.normalRadio;
	public static int note = R.id.note;
	public static int noteEdit = R.id.noteEdit;
	public static int numberEdit = R.id.numberEdit;
	public static int numberText = R.id.numberText;
	public static int offerPriceButton = R.id.offerPriceButton;
	public static int offlineText = R.id.offlineText;
	public static int onboarding_description = R.id.onboarding_description;
	public static int onboarding_image = R.id.onboarding_image;
	public static int onboarding_title = R.id.onboarding_title;
	public static int optionsItem = R.id.optionsItem;
	public static int optionsLayout = R.id.optionsLayout;
	public static int orgRecycler = R.id.orgRecycler;
	public static int otherDate = R.id.otherDate;
	public static int overlay_layout = R.id.overlay_layout;
	public static int packingAmount = R.id.packingAmount;
	public static int packingAmountText = R.id.packingAmountText;
	public static int packingCheck = R.id.packingCheck;
	public static int packingLayout = R.id.packingLayout;
	public static int packingRow = R.id.packingRow;
	public static int password_field = R.id.password_field;
	public static int pb_progress = R.id.pb_progress;
	public static int pdfView = R.id.pdfView;
	public static int phoneNumberInput = R.id.phoneNumberInput;
	public static int phoneText = R.id.phoneText;
	public static int piItemsText = R.id.piItemsText;
	public static int previewButton = R.id.previewButton;
	public static int priceRadio = R.id.priceRadio;
	public static int productGrid = R.id.productGrid;
	public static int productRecycler = R.id.productRecycler;
	public static int product_list = R.id.product_list;
	public static int progressBar = R.id.progressBar;
	public static int progressLayout = R.id.progressLayout;
	public static int progress_bar = R.id.progress_bar;
	public static int rCustomerRadio = R.id.rCustomerRadio;
	public static int rb_all = R.id.rb_all;
	public static int rb_deleted = R.id.rb_deleted;
	public static int rb_unbook = R.id.rb_unbook;
	/**
	 * Recycler ids are spread over several names, such as recyclerView, rv_bill, rv_history,
	 * rv_search, itemRecycler and productRecycler, each its own R.id entry.
	 */
	public static int recyclerView = R.id.recyclerView;
	public static int refreshLayout = R.id.refreshLayout;
	public static int reorderLayout = R.id.reorderLayout;
	public static int reorderRadio = R.id.reorderRadio;
	public static int result_count = R.id.result_count;
	public static int rootLayout = R.id.rootLayout;
	public static int rowLayout = R.id.rowLayout;
	public static int rv_bill = R.id.rv_bill;
	public static int rv_history = R.id.rv_history;
	public static int rv_search = R.id.rv_search;
	public static int saveButton = R.id.saveButton;
	public static int scrollView = R.id.scrollView;
	public static int searchBar = R.id.searchBar;
	public static int searchButton = R.id.searchButton;
	public static int searchEdit = R.id.searchEdit;
	/**
	 * searchInput and search_input differ only in spelling style and read two R.id entries, as do
	 * searchProgress and search_progress.
	 */
	public static int searchInput = R.id.searchInput;
	public static int searchProgress = R.id.searchProgress;
	public static int search_input = R.id.search_input;
	public static int search_progress = R.id.search_progress;
	public static int search_result_list = R.id.search_result_list;
	public static int selectClientText = R.id.selectClientText;
	public static int sendButton = R.id.sendButton;
	public static int serialNumber = R.id.serialNumber;
	public static int shareButton = R.id.shareButton;
	public static int shareImagesText = R.id.shareImagesText;
	public static int sharePdfText = R.id.sharePdfText;
	public static int show_password_icon = R.id.show_password_icon;
	public static int skip_button = R.id.skip_button;
	public static int sortButton = R.id.sortButton;
	public static int status = R.id.status;
	public static int statusText = R.id.statusText;
	public static int subCatelogRecycler = R.id.subCatelogRecycler;
	public static int submitButton = R.id.submitButton;
	public static int submitProgress = R.id.submitProgress;
	public static int subtitleText = R.id.subtitleText;
	public static int subtotal = R.id.subtotal;
	public static int subtotalRow = R.id.subtotalRow;
	public static int subtotalText = R.id.subtotalText;
	public static int suggestionRecyclerView = R.id.suggestionRecyclerView;
	public static int swipe_refresh = R.id.swipe_refresh;
	/**
	 * switchC to switchT are 18 letter-named ids with no switchA or switchB; code that walks them
	 * has to list each field, since R.id values need not be consecutive.
	 */
	public static int switchC = R.id.switchC;
	public static int switchD = R.id.switchD;
	public static int switchE = R.id.switchE;
	public static int switchF = R.id.switchF;
	public static int switchG = R.id.switchG;
	public static int switchH = R.id.switchH;
	public static int switchI = R.id.switchI;
	public static int switchJ = R.id.switchJ;
	public static int switchK = R.id.switchK;
	public static int switchL = R.id.switchL;
	public static int switchM = R.id.switchM;
	public static int switchN = R.id.switchN;
	public static int switchO = R.id.switchO;
	public static int switchP = R.id.switchP;
	public static int switchQ = R.id.switchQ;
	public static int switchR = R.id.switchR;
	public static int switchS = R.id.switchS;
	public static int switchT = R.id.switchT;
	public static int switchesLayout = R.id.switchesLayout;
	public static int tab_layout = R.id.tab_layout;
	/**
	 * taxAmount, taxAmountText and taxableAmountText, like the Included and Excluded pairs below,
	 * are separate ids for separate views.
	 */
	public static int taxAmount = R.id.taxAmount;
	public static int taxAmountText = R.id.taxAmountText;
	public static int taxExcluded = R.id.taxExcluded;
	public static int taxExcludedRadio = R.id.taxExcludedRadio;
	public static int taxIncluded = R.id.taxIncluded;
	public static int taxIncludedRadio = R.id.taxIncludedRadio;
	public static int taxLayout = R.id.taxLayout;
	public static int taxRow = R.id.taxRow;
	public static int taxTypeLayout = R.id.taxTypeLayout;
	public static int taxable = R.id.taxable;
	public static int taxableAmountText = R.id.taxableAmountText;
	public static int taxableRow = R.id.taxableRow;
	public static int title = R.id.title;
	public static int titleText = R.id.titleText;
	public static int total = R.id.total;
	public static int totalRow = R.id.totalRow;
	public static int transportEdit = R.id.transportEdit;
	/**
	 * Product-level fields such as tv_product_date are separate from item-level ones such as
	 * tv_item_expected_date, and each date field has its own id apart from the quantity fields.
	 */
	public static int tv_expected_date = R.id.tv_expected_date;
	public static int tv_expected_qty = R.id.tv_expected_qty;
	public static int tv_item_delivery_date = R.id.tv_item_delivery_date;
	public static int tv_item_expected_date = R.id.tv_item_expected_date;
	public static int tv_item_second_date = R.id.tv_item_second_date;
	public static int tv_name = R.id.tv_name;
	public static int tv_offline = R.id.tv_offline;
	public static int tv_product_date = R.id.tv_product_date;
	public static int tv_product_name = R.id.tv_product_name;
	public static int tv_product_pack = R.id.tv_product_pack;
	public static int tv_product_qty = R.id.tv_product_qty;
	public static int tv_quantity = R.id.tv_quantity;
	public static int tv_result_count = R.id.tv_result_count;
	public static int tv_second_date = R.id.tv_second_date;
	public static int tv_second_qty = R.id.tv_second_qty;
	public static int tv_subtitle = R.id.tv_subtitle;
	/**
	 * updateSwitch and modeSwitch are separate from the lettered switch fields above.
	 */
	public static int updateSwitch = R.id.updateSwitch;
	public static int username_field = R.id.username_field;
	public static int validDate = R.id.validDate;
	public static int verifiedDetailsLayout = R.id.verifiedDetailsLayout;
	public static int viewLayout = R.id.viewLayout;
	public static int view_pager = R.id.view_pager;
	public static int view_status = R.id.view_status;
	/**
	 * rCustomerRadio and wCustomerRadio are distinct ids, and normalRadio, hdRadio and the sort
	 * radios above are further separate entries.
	 */
	public static int wCustomerRadio = R.id.wCustomerRadio;
	public static int websiteText = R.id.websiteText;

}
