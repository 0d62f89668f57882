package unnamed;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.at.welnonix.mine.ui.ticket.TicketCreateActivity;
import com.altemex.router.api.facade.service.InterceptorService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.internal.publicsuffix.PublicSuffixDatabase;

/**
 * Stateless implementation of several callback interfaces, shared through seven separate
 * instances. Several overrides do nothing, and some always throw.
 */
public final class ConfigHolder implements CipherSuiteProvider, LooperListener, KernelLogListener, ItemSelectionListener, DataSourceProvider, WindowInsetsHandler, ResultCallback, DnsResolver2 {
    public static volatile ImageLoader imageLoader;
    public static final ConfigHolder instance1 = new ConfigHolder();
    public static final ConfigHolder instance2 = new ConfigHolder();
    public static final ConfigHolder instance3 = new ConfigHolder();
    public static final ConfigHolder instance4 = new ConfigHolder();
    public static final ConfigHolder instance5 = new ConfigHolder();
    public static final ConfigHolder instance6 = new ConfigHolder();
    public static final ConfigHolder instance7 = new ConfigHolder();

    // Binary search over newline-separated rules for the one matching the labels from labelIndex on.
    public static final String findMatchingRule(byte[] rules, byte[][] labels, int labelIndex) {
        byte[] ignored = PublicSuffixDatabase.e;
        int high = rules.length;
        int low = 0;
        while (low < high) {
            int mid = (low + high) / 2;
            // Move back to the start of the rule that contains the midpoint.
            while (mid > -1 && rules[mid] != 10) {
                mid--;
            }
            int start = mid + 1;
            int offset = 1;
            while (rules[start + offset] != 10) {
                offset++;
            }
            int end = start + offset;
            int ruleLength = end - start;
            int currentLabel = labelIndex;
            boolean expectDot = false;
            int labelByteIndex = 0;
            int ruleByteIndex = 0;
            int compareResult;
            while (true) {
                int labelByte;
                // A dot byte (46) is fed between labels, so separate labels compare like a dotted
                // name.
                if (expectDot) {
                    labelByte = 46;
                    expectDot = false;
                } else {
                    labelByte = labels[currentLabel][labelByteIndex] & 0xff;
                }
                // Bytes are compared unsigned, to match the byte-wise sort order of the rules.
                compareResult = labelByte - (rules[start + ruleByteIndex] & 0xff);
                if (compareResult != 0) {
                    break;
                }
                ruleByteIndex++;
                labelByteIndex++;
                if (ruleByteIndex == ruleLength) {
                    break;
                }
                if (labels[currentLabel].length != labelByteIndex) {
                    continue;
                }
                if (currentLabel == labels.length - 1) {
                    break;
                }
                currentLabel++;
                // Set to -1 because the dot step also increments it, so the next label starts at
                // byte 0.
                labelByteIndex = -1;
                expectDot = true;
            }
            // Positive means the labels sort after this rule, negative means before. On a common
            // prefix, the remaining lengths decide, and only equal lengths count as a match.
            if (compareResult >= 0) {
                if (compareResult > 0) {
                    low = end + 1;
                    continue;
                }
                int ruleBytesLeft = ruleLength - ruleByteIndex;
                int labelBytesLeft = labels[currentLabel].length - labelByteIndex;
                int labelCount = labels.length;
                for (int next = currentLabel + 1; next < labelCount; next++) {
                    labelBytesLeft += labels[next].length;
                }
                // More label bytes left means the labels sort after this rule. Fewer means they
                // sort before it, handled by high = mid below.
                if (labelBytesLeft >= ruleBytesLeft) {
                    if (labelBytesLeft <= ruleBytesLeft) {
                        Charset charset = StandardCharsets.UTF_8;
                        charset.getClass();
                        return new String(rules, start, ruleLength, charset);
                    }
                    low = end + 1;
                    continue;
                }
            }
            high = mid;
        }
        return null;
    }

