/*
 * Supplies a five-entry attribute id array, two empty arrays and the int indices 0 to 4 that
 * address styleableIdsList, in the shape that obtainStyledAttributes and TypedArray reads use.
 */
package app.ids;

/**
	Attribute id arrays and indices into them.
*/
public abstract class StyleableIds
{
	/**
	 * valueZero to valueFour cover every position of styleableIdsList, for example
	 * styleableIdsList[valueFour] is its fifth and last entry; TypedArray getters take these same
	 * indices.
	 */
	public static int valueZero = 0;
	public static int valueOne = 1;
	public static int valueTwo = 2;
	public static int valueThree = 3;
	public static int valueFour = 4;

	/**
	 * Both empty arrays have length zero, so any index into them throws
	 * ArrayIndexOutOfBoundsException, and a TypedArray built from one holds no values.
	 */
	public static int[] emptyIdsFirst = new int[]{};

	public static int[] emptyIdsSecond = new int[]{};

	/**
	 * Entries are in ascending order, the order generated styleable arrays use, so add a new id in
	 * sorted position and shift the index fields to match; the array is mutable and shared, so
	 * writing an element changes it for every caller.
	 */
	public static int[] styleableIdsList = new int[] {0x7f030204,0x7f030205,0x7f030206,0x7f0302c3,0x7f0302c4};
}
