/*
 * Wraps a list of locales, parsed from a comma-separated tag string or given directly. The backing
 * impl is chosen by API level: a platform LocaleList from API 24, otherwise a legacy array.
 * Equality, hashing and text form all delegate to that impl.
 */
package unnamed;

import android.os.Build;

import java.util.Locale;

public final class AppLocaleList {
	/**
	 * Built from zero locales and returned for null or empty tag strings.
	 */
	public static final AppLocaleList EMPTY = forLocales();
	public final LocaleListImpl impl;

	public AppLocaleList(LocaleListImpl impl) {
		super();
		this.impl = impl;
	}

	public static AppLocaleList forLanguageTags(String tags) {
		if (tags != null && !tags.isEmpty()) {

			// The -1 limit keeps trailing empty parts, so "en,fr," yields three entries; parts are
			// not trimmed before Locale.forLanguageTag.
			String[] parts = tags.split(",", -1);
			int length = parts.length;
			Locale[] locales = new Locale[length];

			for(int i = 0; i < length; ++i) {
				locales[i] = Locale.forLanguageTag(parts[i]);
			}
			return forLocales(locales);
		} else {
			return EMPTY;
		}
	}

	public static AppLocaleList forLocales(Locale... locales) {
		AppLocaleList result;
		// The platform LocaleList exists from API 24 on.
		if (Build.VERSION.SDK_INT >= 24) {
			result = new AppLocaleList(new PlatformLocaleList(LocaleListHelper.createLocaleList(locales)));
		} else {
			result = new AppLocaleList(new LegacyLocaleList(locales));
		}

		return result;
	}

	@Override
	public final boolean equals(Object obj) {
		// Two lists are equal only when their impls are equal.
		if (obj instanceof AppLocaleList) {
			AppLocaleList other = (AppLocaleList)obj;
			return this.impl.equals(other.impl);
		} else {
			return false;
		}
	}

	@Override
	public final int hashCode() {
		return this.impl.hashCode();
	}

	@Override
	public final String toString() {
		return this.impl.toString();
	}
}
