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
// mapState, isContentSecurityEnabled on PrefsHolder.store() and kotlin's Result.Failure) is in
// src/main/java/unnamed/DialogFactory.java. They join it when what they name exists:
// - the interfaces CandidateFinder, TypeHolder, Marker (no file), AdapterFactory (pending) and
//   their members (findCandidates, findAllCandidates, isNotAnnotated, getExtraCandidates,
//   createAdapter, findByTypeAndContext, getType): ModuleContext, Annotated, ExcludeMarker,
//   TypeAdapter, TypeInfo, ClassId, ResolvedType (no file), EmptyList (pending); convert (the
//   built ObjectConverter's): ConvertibleInput (no file);
// - parseType, toDescriptor: JvmType, PrimitiveKind, PrimitiveType, ArrayType, ObjectType,
//   StringsKt (no file);
// - deleteSpansAroundSelection: BatchEditor, ExcludedSpan (no file);
// - getImageCache, createClient, createClientWithAllInterceptors,
//   createClientWithRespectPerformance: ImageCacheStore, RC, FetcherContext, Defaults,
//   IoDispatcher, Dispatchers, DefaultDispatcher, FileWriter, UriCompat, ImageLoader, URLPair,
//   BaseDecoders, AdditionalDecoder, ModernDecoder, LegacyDecoder, ComponentRegistry,
//   PerformanceInterceptor, Performance, SpUtils, ContextHolder (no file),
//   CommDomain.parseFileUrl (CommDomainCases, pending);
// - createDecoder, isMetadataFormat: MathUtil, AudioConfig, TableDecoder, IcyDecoder, Id3Decoder,
//   LogFormat (no file), SpliceCommandParser (pending);
// - getInstance: DiskCacheHolder (no file);
// - toString kinds 21 and 25: Reflection, KeyType (no file), AppLogger.concat (no member).
public final class DialogFactoryCases implements CandidateFinder, ObjectConverter, TypeHolder, AdapterFactory, Marker {
    public final int kind;

    public DialogFactoryCases(int i) {
        this.kind = i;
    }


    /**
     * Reads one type descriptor; an empty string throws StringIndexOutOfBoundsException. "[I"
     * becomes an ArrayType of the int primitive.
     */
    public static JvmType parseType(String str) {
        char charAt = str.charAt(0);
        PrimitiveKind primitive = null;
        for (PrimitiveKind candidate : PrimitiveKind.values()) {
            if (candidate.descriptor.charAt(0) == charAt) {
                primitive = candidate;
                break;
            }
        }
        // Primitive letters are checked before 'V', '[' and 'L', so a PrimitiveKind whose
        // descriptor starts with one of those would take over that letter.
        if (primitive != null) {
            return new PrimitiveType(primitive);
        }
        if (charAt == 'V') {
            return new PrimitiveType(null);
        }
        if (charAt == '[') {
            return new ArrayType(parseType(str.substring(1)));
        }
        if (charAt == 'L') {
            StringsKt.expectChar(str, ';');
        }
        // Strips the first and last character, so "Ljava/lang/String;" gives "java/lang/String".
        return new ObjectType(str.substring(1, str.length() - 1));
    }

