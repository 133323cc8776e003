package app.compat;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Helper for wrapping a {@link ParcelReader} into a {@link Parcelable.Creator}.
 */
public abstract class ParcelableCompat {

    public static Parcelable.Creator wrapCreator(ParcelReader parcelReader) {
		return new ParcelableCreatorAdapter(parcelReader);
	}

	/**
	 * An adapter from {@link ParcelReader} to {@link Parcelable.ClassLoaderCreator}.
	 */
	static class ParcelableCreatorAdapter implements Parcelable.ClassLoaderCreator {
		private final ParcelReader delegate;

		ParcelableCreatorAdapter(ParcelReader parcelReader) {
			delegate = parcelReader;
		}

		@Override
		public Object createFromParcel(Parcel in) {
			// Without a loader the reader gets null. The two-argument overload below receives the
			// loader that ClassLoaderCreator callers supply.
			return delegate.createFromParcel(in, null);
		}

		@Override
		public Object[] newArray(int size) {
			return delegate.newArray(size);
		}

		@Override
		public Object createFromParcel(Parcel in, ClassLoader loader) {
			return delegate.createFromParcel(in, loader);
		}
	}

}
