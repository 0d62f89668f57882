/*
 * Runs as a two-argument coroutine body whose kind picks one of two jobs: kind 0 gathers recent
 * log lines into display rows, and any other kind checks that speed mode has an enabled app. The
 * create method builds a fresh instance with the same context and kind, invoke calls create, and
 * invokeSuspend then runs the chosen branch. The log branch first waits briefly for a submitted
 * task, then lists files from four log sources and keeps at most twelve after sorting. It reads
 * the tail of each kept file and emits one header row per file plus one row per kept line, tagged
 * with a detected level. The other branch returns true when the mode is not SPECIFIED; otherwise
 * it returns whether any app is enabled, showing a toast when none is.
 */
package unnamed;

import android.content.Context;

import com.at.arknetprod2.R;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import kotlin.Result.Failure;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.comparisons.ComparisonsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function2;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;
import kotlin.text.Charsets;
import kotlin.text.Regex;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;

public final class LogCollectionTask extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Selects the branch in invokeSuspend; create maps 0 to 0 and every other value to 1, and both
     * of those reach the default branch.
     */
    public final int kind;
    public final Context context;

    public LogCollectionTask(Context context, Continuation continuation, int i) {
        // Arity 2 matches the Function2 shape of (scope, continuation).
        super(2, continuation);
        this.kind = i;
        this.context = context;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        switch (kind) {
            case 0:
                return new LogCollectionTask(context, continuation, 0);
            default:
                return new LogCollectionTask(context, continuation, 1);
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = kind;
        Unit unit = Unit.INSTANCE;
        switch (i) {
            case 0:
                // Both arms do the same thing: they build a new instance through create and start
                // it with Unit as the resume value.
                return ((LogCollectionTask)create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(unit);
            default:
                return ((LogCollectionTask)create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(unit);
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        switch (kind) {
            case 0: {
                // Rethrows if the coroutine was resumed with a failure rather than a value.
                ResultKt.throwOnFailure(result);
                // waits at most two seconds for the submitted task; its failures are ignored
                Future<?> pendingTask = FileWriteConfig.executor.submit(new LifecycleRunnable(0));
                try { pendingTask.get(2, TimeUnit.SECONDS); } catch (Throwable e) { }
                Context context = this.context;
                Regex pattern = LogFilters.prefixPattern;
                File filesDir = context.getFilesDir();
                // Application, API and crash logs are read from filesDir/app_logs, while proxy
                // logs are read from filesDir itself.
                File file = new File(filesDir, "app_logs");
                File dataDir = context.getFilesDir();
                List files0 = CollectionsKt.createListBuilder();
                files0.addAll(LogFilters.listLogFiles(LogSource.APPLICATION, file));
                files0.addAll(LogFilters.listLogFiles(LogSource.API,         file));
                files0.addAll(LogFilters.listLogFiles(LogSource.CRASH,       file));
                files0.addAll(LogFilters.listLogFiles(LogSource.PROXY,       dataDir));
                List files = CollectionsKt.build(files0);
                KindComparator kindComparator = new KindComparator(14);
                // Files are ordered by the reverse of KindComparator(14) and cut to the first 12.
                List top12 = CollectionsKt.take(CollectionsKt.sortedWith(files, ComparisonsKt.reversed(kindComparator)), 12);
                // With no log files at all, the result has no rows and a file count of 0.
                if (top12.isEmpty()) return new LogCollectionResult(CollectionsKt.emptyList(), 0);

                int totalLines = 5000;
                int perFile = top12.size();
                // A budget of 5000 rows is split evenly, with one row per file kept back for its
                // header; for example, 12 files give (5000 - 12) / 12 = 415 lines each, and 1 file
                // gives 4999.
                int n = (totalLines - perFile) / perFile;
                if (n < 1) n = 1;

                List rows = CollectionsKt.createListBuilder();
                for (Object obj : top12) {
                    LogFileEntry logFileEntry = (LogFileEntry) obj;
                    File logFile = logFileEntry.file;

                    // The header row key joins the path, ":header:" and the modification time, so
                    // it cannot clash with the numbered line keys of the same file.
                    StringBuilder sb = new StringBuilder();
                    sb.append(logFile.getAbsolutePath());
                    sb.append(":header:");
                    sb.append(logFile.lastModified());
                    String sb2 = sb.toString();
                    StringBuilder sb3 = new StringBuilder("\u2014\u2014 ");
                    sb3.append(logFileEntry.source.getLabel());
                    sb3.append(" / ");
                    sb3.append(logFile.getName());
                    sb3.append(" \u2014\u2014");
                    rows.add(new LogRow(sb2, sb3.toString(), null));
                    Object readResult = null;
                    try {
                        RandomAccessFile start0 = new RandomAccessFile(logFile, "r");
                        try {
                            long length = start0.length();
                            // Only the last 262144 bytes are read; for example, a 1,000,000-byte
                            // file is read from offset 737856, and a 100,000-byte file is read
                            // whole from 0.
                            long start = length - 262144;
                            if (start < 0) start = 0;
                            // The cast to int is within range because size never exceeds 262144.
                            int size = (int) (length - start);
                            byte[] bArr = new byte[size];
                            start0.seek(start);
                            start0.readFully(bArr);
                            Charset charset = Charsets.UTF_8;
                            String str = new String(bArr, charset);
                            Sequence lsAppSequence = StringsKt.lineSequence(str);
                            // a tail cut from a longer file starts mid-line, so its first line is dropped
                            Sequence source = start > 0 ? SequencesKt.drop(lsAppSequence, 1) : (Sequence) lsAppSequence;
                            LogTailFilter logTailFilter = LogTailFilter.INSTANCE;
                            // Lines that pass LogTailFilter are collected, and only the last n of
                            // them are kept.
                            List tail = CollectionsKt.takeLast(SequencesKt.toList(SequencesKt.filter(source, logTailFilter)), n);
                            readResult = tail;
                        } catch (Throwable th) {
                            try {
                                throw th;
                            } finally {
                                CloseableKt.closeFinally(start0, th);
                            }
                        }
                        start0.close();
                    } catch (Throwable th2) {
                        readResult = new Failure(th2);
                    }
                    // A file that failed to read still has its header row but adds no line rows.
                    List lines = readResult instanceof Failure ? CollectionsKt.emptyList() : (List) readResult;
                    Iterator it = lines.iterator();
                    int i = 0;
                    while (it.hasNext()) {
                        Object next = it.next();
                        int i2 = i + 1;
                        // Guards the running index against int overflow.
                        if (i < 0) {
                            CollectionsKt.throwIndexOverflow();
                            throw null;
                        }
                        // The text with prefixPattern stripped is both the shown row text and the
                        // input to level detection.
                        String replace2 = LogFilters.prefixPattern.replace((String) next, "");
                        StringBuilder sb5 = new StringBuilder();
                        sb5.append(logFile.getAbsolutePath());
                        sb5.append(":");
                        sb5.append(logFile.lastModified());
                        sb5.append(":");
                        sb5.append(i);
                        // The line key is path:lastModified:index, where the index counts within
                        // the kept tail.
                        String sb6 = sb5.toString();
                        Locale locale = Locale.ROOT;
                        locale.getClass();
                        String upperCase = replace2.toUpperCase(locale);
                        upperCase.getClass();
                        // Upper-casing with Locale.ROOT avoids locale-specific case rules, and the
                        // added spaces let a marker that starts or ends with a space also match at
                        // the line's edges.
                        String str3 = ApiServiceExt.concat(" ", upperCase, " ");
                        LogLevel logLevel;
                        // Levels are tried from ERROR down to VERBOSE and the first match wins, so
                        // a line that holds both an error and an info marker becomes ERROR; with
                        // no match the level is null.
                        if (containsAny(str3, LogFilters.errorMarkers)) {
                            logLevel = LogLevel.ERROR;
                        } else if (containsAny(str3, LogFilters.warnMarkers)) {
                            logLevel = LogLevel.WARN;
                        } else if (containsAny(str3, LogFilters.infoMarkers)) {
                            logLevel = LogLevel.INFO;
                        } else if (containsAny(str3, LogFilters.debugMarkers)) {
                            logLevel = LogLevel.DEBUG;
                        } else if (containsAny(str3, LogFilters.verboseMarkers)) {
                            logLevel = LogLevel.VERBOSE;
                        } else {
                            logLevel = null;
                        }
                        rows.add(new LogRow(sb6, replace2, logLevel));
                        i = i2;
                    }
                }
                List unmodifiable = CollectionsKt.build(rows);
                // The count is the number of files read, including any whose read failed.
                return new LogCollectionResult(unmodifiable, top12.size());
            }
            default: {
                ResultKt.throwOnFailure(result);
                TunnelSpeedController tunnelSpeedController = TunnelSpeedController.INSTANCE;
                Context context0 = this.context;
                context0.getClass();
                // Outside SPECIFIED mode the app list is not consulted and the check passes.
                if (ProxyModeHolder.getMode() != ScopeMode.SPECIFIED) return Boolean.valueOf(true);
                List apps = SpeedModeApps.getApps(context0);
                boolean z = false;
                // Stops at the first ModeApp whose enabled flag is set.
                for (Object app : apps) {
                    if (((ModeApp) app).enabled) {
                        z = true;
                        break;
                    }
                }
                if (z == false) {
                    // When no app is enabled, the user sees the speed_mode_app_empty string and
                    // the result is false.
                    String string = context0.getString(R.string.speed_mode_app_empty);
                    string.getClass();
                    ContinuationUtils.showToast(string);
                    return Boolean.valueOf(z);
                }
                return Boolean.valueOf(z);
            }
        }
    }

    // true when the text contains any of the given markers
    private static boolean containsAny(String text, List markers) {
        for (Object marker : markers) {
            // The match is case-sensitive because ignoreCase is false, and it is made against the
            // upper-cased, padded line; an empty marker list gives false.
            if (StringsKt.contains(text, (CharSequence) marker, false)) {
                return true;
            }
        }
        return false;
    }

}
