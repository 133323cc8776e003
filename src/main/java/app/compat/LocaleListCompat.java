/*
 * Gives one locale-list type on every API level. From API 24 it wraps a platform LocaleList; below
 * that it uses a base implementation built from the same locales. Every instance method delegates
 * to that implementation, so lookup, equality, hashing and text all come from it. forLanguageTag
 * separately turns a tag such as "en-US" into a Locale.
 */
package app.compat;

import android.os.Build;
import android.os.LocaleList;

import java.util.Locale;

/**
 * Helper for accessing the {@link LocaleList} introduced in API level 24 in a backward
 * compatible fashion.
 */
public final class LocaleListCompat {

    /**
     * Shared empty instance, built by calling create with no locales.
     */
    private static final LocaleListCompat EMPTY_LIST = create();

    public static LocaleListCompat create(Locale... paramVarArgs) {
        // The implementation is chosen at runtime from the device's API level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return wrapList(LocaleListHelper.createLocaleList(paramVarArgs));
        }
        return new LocaleListCompat(new LocaleListBaseImpl(paramVarArgs));
    }

    /**
     * Parses a language tag separated by '-' or '_' into a {@link Locale}.
     */
    static Locale forLanguageTag(String languageTag) {
        // A hyphen takes precedence over an underscore. split with limit -1 keeps empty trailing
        // parts, so "en-US" gives Locale("en","US") and "en-" gives Locale("en","").
        if (languageTag.contains("-")) {
            String[] items = languageTag.split("-", -1);
            if (items.length > 2) {
                return new Locale(items[0], items[1], items[2]);
            } else {
                if (items.length > 1) {
                    return new Locale(items[0], items[1]);
                } else {
                    if (items.length == 1) {
                        return new Locale(items[0]);
                    }
                }
            }
        }else{
            // With no separator at all, the whole tag becomes the language.
            if(!languageTag.contains("_")){
                return new Locale(languageTag);
            }else{
                String[] items = languageTag.split("_", -1);
                if (items.length > 2) {
                    return new Locale(items[0], items[1], items[2]);
                } else {
                    if (items.length > 1) {
                        return new Locale(items[0], items[1]);
                    } else {
                        if (items.length == 1) {
                            return new Locale(items[0]);
                        }
                    }
                }
            }
        }
        throw new IllegalArgumentException("Can not parse language tag: [" + languageTag + "]");
    }

    /**
     * Wraps a platform {@link LocaleList}.
     */
    public static LocaleListCompat wrapList(LocaleList list) {
        return new LocaleListCompat(new LocaleListPlatformImpl(list));
    }

    private LocaleListImpl impl;

    /**
     * Private, so instances come only from create or wrapList.
     */
    private LocaleListCompat(LocaleListImpl impl) {
        this.impl = impl;
    }

    public Locale getLocale(int index) {
        return impl.get(index);
    }

    @Override
    public boolean equals(Object other) {
        return (other instanceof LocaleListCompat) && impl.equals(((LocaleListCompat) other).impl);
    }

    @Override
    public int hashCode() {
        return impl.hashCode();
    }

    @Override
    public String toString() {
        return impl.toString();
    }

}