    /**
     * Does nothing but log unless Router.initialized is already set. The Router singleton is
     * created once under the class lock, and the volatile-style double check avoids locking after
     * that. The looked-up service must be an InterceptorService, or the cast throws
     * ClassCastException.
     */
    public static void initInterceptorService() {
        if (!Router.initialized) {
            Logger2.log("Router::Init::Invoke init(context) first!");
            return;
        }
        if (Router.instance == null) {
            synchronized (Router.class) {
                if (Router.instance == null) {
                    Router.instance = new Router();
                }
            }
        }
        Router router = Router.instance;
        router.getClass();
        Object service = RoutePostcard.navigateWithContext(Router.build("/router/service/interceptor"), null, 3);
        service.getClass();
        ArkRouter.interceptorService = (InterceptorService) service;
    }



    /**
     * Only read-only collection classes have a mapping. For any other class, the precondition
     * helper is called, and null is returned only if that call returns.
     */
    public static ModuleContext mapReadOnlyToMutable(ModuleContext klass) {
        ClassFqName classId = ClassIdMapper.classIdOf(klass);
        String collectionsPackage = BuiltInMappings.collectionsPackage;
        PackageFqName packageFqName = (PackageFqName) BuiltInMappings.readOnlyToMutable.get(classId);
        if (packageFqName != null) {
            return ModuleLookup.moduleOf(klass).resolveMapped(packageFqName);
        }
        Preconditions.throwIllegalArgumentPair2(klass, "Given class ", " is not a read-only collection");
        return null;
    }

    /**
     * Returns null, after logging, until ArkRouter.initialized is set. Otherwise it creates the
     * singleton once and returns it.
     */
    public static ArkRouter getArkRouter() {
        if (!ArkRouter.initialized) {
            Logger2.log("RouterCore::Init::Invoke init(context) first!");
            return null;
        }
        if (ArkRouter.instance == null) {
            synchronized (ArkRouter.class) {
                if (ArkRouter.instance == null) {
                    ArkRouter.instance = new ArkRouter();
                }
            }
        }
        ArkRouter arkRouter = ArkRouter.instance;
        arkRouter.getClass();
        return arkRouter;
    }

