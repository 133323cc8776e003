package app.compat;

import android.os.Parcel;

/**
 * Interface used by {@link ParcelableCompat#wrapCreator(ParcelReader) wrapCreator}.
 */
public interface ParcelReader {

	/**
	 * Unmarshalling a parcel overriding the {@link ClassLoader}
	 * @param parcel Android Parcel
	 * @param loader Android {@link ClassLoader}
	 * @return the object unmarshalled from the Parcel
	 */
    Object createFromParcel(Parcel parcel, ClassLoader loader);

	/**
	 * @param i the size of the array
	 * @return the array of objects
	 */
    Object[] newArray(int i);

}
