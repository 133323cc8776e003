package app.ids;

/**
	Resource ids.
*/
public abstract class WidgetIds
{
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

}