    /**
     * Deletes only when an ExcludedSpan touches the range around a collapsed cursor. The range
     * then grows to cover every such span whole.
     */
    public static boolean deleteSpansAroundSelection(BatchEditor batchEditor, Editable editable, int beforeLength, int afterLength, boolean inCodePoints) {
        if (editable == null || beforeLength < 0 || afterLength < 0) {
            return false;
        }
        int selectionStart = Selection.getSelectionStart(editable);
        int selectionEnd = Selection.getSelectionEnd(editable);
        // A missing selection or a non-empty one leaves the text unchanged.
        if (selectionStart == -1 || selectionEnd == -1 || selectionStart != selectionEnd) {
            return false;
        }
        int end;
        if (inCodePoints) {
            // 按码点向前/向后移动；遇到不成对的代理字符时视为无效
            int remainingBefore = Math.max(beforeLength, 0);
            int textLength = editable.length();
            startSearch:
            {
                if (selectionStart >= 0 && textLength >= selectionStart && remainingBefore >= 0) {
                    invalidStart:
                    while (true) {
                        boolean pendingLow = false;
                        while (true) {
                            if (remainingBefore == 0) {
                                break startSearch;
                            }
                            // Running past the start clamps to 0, unless we stopped between a low
                            // surrogate and its high surrogate.
                            if (--selectionStart < 0) {
                                if (pendingLow) {
                                    break invalidStart;
                                }
                                selectionStart = 0;
                                break startSearch;
                            }
                            char c = editable.charAt(selectionStart);
                            // A low surrogate must be preceded by a high surrogate. The pair
                            // counts as one code point.
                            if (pendingLow) {
                                if (!Character.isHighSurrogate(c)) {
                                    break invalidStart;
                                }
                                remainingBefore--;
                                break;
                            }
                            if (!Character.isSurrogate(c)) {
                                remainingBefore--;
                                continue;
                            }
                            // A lone high surrogate found while walking backward makes the range
                            // invalid.
                            if (Character.isHighSurrogate(c)) {
                                break invalidStart;
                            }
                            pendingLow = true;
                        }
                    }
                }
                selectionStart = -1;
            }
            int remainingAfter = Math.max(afterLength, 0);
            end = editable.length();
            endSearch:
            {
                if (selectionEnd >= 0 && end >= selectionEnd && remainingAfter >= 0) {
                    invalidEnd:
                    while (true) {
                        boolean pendingHigh = false;
                        while (true) {
                            if (remainingAfter == 0) {
                                end = selectionEnd;
                                break endSearch;
                            }
                            // Reaching the end of the text leaves end at the text length, unless a
                            // high surrogate is still waiting for its low surrogate.
                            if (selectionEnd >= end) {
                                if (pendingHigh) {
                                    break invalidEnd;
                                }
                                break endSearch;
                            }
                            char c = editable.charAt(selectionEnd);
                            if (pendingHigh) {
                                if (!Character.isLowSurrogate(c)) {
                                    break invalidEnd;
                                }
                                remainingAfter--;
                                selectionEnd++;
                                break;
                            }
                            if (!Character.isSurrogate(c)) {
                                remainingAfter--;
                                selectionEnd++;
                                continue;
                            }
                            if (Character.isLowSurrogate(c)) {
                                break invalidEnd;
                            }
                            // The high surrogate is consumed now, and the next char must complete
                            // the pair.
                            selectionEnd++;
                            pendingHigh = true;
                        }
                    }
                }
                end = -1;
            }
            if (selectionStart == -1 || end == -1) {
                return false;
            }
        } else {
            // Counts are in chars and clamped to the text. For a cursor at 5 in 8 chars, with
            // before 3 and after 10, the range is [2, 8].
            selectionStart = Math.max(selectionStart - beforeLength, 0);
            end = Math.min(selectionEnd + afterLength, editable.length());
        }
        ExcludedSpan[] spans = editable.getSpans(selectionStart, end, ExcludedSpan.class);
        if (spans == null || spans.length <= 0) {
            return false;
        }
        for (ExcludedSpan excludedSpan : spans) {
            // Widens the range to whole spans. A span at [1, 4] turns [2, 8] into [1, 8].
            selectionStart = Math.min(editable.getSpanStart(excludedSpan), selectionStart);
            end = Math.max(editable.getSpanEnd(excludedSpan), end);
        }
        int deleteStart = Math.max(selectionStart, 0);
        int deleteEnd = Math.min(end, editable.length());
        // The delete is wrapped in a batch edit so it is reported as a single edit.
        batchEditor.beginBatchEdit();
        editable.delete(deleteStart, deleteEnd);
        batchEditor.endBatchEdit();
        return true;
    }

