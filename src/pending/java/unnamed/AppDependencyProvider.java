/*
 * Acts as a factory for lazily supplied values. Each instance carries a fixed number, and invoke
 * uses it to pick one branch that builds or fetches a dependency, such as a service client, a
 * cache, a reflective handle, an encoding hint map or a default string. Instances hold no other
 * state, so each call to invoke builds or looks up its value again. Values are shared only through
 * the static holders the branches read, such as the lock-guarded singleton in the range-fetcher
 * branch. Any number not matched by a case falls through to building a catalog file name.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteTransactionListener;
import android.os.CancellationSignal;
import android.os.StatFs;
import android.view.inputmethod.InputMethodManager;

import com.at.welnonix.app.ArkApplication;
import com.at.welnonix.export.marketing.entity.AdItem;
import com.at.welnonix.marketing.http.MarketingApiExtKt;
import com.at.welnonix.mine.http.ApiExtKt;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;

public final class AppDependencyProvider implements AnalyticsLogger {
   /**
    * Fixed at construction; it alone decides which branch of invoke runs, for the life of the
    * instance.
    */
   public final int selector;

   public AppDependencyProvider(int selector) {
      this.selector = selector;
   }

   /**
    * Behaves exactly like the one-argument constructor; the second argument is discarded.
    */
   public AppDependencyProvider(int selector, Object ignored) {
      this.selector = selector;
   }

   @Override
   public final Object invoke() {
      switch (this.selector) {
         case 0:
            // nextInt yields 0 to 2147418111, so adding 65536 gives a value from 65536 up to
            // Integer.MAX_VALUE, with no overflow and never below 65536.
            return RandomHolder.shared.random().nextInt(2147418112) + 65536;
         case 1: {
            com.squareup.moshi.d moshi = DisplayAdsCache.moshi;
            return moshi.b(HttpCache.newParameterizedType(List.class, AdItem.class), JsonAnnotations.EMPTY, null);
         }
         case 2:
            return new ApkFileHelper(new HttpClient());
         case 3:
            return new BackgroundWorker();
         case 4: {
            int initialState = ArkApplication.INITIAL_STATE;
            // Yields the shared delay value when it has at least one character, otherwise an empty
            // string.
            return (String)(DelayKt.delayValue.length() <= 0 ? "" : DelayKt.delayValue);
         }
         case 5: {
            int initialState = ArkApplication.INITIAL_STATE;
            return SessionProvider.getInstance().current();
         }
         case 6:
            return new String[0];
         case 7:
            return DelayKt.defaultValue;
         case 8: {
            String[] baseArgs = DelayKt.baseArgs;
            Object[] extraArgs = (Object[]) WebContent.callFactory.invoke();
            int baseLength = baseArgs.length;
            int extraLength = extraArgs.length;
            // copyOf keeps the runtime type String[], so the cast on return holds; with 2 base and
            // 3 extra entries, the result has length 5 and the extras land at indexes 2 to 4. Any
            // extra element that is not a String makes arraycopy throw ArrayStoreException.
            Object[] merged = Arrays.copyOf(baseArgs, baseLength + extraLength);
            System.arraycopy(extraArgs, 0, merged, baseLength, extraLength);
            return (String[]) merged;
         }
         case 9:
            return new ArkLogUploader();
         case 10:
            return ApiExtKt.apiService();
         case 11: {
            HttpClient base = WebContent.currentService();
            HttpClientBuilder builder = new HttpClientBuilder();
            // The new client reuses the current service's dispatcher and connection pool, so both
            // clients share threads and pooled connections.
            builder.dispatcher(base.dispatcher);
            builder.connectionPool(base.connectionPool);
            return new HttpClient(builder);
         }
         case 12:
            return WebContent.currentService();
         case 13: {
            Iterable baseUrls = UrlConfig.baseUrls;
            // Presizes the list to the size of the URL collection, or to 10 when no size is known,
            // then keeps only each URL's last segment after '/'.
            ArrayList list = new ArrayList<>(IterableUtils.collectionSizeOrDefault(baseUrls, 10));
            for (String url : (Iterable<String>) baseUrls) {
               list.add(StringUtils.getTailPathSegment(url, '/'));
            }
            // distinct path segments
            return (String[]) CollectionUtils.toList(CollectionUtils.toSet(list)).toArray(new String[0]);
         }
         case 14: {
            // Hints for encoding: UTF-8 text, error correction level H, and a margin of zero.
            EnumMap map = new EnumMap<>(EncodeHint.class);
            map.put(EncodeHint.CHARACTER_SET, "utf-8");
            map.put(EncodeHint.ERROR_CORRECTION, ErrorCorrection.H);
            map.put(EncodeHint.MARGIN, Integer.valueOf(0));
            return map;
         }
         case 15: {
            CacheFileSystem fileSystem = FileSystems.system;
            IoDispatcher dispatcher = IoDispatcher.INSTANCE;
            File cacheDir = AppContext.get().getCacheDir();
            // The cache lives in an image_cache subdirectory of the app's cache directory.
            File cacheDirectory = FileExt.resolve(cacheDir, "image_cache");
            CachePath cacheDirectoryPath = PathUtils.toPath(cacheDirectory);
            long diskCacheSize;
            // disk-fraction sizing is disabled (fraction 0.0), so the fixed size is used
            if (0.0 > 0.0) {
               diskCacheSize = 10485760L;
               try {
                  File directory = cacheDirectoryPath.toFile();
                  directory.mkdir();
                  String directoryPath = directory.getAbsolutePath();
                  StatFs stat = new StatFs(directoryPath);
                  // The computed byte count would be clamped between 10 MiB and 250 MiB, and the
                  // 10 MiB start value remains if StatFs fails.
                  diskCacheSize = RangeUtils.coerceIn((long) (0.0 * stat.getBlockCountLong() * stat.getBlockSizeLong()), 10485760L,
                        262144000L);
               } catch (Exception e) {
                  // keep the minimum size
               }
            } else {
               // 104857600 bytes is a fixed 100 MiB cache size.
               diskCacheSize = 104857600L;
            }
            return new DiskCache2(diskCacheSize, dispatcher, fileSystem, cacheDirectoryPath);
         }
         case 16: {
            RangeFetcher instance = RangeFetcher.instance;
            if (instance == null) {
               synchronized (RangeFetcher.defaultHelper) {
                  // Re-reading under the lock stops two threads that both saw null from each
                  // creating an instance.
                  instance = RangeFetcher.instance;
                  if (instance == null) {
                     instance = new RangeFetcher();
                     RangeFetcher.instance = instance;
                  }
               }
            }
            return instance;
         }
         case 17:
            return ApiExtKt.apiService();
         case 18:
            try {
               // Any failure, whether the method is missing or access is refused, yields null
               // rather than an exception.
               Method method = SQLiteDatabase.class.getDeclaredMethod("getThreadSession");
               method.setAccessible(true);
               return method;
            } catch (Throwable e) {
               return null;
            }
         case 19:
            try {
               // beginTransaction is looked up on the declared return type of the thread-session
               // method. The result is null if that method is null or any lookup step throws.
               Method threadSession = (Method) ReflectionCache.threadSessionMethod.getValue();
               if (threadSession != null) {
                  Class returnType = threadSession.getReturnType();
                  if (returnType != null) {
                     Class[] parameterTypes = new Class[]{int.class, SQLiteTransactionListener.class, int.class, CancellationSignal.class};
                     return returnType.getDeclaredMethod("beginTransaction", parameterTypes);
                  }
               }
            } catch (Throwable e) {
            }
            return null;
         case 20:
            return new HttpClient();
         case 21: {
            ServedViewAccessor accessor;
            // Only NoSuchFieldException selects the no-op accessor; any other exception thrown by
            // the lookups or setAccessible reaches the caller.
            try {
               Field servedViewField = InputMethodManager.class.getDeclaredField("mServedView");
               servedViewField.setAccessible(true);
               Field nextServedViewField = InputMethodManager.class.getDeclaredField("mNextServedView");
               nextServedViewField.setAccessible(true);
               Field handlerField = InputMethodManager.class.getDeclaredField("mH");
               handlerField.setAccessible(true);
               accessor = new ReflectiveServedViewAccessor(handlerField, servedViewField, nextServedViewField);
            } catch (NoSuchFieldException e) {
               // fields not present on this platform version
               accessor = NoOpServedViewAccessor.INSTANCE;
            }
            return accessor;
         }
         case 22:
            return WebContent.currentService();
         case 23:
            // Cases 23 to 25 all return the same unit instance.
            return UnitValue.INSTANCE;
         case 24:
            return UnitValue.INSTANCE;
         case 25:
            return UnitValue.INSTANCE;
         case 26:
            return new com.squareup.moshi.d(new IntOptions(1));
         case 27:
            return Logger3.INSTANCE;
         case 28:
            return MarketingApiExtKt.marketingApiService();
         default: {
            String delayValue = DelayKt.delayValue;
            // A blank delay value falls back to default, so a value of spaces gives
            // nav_catalog.default.catalog.
            String catalogName = !StringUtils.isBlank(delayValue) ? delayValue : "default";
            return StringConcat.of("nav_catalog.", catalogName, ".catalog");
         }
      }
   }
}
