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

// The members of the merged ConfigHolder that wait; its built members (the ticket screen's image
// helpers fileUri, grantCameraPermissions, getFileExtension, prepareImageUris, the router
// lookups initInterceptorService and getArkRouter, normalizeToken) are in
// src/main/java/unnamed/ConfigHolder.java. They join it, with the interfaces below, when what
// they name exists:
// - the interfaces CipherSuiteProvider, LooperListener, DataSourceProvider, WindowInsetsHandler,
//   DnsResolver2 (no file); the built KernelLogListener, ItemSelectionListener and ResultCallback
//   take other types than ConfigHolder's overrides (ServiceState, MenuBuilder; onResult is not
//   implemented here);
// - imageLoader: ImageLoader (no file);
// - findMatchingRule: OkHttp's PublicSuffixDatabase.e (no such member);
// - mapReadOnlyToMutable: ModuleContext, ClassFqName, ClassIdMapper, BuiltInMappings, PackageFqName,
//   ModuleLookup (no file);
// - isSelectable, onItemChecked: MenuModel (no file);
// - stopListening: NetworkSnapshot's other shape, ServerProbeCoroutine(2, 0, null) (no such
//   constructor);
// - bindFileEntries (the screenshot preview; the built `TicketCreateJobs.openImagePreview` opens
//   PictureSelector's preview itself): ContextHolder, FileChooserEntry, ConnectivityBinding,
//   PreviewEngine, PreviewConfig, PreviewListener (no file);
// - onKernelLog, onServiceStateChanged, onTunnelEvent, onEvent (the built `LogRepository` keeps the
//   kernel log): LogBuffer, StateHolder, CoroutineJob2, AdSourceHolder, ConnectionState2,
//   MetricEvent (no file), Globals.registry (no member);
// - getRepository: TicketUploadRepository.instance (private in the built repository);
// - invoke, requestPermissions, notifyResult, checkDescriptorNotNull, getCodecCount,
//   createDataSource, onApplyWindowInsets: ModuleContext, Descriptor, TrackSink, InsetsCompat,
//   InsetValues (no file).
final class ConfigHolderCases implements CipherSuiteProvider, LooperListener, KernelLogListener, ItemSelectionListener, DataSourceProvider, WindowInsetsHandler, ResultCallback, DnsResolver2 {
    public static volatile ImageLoader imageLoader;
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
            List plus = entries.size() < logBuffer.capacity ? ListUtils.plus(entries, logEntry) : ListUtils.plus(ListUtils.takeLast(entries, logBuffer.capacity - 1), logEntry);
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
}
