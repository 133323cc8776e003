/*
 * Holds raw resource ids as mutable static ints: fixed hex literals and named fields copied from
 * R.raw at class initialization, usable with Resources.openRawResource.
 */
package app.ids;

import com.talvaza.crestfitnessapp.R;

/**
	Resource ids.
*/
public abstract class RawIds
{
	/**
	 * These literals are set in source and are not tied to any R.raw entry, so they keep their
	 * value even when the build renumbers raw resources.
	 */
	public static int raw7f0e0000 = 0x7f0e0000;

	public static int raw7f0e0001 = 0x7f0e0001;

	public static int raw7f0e0002 = 0x7f0e0002;

	public static int raw7f0e0003 = 0x7f0e0003;

	public static int raw7f0e0004 = 0x7f0e0004;

	public static int raw7f0e0005 = 0x7f0e0005;

	public static int raw7f0e0006 = 0x7f0e0006;

	public static int raw7f0e0008 = 0x7f0e0008;

	public static int raw7f0e000a = 0x7f0e000a;

	public static int raw7f0e000b = 0x7f0e000b;

	public static int a = R.raw.a;
	/**
	 * Some series have a main entry and an Alt entry read from a separate raw file, for example
	 * altraSeries and altraSeriesAlt; deluxeSeries and rafaleSeries have no Alt field.
	 */
	public static int altraSeries = R.raw.altra_series;
	public static int altraSeriesAlt = R.raw.altra_series_alt;
	public static int b = R.raw.b;
	public static int boldSeries = R.raw.bold_series;
	public static int boldSeriesAlt = R.raw.bold_series_alt;
	public static int boxSeries = R.raw.box_series;
	public static int boxSeriesAlt = R.raw.box_series_alt;
	public static int c = R.raw.c;
	public static int d = R.raw.d;
	public static int deluxeSeries = R.raw.deluxe_series;
	public static int e = R.raw.e;
	public static int f = R.raw.f;
	public static int g = R.raw.g;
	public static int h = R.raw.h;
	public static int i = R.raw.i;
	public static int j = R.raw.j;
	public static int manualJoggers = R.raw.manual_joggers;
	public static int rafaleSeries = R.raw.rafale_series;

}
