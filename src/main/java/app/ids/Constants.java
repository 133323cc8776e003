package app.ids;

/**
 * Request codes shared by the screens.
 */
public class Constants {
	public static final int MYPERMISSION_EXTERNAL_STORAGE = 3;
}