    /**
     * The authority is the package name plus ".FileProvider" and has to match the declared
     * provider. FileProvider throws IllegalArgumentException for files outside its configured
     * paths.
     */
    public static Uri fileUri(Context context, File file) {
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".FileProvider", file);
        uri.getClass();
        return uri;
    }

    /**
     * Grants the URI to every app that can handle image capture, so whichever camera the user
     * picks can write to it. If the query fails, no grants are made.
     */
    public static void grantCameraPermissions(TicketCreateActivity ticketCreateActivity, Uri uri) {
        Object packageNames;
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        try {
            Iterable queryIntentActivities = ticketCreateActivity.getPackageManager().queryIntentActivities(intent, 0);
            queryIntentActivities.getClass();
            ArrayList found = new ArrayList();
            Iterator iterator = queryIntentActivities.iterator();
            while (iterator.hasNext()) {
                String packageName = null;
                ActivityInfo activityInfo = ((ResolveInfo) iterator.next()).activityInfo;
                if (activityInfo != null) {
                    ApplicationInfo applicationInfo = activityInfo.applicationInfo;
                    if (applicationInfo != null) {
                        packageName = applicationInfo.packageName;
                    }
                }
                if (packageName != null) {
                    found.add(packageName);
                }
            }
            packageNames = found;
        } catch (Throwable error) {
            packageNames = new FailureResult(error);
        }
        if (packageNames instanceof FailureResult) {
            packageNames = EmptyList2.INSTANCE;
        }
        // A set, so a package with several capture activities is granted once.
        Set set = ListUtils.toSet((List) packageNames);
        Iterator packageIterator = set.iterator();
        while (packageIterator.hasNext()) {
            String packageName = (String) packageIterator.next();
            // Each grant is tried on its own, so a failure for one package does not stop the rest.
            try {
                // Read and write access to the capture target.
                ticketCreateActivity.grantUriPermission(packageName, uri, 1 | 2);
            } catch (Throwable ignored) {
            }
        }
    }

    public static String getFileExtension(Context context, String uriString) {
        Object mimeType;
        try {
            mimeType = context.getContentResolver().getType(Uri.parse(uriString));
        } catch (Throwable error) {
            mimeType = new FailureResult(error);
        }
        // A failing resolver is treated like an unknown type, not as an error.
        if (mimeType instanceof FailureResult) {
            mimeType = null;
        }
        String type = (String) mimeType;
        if (type != null) {
            String extensionFromMimeType = MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
            if (extensionFromMimeType != null) {
                return extensionFromMimeType;
            }
        }
        String lowerCase = StringUtils.substringAfterLast('.', uriString, "").toLowerCase(Locale.ROOT);
        lowerCase.getClass();
        String substringBefore = StringUtils.substringBefore(lowerCase, '?');
        return StringUtils.isBlank(substringBefore) ? "jpg" : substringBefore;
    }


    @Override
    public boolean isSelectable(MenuModel menuModel) {
        return false;
    }

    @Override
    public void onItemChecked(MenuModel menuModel, boolean checked) {
    }

    /**
     * compareAndSet lets only the first call run, even across threads. Later calls return at once.
     * The observer is cancelled and cleared before the probe starts.
     */
    @Override
    public void stopListening() {
        if (!BaseUrlManager.startupDone.compareAndSet(false, true)) {
            return;
        }
        synchronized (BaseUrlManager.INSTANCE) {
            NetworkSnapshot networkSnapshot = BaseUrlManager.networkObserver;
            if (networkSnapshot != null) {
                AppGlobals.cancel(networkSnapshot);
            }
            BaseUrlManager.networkObserver = null;
        }
        CoroutineBuilders2.launch(BaseUrlManager.scope, null, new ServerProbeCoroutine(2, 0, null), 3);
    }

    /**
     * "*" and "$" both map to "$". Any other token is returned unchanged, and a null token throws.
     */
    public static String normalizeToken(String token) {
        token.getClass();
        return (token.equals("*") || token.equals("$")) ? "$" : token;
    }

    /**
     * Turns paths into FileProvider URIs in two passes. Pass one drops blank paths, missing local
     * files and content URIs that fail to copy, without reporting it. Pass two rethrows any I/O
     * error, unchecked.
     */
    public static ArrayList prepareImageUris(Context context, List list) {
        try {
            list.getClass();
            ArrayList files = new ArrayList();
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                String path = (String) iterator.next();
                path.getClass();
                File file = null;
                if (!StringUtils.isBlank(path)) {
                    // content: URIs cannot be read as files, so they are copied into a temp file
                    // in cache/ticket_compress. The external cache is used when present.
                    if (StringContainsKt.startsWith(path, "content:", false)) {
                        Object copied;
                        try {
                            File externalCacheDir = context.getExternalCacheDir();
                            if (externalCacheDir == null) {
                                externalCacheDir = context.getCacheDir();
                            }
                            File compressDir = new File(externalCacheDir, "ticket_compress");
                            compressDir.mkdirs();
                            File createTempFile = File.createTempFile("ticket_src_", ".".concat(getFileExtension(context, path)), compressDir);
                            copied = createTempFile;
                            InputStream openInputStream = context.getContentResolver().openInputStream(Uri.parse(path));
                            // A null stream leaves this entry out, though the temp file has
                            // already been created.
                            if (openInputStream == null) {
                                copied = null;
                            } else {
                                try {
                                    createTempFile.getClass();
                                    FileOutputStream fileOutputStream = new FileOutputStream(createTempFile);
                                    // On a copy error the stream is closed with that error
                                    // attached and the error rethrown. On success the output is
                                    // closed before the input.
                                    try {
                                        CoroutineUtils.copyTo(openInputStream, fileOutputStream);
                                    } catch (Throwable copyError) {
                                        Closeables.closeFinally(fileOutputStream, copyError);
                                        throw copyError;
                                    }
                                    fileOutputStream.close();
                                } catch (Throwable streamError) {
                                    Closeables.closeFinally(openInputStream, streamError);
                                    throw streamError;
                                }
                                openInputStream.close();
                            }
                        } catch (Throwable error) {
                            copied = new FailureResult(error);
                        }
                        if (!(copied instanceof FailureResult)) {
                            file = (File) copied;
                        }
                    } else {
                        File localFile = new File(path);
                        if (localFile.exists()) {
                            file = localFile;
                        }
                    }
                }
                if (file != null) {
                    files.add(file);
                }
            }
            ArrayList uris = new ArrayList(CollectionsExt.sizeOrDefault(files, 10));
            Iterator fileIterator = files.iterator();
            while (fileIterator.hasNext()) {
                File source = (File) fileIterator.next();
                // Canonical forms are compared, so symlinks and ".." cannot make a file look
                // inside or outside these directories.
                ArrayList appDirs = ArrayUtilsKt.asList(new File[]{context.getCacheDir(), context.getFilesDir(), context.getExternalCacheDir()});
                ArrayList canonicalDirs = new ArrayList(CollectionsExt.sizeOrDefault(appDirs, 10));
                Iterator dirIterator = appDirs.iterator();
                while (dirIterator.hasNext()) {
                    canonicalDirs.add(((File) dirIterator.next()).getCanonicalFile());
                }
                File canonicalFile = source.getCanonicalFile();
                boolean insideAppDir = false;
                Iterator canonicalIterator = canonicalDirs.iterator();
                while (canonicalIterator.hasNext()) {
                    File appDir = (File) canonicalIterator.next();
                    String canonicalPath = canonicalFile.getPath();
                    canonicalPath.getClass();
                    // The trailing separator stops a sibling such as ".../cache2" from matching
                    // ".../cache".
                    if (StringContainsKt.startsWith(canonicalPath, appDir.getPath() + File.separator, false)) {
                        insideAppDir = true;
                        break;
                    }
                }
                // Files outside the app's own directories are copied so the FileProvider can serve them.
                if (!insideAppDir) {
                    File externalCacheDir = context.getExternalCacheDir();
                    if (externalCacheDir == null) {
                        externalCacheDir = context.getCacheDir();
                    }
                    File providerDir = new File(externalCacheDir, "ticket_provider");
                    providerDir.mkdirs();
                    String extension = FileWriter.extensionOf(source);
                    if (StringUtils.isBlank(extension)) {
                        extension = null;
                    }
                    // With no extension on the source, the name falls back to "jpg" unless the
                    // MIME lookup yields one.
                    if (extension == null) {
                        MimeTypeMap mimeTypes = MimeTypeMap.getSingleton();
                        String lowerExtension = FileWriter.extensionOf(source).toLowerCase(Locale.ROOT);
                        lowerExtension.getClass();
                        extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeTypes.getMimeTypeFromExtension(lowerExtension));
                        if (extension == null) {
                            extension = "jpg";
                        }
                    }
                    // The URI is then built from the copy, not from the original file.
                    canonicalFile = File.createTempFile("ticket_", ".".concat(extension), providerDir);
                    FileInputStream fileInputStream = new FileInputStream(source);
                    try {
                        FileOutputStream fileOutputStream = new FileOutputStream(Objects.requireNonNull(canonicalFile));
                        try {
                            CoroutineUtils.copyTo(fileInputStream, fileOutputStream);
                        } catch (Throwable copyError) {
                            Closeables.closeFinally(fileOutputStream, copyError);
                            throw copyError;
                        }
                        fileOutputStream.close();
                    } catch (Throwable streamError) {
                        Closeables.closeFinally(fileInputStream, streamError);
                        throw streamError;
                    }
                    fileInputStream.close();
                }
                uris.add(fileUri(context, canonicalFile));
            }
            return uris;
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    /**
     * Blank paths and paths that produce no entry are dropped. With nothing left, no preview
     * opens. Position is clamped to the list, so with 5 entries, 9 becomes 4 and -2 becomes 0.
     */
    public static void bindFileEntries(ContextHolder contextHolder, List list, int position) {
        list.getClass();
        ArrayList entries = new ArrayList();
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            String path = (String) iterator.next();
            if (StringUtils.isBlank(path)) {
                path = null;
            }
            FileChooserEntry fromPath = path != null ? FileChooserEntry.fromPath(contextHolder, path) : null;
            if (fromPath != null) {
                entries.add(fromPath);
            }
        }
        ArrayList items = new ArrayList(entries);
        if (items.isEmpty()) {
            return;
        }
        int maxIndex = items.size() - 1;
        if (maxIndex < 0) {
            throw new IllegalArgumentException("Cannot coerce value to an empty range: maximum " + maxIndex + " is less than minimum 0.");
        }
        if (position >= 0) {
            if (position > maxIndex) {
                position = maxIndex;
            }
        } else {
            position = 0;
        }
        // Any failure while building or starting the preview is swallowed.
        try {
            ConnectivityBinding parent = new ConnectivityBinding(contextHolder);
            ConnectivityBinding builder = new ConnectivityBinding(parent);
            PreviewEngine engine = new PreviewEngine();
            PreviewConfig config = (PreviewConfig) builder.binding;
            config.engine = engine;
            config.enabled = true;
            config.listener = new PreviewListener(23);
            builder.startPreview(items, position);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Stores a log entry with an increasing sequence number, the clock's time, the trimmed line
     * and at most 16384 characters of the message.
     */
    @Override
    public void onKernelLog(String line, String message) {
        line.getClass();
        message.getClass();
        LogBuffer logBuffer = Globals.registry;
        logBuffer.getClass();
        LogEntry logEntry = new LogEntry(((AtomicLong) logBuffer.sequence).incrementAndGet(), ((Number) ((AnalyticsLogger) logBuffer.clock).invoke()).longValue(), StringUtils.trim(line).toString(), StringUtils.take(16384, message));
        // The list is replaced, never mutated, and always under the buffer's lock, so readers of
        // the state see whole lists.
        synchronized (logBuffer.lock) {
            List entries = (List) ((StateHolder) logBuffer.entries).getValue();
            StateHolder stateHolder = (StateHolder) logBuffer.entries;
            List plus = entries.size() < logBuffer.capacity ? ListUtils.plus(entries, logEntry) : ListUtils.plus(ListUtils.takeLast(entries, (entries.size() - logBuffer.capacity) + 1), logEntry);
            stateHolder.getClass();
            stateHolder.updateState(null, plus);
        }
        CoroutineJob2 currentJob = AdSourceHolder.current;
    }

    @Override
    public void onServiceStateChanged(ConnectionState2 state) {
        state.getClass();
    }

    /**
     * Always throws. An incomplete class hierarchy is treated as fatal.
     */
    @Override
    public void invoke(ModuleContext klass, ArrayList unresolvedClasses) {
        throw new IllegalStateException("Incomplete hierarchy for class " + klass.getName() + ", unresolved classes " + unresolvedClasses);
    }

    @Override
    public void requestPermissions(Activity activity, ArrayList permissions, ArrayList resultCode, boolean allGranted, RequestCallback data) {
        PlatformHelpers.dispatchResult(resultCode, allGranted, data);
    }

    /**
     * Always throws. A null descriptor fails with a NullPointerException first.
     */
    @Override
    public void checkDescriptorNotNull(Descriptor descriptor) {
        descriptor.getClass();
        throw new IllegalStateException("Cannot infer visibility for " + descriptor);
    }

    /**
     * A null callback is ignored.
     */
    @Override
    public void notifyResult(Activity activity, ArrayList permissions, ArrayList resultCode, boolean allGranted, RequestCallback data) {
        if (data == null) {
            return;
        }
        data.onResult(resultCode, allGranted);
    }

    @Override
    public void getCodecCount() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onEvent(MetricEvent body) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onTunnelEvent(TunnelState event, String message) {
        event.getClass();
    }

    /**
     * Creates the shared repository once. The second read inside the lock stops two racing callers
     * from both creating one.
     */
    public TicketUploadRepository getRepository() {
        TicketUploadRepository ticketUploadRepository = TicketUploadRepository.instance;
        if (ticketUploadRepository == null) {
            synchronized (this) {
                ticketUploadRepository = TicketUploadRepository.instance;
                if (ticketUploadRepository == null) {
                    ticketUploadRepository = new TicketUploadRepository();
                    TicketUploadRepository.instance = ticketUploadRepository;
                }
            }
        }
        return ticketUploadRepository;
    }

    @Override
    public TrackSink createDataSource(int position, int length) {
        throw new UnsupportedOperationException();
    }

    /**
     * Only top and bottom padding are replaced by the inset values. Left and right are kept. The
     * padding is overwritten, not added to, so repeated dispatches do not stack. The insets are
     * returned unchanged.
     */
    @Override
    public InsetsCompat onApplyWindowInsets(View view, InsetsCompat insets) {
        view.getClass();
        InsetValues insetValues = insets.impl.getInsets(519);
        insetValues.getClass();
        view.setPadding(view.getPaddingLeft(), insetValues.top, view.getPaddingRight(), insetValues.bottom);
        return insets;
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