    /**
     * Inverse of parseType. An array of ObjectType "java/lang/String" gives "[Ljava/lang/String;",
     * and a PrimitiveType with no kind gives "V".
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
        // Any other JvmType subtype is logged and gives null.
        if (!(type instanceof ObjectType)) {
            Logger2.logError();
            return null;
        }
        return "L" + ((ObjectType) type).internalName + ";";
    }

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
        // True only when ExcludeMarker.NAME is absent from the annotations.
        return !annotated.getAnnotations().contains(ExcludeMarker.NAME);
    }

    @Override
    public Object convert(Object value) {
        // Any value that is not a ConvertibleInput throws ClassCastException.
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
        // This type does not supply a resolved type, so any call throws.
        throw new IllegalStateException("This method should not be called");
    }

    public ImageCacheStore getImageCache(Context context) {
        // Lock-free fast path once the shared store exists.
        ImageCacheStore cache = RC.videoLoader;
        if (cache != null) {
            return cache;
        }
        ImageCacheStore created;
        synchronized (this) {
            // Checked again under the lock, so a thread that waited reuses the store another
            // thread just published.
            created = RC.videoLoader;
            if (created == null) {
                FetcherContext fetcherCoroutineContext = Defaults.FETCHER_CONTEXT;
                IoDispatcher ioCoroutineDispatcher = Dispatchers.IO_DISPATCHER;
                DefaultDispatcher decoderCoroutineContext = DefaultDispatcher.INSTANCE;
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
                    // 52428800 bytes is 50 MiB.
                    usableSpace = 52428800L; // 50 * 1024 * 1024
                }
                created = new ImageCacheStore(usableSpace, decoderCoroutineContext, fetcherCoroutineContext, directory);
                // Published only after the store is fully built, so the fast path never sees a
                // partial one.
                RC.videoLoader = created;
            }
        }
        return created;
    }

    /**
     * Same as createClient, with AdditionalDecoder added between the default and the
     * version-specific decoder.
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
        // API 28 and above uses ModernDecoder, older versions LegacyDecoder. Exactly one of them
        // is added.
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
                SpUtils.toImmutable(mappers));

        // All three client variants share the one store from getImageCache.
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

    public ImageLoader createClientWithRespectPerformance(Context context) {
        ContextHolder builder = new ContextHolder(context);
        URLPair urlPair = URLPair.INSTANCE;
        builder.setApiClient(URLPair.currentService());

        List emptyList = new ArrayList();
        List emptyList2 = new ArrayList();
        List emptyList3 = new ArrayList();
        List emptyList4 = new ArrayList();
        List mappers = new ArrayList();
        // This variant uses only the performance interceptor, without the default or
        // version-specific decoders.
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
     * Returns null, after a warning, for a null or unsupported MIME type. Keep these cases in step
     * with isMetadataFormat.
     */
    public MathUtil createDecoder(AudioConfig format) {
        String str = format.mimeType;
        if (str != null) {
            switch (str) {
                case "application/vnd.dvb.ait":
                    // The same TableDecoder class serves two formats, selected by its argument.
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
        Logger2.warn(LogFormat.format("Attempted to create decoder for unsupported MIME type: ", str));
        return null;
    }

    /**
     * Lazily creates one shared DiskCacheHolder. The second check under the lock stops two threads
     * that both saw null from each creating one.
     */
    public DiskCacheHolder getInstance() {
        DiskCacheHolder holder = DiskCacheHolder.instance;
        if (holder == null) {
            synchronized (this) {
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
            case 21: {
                // Format is "CreationExtras.Key@" plus the hash in hex, then the type name in
                // angle brackets. A hash of 255 gives "CreationExtras.Key@ff<String>" for kind 25.
                int hash = hashCode();
                ProxyModeHolder.requireRadix(16);
                String string = Integer.toString(hash, 16);
                string.getClass();
                return AppLogger.concat("CreationExtras.Key@", string, "<", Reflection.INSTANCE.classOf(KeyType.class).simpleName(), ">");
            }
            case 25: {
                int hash = hashCode();
                ProxyModeHolder.requireRadix(16);
                String string = Integer.toString(hash, 16);
                string.getClass();
                return AppLogger.concat("CreationExtras.Key@", string, "<", Reflection.INSTANCE.classOf(String.class).simpleName(), ">");
            }
            default:
                return super.toString();
        }
    }

    /**
     * Accepts exactly the five MIME types that createDecoder handles. A null type gives false.
     */
    public boolean isMetadataFormat(AudioConfig format) {
        String str = format.mimeType;
        return "application/id3".equals(str) || "application/x-emsg".equals(str) || "application/x-scte35".equals(str) || "application/x-icy".equals(str) || "application/vnd.dvb.ait".equals(str);
    }
}
