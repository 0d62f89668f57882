/*
 * Builds image caches from the context held in a binding. Type 0 creates a new memory cache sized
 * from the app's memory class. Any other type returns a process-wide disk cache, which is created
 * under the cache directory the first time it is asked for. invoke does this work on every call.
 * Only the disk branch reuses an earlier result, through a static field guarded by a lock.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.StatFs;

import java.io.File;

public final class ImageCacheFactory implements AnalyticsLogger {
    public final RealtimeLogBinding holder;
    /**
     * 0 selects the memory cache and any other value selects the disk cache.
     */
    public final int type;

    public ImageCacheFactory(RealtimeLogBinding realtimeLogBinding, int i) {
        this.type = i;
        this.holder = realtimeLogBinding;
    }

    @Override
    public final Object invoke() {
        int memoryClass;
        double memoryBytes;
        int kind = this.type;
        RealtimeLogBinding realtimeLogBinding = this.holder;
        switch (kind) {
            case 0: {
                Context context = (Context) realtimeLogBinding.context;
                Bitmap.Config[] configs = ImageUtils.SDKInt;
                // Low-RAM devices get a smaller share of the app's memory class.
                double softLimitFraction = 0.2d;
                try {
                    Object systemService = context.getSystemService(ActivityManager.class);
                    systemService.getClass();
                    // If the ActivityManager cannot be obtained or queried, the exception is
                    // swallowed and the 0.2 fraction stays.
                    if (((ActivityManager) systemService).isLowRamDevice()) {
                        softLimitFraction = 0.15d;
                    }
                } catch (Exception unused) {
                }
                MultiTypeHolder multiTypeHolder = new MultiTypeHolder(5, (byte) 0);
                if (softLimitFraction > 0.0d) {
                    Bitmap.Config[] memoryConfigs = ImageUtils.SDKInt;
                    try {
                        Object systemService = context.getSystemService(ActivityManager.class);
                        systemService.getClass();
                        ActivityManager activityManager = (ActivityManager) systemService;
                        // Apps with FLAG_LARGE_HEAP (1048576) set use the large memory class. If
                        // reading either class fails, 256 MB is assumed.
                        if ((context.getApplicationInfo().flags & 1048576) != 0) {
                            memoryClass = activityManager.getLargeMemoryClass();
                        } else {
                            memoryClass = activityManager.getMemoryClass();
                        }
                    } catch (Exception unused) {
                        memoryClass = 256;
                    }
                    memoryBytes = memoryClass * 1024.0d * 1024.0d;
                } else {
                    memoryBytes = 0.0d;
                }
                // Example: a memory class of 256 at fraction 0.2 gives 0.2 * 256 * 1048576 =
                // 53687091 bytes. A size of 0 or less falls back to a CountedCache built with 16.
                int maxSize = (int) (softLimitFraction * memoryBytes);
                MemoryCacheTier memoryCache = maxSize > 0 ? new ConnectivityBinding(maxSize, multiTypeHolder) : new CountedCache(16, multiTypeHolder);
                return new ImageCache(memoryCache, multiTypeHolder);
            }
            default: {
                DiskCacheSingleton lock = DiskCacheSingleton.INSTANCE;
                Context context = (Context) realtimeLogBinding.context;
                DiskCacheStore diskCache;
                // Holding the lock means creation runs once even when several threads ask at the
                // same time. Later calls find the stored instance and skip creation.
                synchronized (lock) {
                    diskCache = DiskCacheSingleton.diskCache;
                    if (diskCache == null) {
                        CacheFileSystem fileSystem = CacheFileSystems.SYSTEM;
                        CacheDispatcher dispatcher = CacheDispatchers.IO;
                        CacheOptions options = CacheOptions.DEFAULT;
                        Bitmap.Config[] configs = ImageUtils.SDKInt;
                        File cacheDir = context.getCacheDir();
                        // A null cache directory is treated as fatal and the exception reaches the
                        // caller.
                        if (cacheDir == null) {
                            throw new IllegalStateException("cacheDir == null");
                        }
                        cacheDir.mkdirs();
                        File directory = FileExtensions.resolve(cacheDir, "image_cache");
                        String separator = CachePath.DIRECTORY_SEPARATOR;
                        CachePath path = CachePathFactory.of(directory);
                        // 2% of the volume size, clamped between 10 MB and 250 MB.
                        long maxSize;
                        if (0.02 > 0.0) {
                            maxSize = 10485760L;
                            // The 10485760-byte minimum is set before StatFs is read, so if
                            // reading the volume fails, that minimum becomes the size.
                            try {
                                File cacheFile = path.toFile();
                                cacheFile.mkdir();
                                String absolutePath = cacheFile.getAbsolutePath();
                                StatFs statFs = new StatFs(absolutePath);
                                // Example: a 64 GB volume gives about 1.28 GB, which is clamped
                                // down to 262144000 bytes. A 256 MB volume gives about 5 MB, which
                                // is raised to 10485760 bytes.
                                maxSize = RangeUtils.coerceIn((long) (0.02 * statFs.getBlockCountLong() * statFs.getBlockSizeLong()),
                                        10485760L, 262144000L);
                            } catch (Exception unused) {
                            }
                        } else {
                            maxSize = 0L;
                        }
                        // Stored in the static field inside the lock, so every later call returns
                        // this same disk cache.
                        diskCache = DiskCacheSingleton.diskCache = new DiskCacheStore(maxSize, options, fileSystem, path);
                    }
                }
                return diskCache;
            }
        }
    }
}
