package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Trace;

import java.util.List;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class FontLoader {
    public static final LruTypefaceCache typefaceCache = new LruTypefaceCache(16);
    public static final Object lock = new Object();
    public static final RequestLockHolder requestLock = new RequestLockHolder(0);
    public static final ThreadPoolExecutor fontExecutor;

    static {
        // The maximum pool size is 1, so requests run one at a time; extra requests wait in the
        // unbounded deque. With core timeout allowed, an idle thread ends after 10000 ms.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(0, 1, 10000L, TimeUnit.MILLISECONDS, new LinkedBlockingDeque<>(), new FontThreadFactory(3));

        executor.allowCoreThreadTimeOut(true);

        fontExecutor = executor;
    }

    /**
     * Writes each id as "id-style" and separates entries with ';'. For example, ids a and b with
     * style 1 give "a-1;b-1". An empty list gives "".
     */
    public static String buildCacheKey(List fonts, int style) {
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < fonts.size(); i++) {
            sb.append(((FontQuery) fonts.get(i)).id);
            sb.append("-").append(style);
            if (i < fonts.size() - 1) {
                sb.append(";");
            }
        }

        return sb.toString();
    }

    /**
     * A cache hit returns at once. Otherwise fonts are fetched and the provider status is mapped
     * to a result code. Only a non-null Typeface is cached. NameNotFoundException yields -1, and a
     * null typeface yields -3.
     */
    public static FontResult loadFont(String key, Context context, List fonts, int style) {
        int status;
        ResultHolder holder;
        Typeface cachedTypeface;

        // The finally at the end closes this section on every path, including the cache hit and
        // the -1 return.
        TraceHelper.beginSection("getFontSync");

        try {
            cachedTypeface = (Typeface) typefaceCache.get(key);
            if (cachedTypeface != null) {
                return new FontResult(cachedTypeface);
            }

            try {
                holder = FontFetcher.fetch(context, fonts);
            } catch (PackageManager.NameNotFoundException e) {
                return new FontResult(-1);
            }

            List fontList = (List) holder.value;
            int providerStatus = holder.status;

            // 0 = all fonts found, negative result codes collapse to -3
            switch (providerStatus) {
                case 0:
                    FontEntry[] infos = (FontEntry[]) fontList.get(0);

                    // A missing or empty first entry gives 1. Otherwise the first non-zero
                    // per-font code decides the status, and any negative code becomes -3.
                    if (infos != null && infos.length != 0) {
                        status = 0;

                        for (FontEntry fontInfo : infos) {
                            int resultCode = fontInfo.resultCode;
                            if (resultCode != 0) {
                                status = resultCode < 0 ? -3 : resultCode;
                                break;
                            }
                        }
                    } else {
                        status = 1;
                    }
                    break;
                case 1:
                    status = -2;
                    break;
                default:
                    status = -3;
                    break;
            }

            if (status != 0) {
                return new FontResult(status);
            }

            Typeface typeface;
            // The fallback path runs only on API 29 and above, and only with more than one font
            // list. Otherwise only the first list is used.
            if (fontList.size() > 1 && Build.VERSION.SDK_INT >= 29) {
                TraceHelper.beginSection("TypefaceCompat.createFromFontInfoWithFallback");
                // endSection runs in finally so the trace sections stay balanced even if creation
                // throws.
                try {
                    typeface = TypefaceFactory.impl.createFromFontInfoWithFallback(context, fontList, style);
                } finally {
                    Trace.endSection();
                }
            } else {
                FontEntry[] fontInfos = (FontEntry[]) fontList.get(0);
                TraceHelper.beginSection("TypefaceCompat.createFromFontInfo");
                try {
                    typeface = TypefaceFactory.impl.createFromFontInfo(context, fontInfos, style);
                } finally {
                    Trace.endSection();
                }
            }

            if (typeface != null) {
                typefaceCache.put(key, typeface);
                return new FontResult(typeface);
            }
            return new FontResult(-3);
        } finally {
            Trace.endSection();
        }
    }
}
