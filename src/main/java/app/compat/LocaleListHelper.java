/*
 * Builds a platform LocaleList from the given locales; this needs API level 24 or later.
 */
package app.compat;

import android.os.LocaleList;

import java.util.Locale;

public abstract class LocaleListHelper {

    public static LocaleList createLocaleList(Locale[] countries) {
        return new LocaleList(countries);
    }

}
