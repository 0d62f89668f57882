/*
 * Converts JVM type descriptors to and from JvmType trees, returns empty or null results for the
 * lookup interfaces it implements, and builds image-loading and metadata-decoding parts.
 * getImageCache and getInstance each create one shared object with double-checked locking on
 * DialogFactoryCases.class, so the two share a lock. The three loader builders differ only in
 * their decoder lists and all reuse the one cache from getImageCache. Only toString reads kind.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.StatFs;
import android.text.Editable;
import android.text.Selection;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

// The parts of the merged DialogFactory that wait; its built part (the static instances, OkHttp's
// ALPN protocol names and their length-prefixed bytes, isDalvikRuntime, showSecurityVerifyDialog,
// mapState, isContentSecurityEnabled on PrefsHolder.store() and kotlin's Result.Failure,
// deleteSpansAroundSelection on InputConnection and emoji2's EmojiSpan, isMetadataFormat on media3's
// Format, toString's kind 25 on kotlin's Reflection) is in src/main/java/unnamed/DialogFactory.java. They join it when what they name exists:
// - the interfaces CandidateFinder, TypeHolder, Marker (no file), AdapterFactory (pending) and
//   their members (findCandidates, findAllCandidates, isNotAnnotated, getExtraCandidates,
//   createAdapter, findByTypeAndContext, getType): ModuleContext, Annotated, ExcludeMarker,
//   TypeAdapter, TypeInfo, ClassId, ResolvedType (no file), EmptyList (pending); convert (the
//   built ObjectConverter's): ConvertibleInput (no file);
// - parseType, toDescriptor: JvmType, PrimitiveKind, PrimitiveType, ArrayType, ObjectType,
//   StringsKt (no file);
// - getImageCache, createClient, createClientWithAllInterceptors,
//   createClientWithRespectPerformance: ImageCacheStore, RC, FetcherContext, Defaults,
//   IoDispatcher, Dispatchers, DefaultDispatcher, FileWriter, UriCompat, ImageLoader, URLPair,
//   BaseDecoders, AdditionalDecoder, ModernDecoder, LegacyDecoder, ComponentRegistry,
//   PerformanceInterceptor, Performance, SpUtils, ContextHolder (no file),
//   CommDomain.parseFileUrl (CommDomainCases, pending);
// - createDecoder: MathUtil, AudioConfig, TableDecoder, IcyDecoder, Id3Decoder, LogFormat (no file),
//   SpliceCommandParser (pending), Logger2.warn (no member);
// - getInstance: DiskCacheHolder (no file);
// - toString kind 21: Reflection, KeyType (no file), AppLogger.concat (no member).
public final class DialogFactoryCases implements CandidateFinder, ObjectConverter, TypeHolder, AdapterFactory, Marker {
    public final int kind;

    public DialogFactoryCases(int i) {
        this.kind = i;
    }


    /**
     * Reads the first character: a primitive code, V for void, [ for an array of the rest, and
     * otherwise an object type named by the text between the first and last characters. Example:
     * "[Ljava/lang/String;" gives ArrayType(ObjectType("java/lang/String")). An empty string
     * throws at charAt(0).
     */
    public static JvmType parseType(String str) {
        char charAt = str.charAt(0);
        PrimitiveKind primitive = null;
        // The first PrimitiveKind whose descriptor starts with this character wins.
        for (PrimitiveKind candidate : PrimitiveKind.values()) {
            if (candidate.descriptor.charAt(0) == charAt) {
                primitive = candidate;
                break;
            }
        }
        if (primitive != null) {
            return new PrimitiveType(primitive);
        }
        if (charAt == 'V') {
            // Void is a PrimitiveType with a null kind, which toDescriptor turns back into "V".
            return new PrimitiveType(null);
        }
        if (charAt == '[') {
            return new ArrayType(parseType(str.substring(1)));
        }
        if (charAt == 'L') {
            StringsKt.expectChar(str, ';');
        }
        return new ObjectType(str.substring(1, str.length() - 1));
    }

    /**
     * Inverse of parseType, recursing through arrays; for example, an ArrayType of ObjectType
     * "a/B" gives "[La/B;". Any other JvmType calls Logger2.logError and returns null.
     */
    public static String toDescriptor(JvmType type) {
        type.getClass();
        if (type instanceof ArrayType) {
            return "[".concat(toDescriptor(((ArrayType) type).elementType));
        }
        if (type instanceof PrimitiveType) {
            PrimitiveKind primitive = ((PrimitiveType) type).primitive;
            return primitive != null ? primitive.descriptor : "V";
        }
        if (!(type instanceof ObjectType)) {
            Logger2.logError();
            return null;
        }
        return "L" + ((ObjectType) type).internalName + ";";
    }

    /**
     * This lookup and the other candidate lookups below return the shared EmptyList.INSTANCE.
     * Their getClass() calls only throw NullPointerException for null arguments.
     */
    @Override
    public Collection findCandidates(ModuleContext module) {
        return EmptyList.INSTANCE;
    }

    @Override
    public Collection findAllCandidates(ModuleContext module) {
        module.getClass();
        return EmptyList.INSTANCE;
    }

    @Override
    public boolean isNotAnnotated(ModuleContext module, Annotated annotated) {
        module.getClass();
        // True unless the annotations hold ExcludeMarker.NAME, so an element with no annotations
        // passes.
        return !annotated.getAnnotations().contains(ExcludeMarker.NAME);
    }

    @Override
    public Object convert(Object value) {
        // Only a cast: the same object comes back, and any other type throws ClassCastException.
        ConvertibleInput convertibleInput = (ConvertibleInput) value;
        return convertibleInput;
    }

    @Override
    public Collection getExtraCandidates(ModuleContext module) {
        return EmptyList.INSTANCE;
    }

    @Override
    public TypeAdapter createAdapter(TypeInfo typeInfo) {
        typeInfo.getClass();
        // Returns null for every TypeInfo once the null check passes.
        return null;
    }

    @Override
    public Collection findByTypeAndContext(ClassId classId, ModuleContext module) {
        classId.getClass();
        module.getClass();
        return EmptyList.INSTANCE;
    }

    @Override
    public ResolvedType getType() {
        throw new IllegalStateException("This method should not be called");
    }

    /**
     * The unlocked read serves every call after the first. The second read inside the lock stops
     * two racing first calls from each building a store.
     */
    public ImageCacheStore getImageCache(Context context) {
        ImageCacheStore cache = RC.videoLoader;
        if (cache != null) {
            return cache;
        }
        ImageCacheStore created;
        synchronized (DialogFactoryCases.class) {
            created = RC.videoLoader;
            if (created == null) {
                FetcherContext fetcherCoroutineContext = Defaults.FETCHER_CONTEXT;
                IoDispatcher ioCoroutineDispatcher = Dispatchers.IO_DISPATCHER;
                DefaultDispatcher decoderCoroutineContext = DefaultDispatcher.INSTANCE;
                // The directory is ad_image_cache under the first caller's cache dir; later calls
                // get the same store whatever context they pass.
                File cacheDirectory = FileWriter.join(context.getCacheDir(), "ad_image_cache");
                String separator = UriCompat.SEPARATOR;
                UriCompat directory = CommDomain.parseFileUrl(cacheDirectory);
                long usableSpace;
                // 磁盘比例为 0 时使用固定大小
                if (0.0d > 0.0d) {
                    usableSpace = 10485760L;
                    try {
                        File file2 = directory.toFile();
                        file2.mkdir();
                        String absolutePath = file2.getAbsolutePath();
                        StatFs statFs = new StatFs(absolutePath);
                        usableSpace = MathUtils.clamp((long) (0.0d * statFs.getBlockCountLong() * statFs.getBlockSizeLong()), 10485760L, 262144000L);
                    } catch (Exception ignored) {
                    }
                } else {
                    usableSpace = 52428800L; // 50 * 1024 * 1024
                }
                // Built from the size, the default dispatcher for decoding, the fetcher context
                // and the directory, then published to RC.videoLoader while the lock is still
                // held.
                created = new ImageCacheStore(usableSpace, decoderCoroutineContext, fetcherCoroutineContext, directory);
                RC.videoLoader = created;
            }
        }
        return created;
    }

    /**
     * Like createClient, plus AdditionalDecoder, which sits between BaseDecoders.DEFAULT and the
     * API-level decoder.
     */
    public ImageLoader createClientWithAllInterceptors(Context context) {
        ContextHolder builder = new ContextHolder(context);
        URLPair urlPair = URLPair.INSTANCE;
        builder.setApiClient(URLPair.currentService());
        List emptyList = new ArrayList();
        List emptyList2 = new ArrayList();
        List emptyList3 = new ArrayList();
        List emptyList4 = new ArrayList();
        List mappers = new ArrayList();
        mappers.add(BaseDecoders.DEFAULT);
        mappers.add(new AdditionalDecoder());
        // API 28 and up get ModernDecoder and older versions get LegacyDecoder, so exactly one of
        // the two is registered.
        if (Build.VERSION.SDK_INT >= 28) {
            mappers.add(new ModernDecoder());
        } else {
            mappers.add(new LegacyDecoder());
        }
        // Only the fifth list has entries; all five go through SpUtils.toImmutable.
        builder.registry = new ComponentRegistry(
                SpUtils.toImmutable(emptyList),
                SpUtils.toImmutable(emptyList2),
                SpUtils.toImmutable(emptyList3),
                SpUtils.toImmutable(emptyList4),
                SpUtils.toImmutable(mappers));

        // Shares the single store from getImageCache with every other loader built here.
        builder.setCache(getImageCache(context));

        return builder.build();
    }

    public ImageLoader createClient(Context context) {
        ContextHolder builder = new ContextHolder(context);
        URLPair urlPair = URLPair.INSTANCE;
        builder.setApiClient(URLPair.currentService());


        List emptyList = new ArrayList();
        List emptyList2 = new ArrayList();
        List emptyList3 = new ArrayList();
        List emptyList4 = new ArrayList();
        List mappers = new ArrayList();
        mappers.add(BaseDecoders.DEFAULT);

        
        if (Build.VERSION.SDK_INT >= 28) {
            mappers.add(new ModernDecoder());
        } else {
            mappers.add(new LegacyDecoder());
        }


        builder.registry = new ComponentRegistry(
                SpUtils.toImmutable(emptyList),
                SpUtils.toImmutable(emptyList2),
                SpUtils.toImmutable(emptyList3),
                SpUtils.toImmutable(emptyList4),
                SpUtils.toImmutable(mappers)
        );

        builder.setCache(getImageCache(context));

        return builder.build();
    }

    /**
     * Registers only PerformanceInterceptor(4, RESPECT_PERFORMANCE), with no API-level decoder and
     * no BaseDecoders.DEFAULT.
     */
    public ImageLoader createClientWithRespectPerformance(Context context) {
        ContextHolder builder = new ContextHolder(context);
        URLPair urlPair = URLPair.INSTANCE;
        builder.setApiClient(URLPair.currentService());

        List emptyList = new ArrayList();
        List emptyList2 = new ArrayList();
        List emptyList3 = new ArrayList();
        List emptyList4 = new ArrayList();
        List mappers = new ArrayList();
        mappers.add(new PerformanceInterceptor(4, Performance.RESPECT_PERFORMANCE));

        builder.registry = new ComponentRegistry(
                SpUtils.toImmutable(emptyList),
                SpUtils.toImmutable(emptyList2),
                SpUtils.toImmutable(emptyList3),
                SpUtils.toImmutable(emptyList4),
                SpUtils.toImmutable(mappers));

        builder.setCache(getImageCache(context));

        return builder.build();
    }

    /**
     * Maps the five MIME types that DialogFactory.isMetadataFormat accepts to one decoder each.
     * AIT and emsg both use TableDecoder, told apart by the argument 0 or 1.
     */
    public MathUtil createDecoder(AudioConfig format) {
        String str = format.mimeType;
        // The null check matters because a switch on a null String throws NullPointerException.
        if (str != null) {
            switch (str) {
                case "application/vnd.dvb.ait":
                    return new TableDecoder(0);
                case "application/x-icy":
                    return new IcyDecoder();
                case "application/id3":
                    return new Id3Decoder(null);
                case "application/x-emsg":
                    return new TableDecoder(1);
                case "application/x-scte35":
                    return new SpliceCommandParser();
                default:
                    break;
            }
        }
        // Unknown and null types are passed to Logger2.warn and give null, so callers must check
        // the result.
        Logger2.warn(LogFormat.format("Attempted to create decoder for unsupported MIME type: ", str));
        return null;
    }

    /**
     * Lazily creates DiskCacheHolder.instance with the same double-checked pattern and class lock
     * as getImageCache; kind plays no part.
     */
    public DiskCacheHolder getInstance() {
        DiskCacheHolder holder = DiskCacheHolder.instance;
        if (holder == null) {
            synchronized (DialogFactoryCases.class) {
                holder = DiskCacheHolder.instance;
                if (holder == null) {
                    holder = new DiskCacheHolder();
                    DiskCacheHolder.instance = holder;
                }
            }
        }
        return holder;
    }

    @Override
    public String toString() {
        switch (this.kind) {
            // Only kind 21 gets this key-style text, which ends with KeyType's simple name in
            // angle brackets; a hash of 255 gives the prefix "CreationExtras.Key@ff".
            case 21: {
                int hash = hashCode();
                ProxyModeHolder.requireRadix(16);
                String string = Integer.toString(hash, 16);
                string.getClass();
                return AppLogger.concat("CreationExtras.Key@", string, "<", Reflection.INSTANCE.classOf(KeyType.class).simpleName(), ">");
            }
            default:
                return super.toString();
        }
    }
}
