/*
 * Downloads an APK over HTTP with OkHttp into a target file, resuming from the file's current
 * length when the server and the stored state agree. Resume state (identity, total size,
 * validator) is read from a Properties file before the request and rewritten before any body bytes
 * are copied. create copies the captured fields into a fresh instance and records the scope;
 * invoke runs create and then invokeSuspend, which does the request, checks, writing and progress
 * reporting. A job holding the Call is launched in the scope and cancelled on every exit path. Bad
 * statuses or mismatched ranges raise IOException, resetting the files first where the range
 * cannot be trusted.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.util.Properties;

import kotlin.ResultKt;
import kotlin.Triple;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Coroutine body with two behaviours chosen by mode. Mode 0 downloads or resumes an APK into
 * apkFile, keeping resume state in stateFile. Any other mode launches three child jobs and returns
 * the last one.
 */
// Mode 0 is built here (ApkFileHelper.download runs it); mode 1 waits in
// src/pending/java/unnamed/ApkDownloaderCases.java and falls to the default, which does nothing here.
public final class ApkDownloader extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * 0 selects the download path in create, invoke and invokeSuspend; any other value takes the
     * default branches, and create rebuilds those instances with mode 1.
     */
    public final int mode;
    /**
     * Held as Object or Serializable so one class serves both modes; mode 0 casts helper,
     * stateFile, apkFile, url, identity and progressListener to ApkFileHelper, File, File, String,
     * String and Function1.
     */
    public final Object helper;
    public final Serializable stateFile;
    public final Object apkFile;
    public final Serializable url;
    public final Serializable identity;
    /**
     * Receives Integer percentages: -1 while the total size is unknown, otherwise values from 0 to
     * 99.
     */
    public final Object progressListener;
    /**
     * Set by create on the new instance, not by the constructor; invokeSuspend reads it as the
     * CoroutineScope for the side job.
     */
    public Object scope;

    public ApkDownloader(Object helper, Serializable stateFile, Object apkFile, Serializable url, Serializable identity, Object progressListener, Continuation continuation, int mode) {
        // Arity 2 matches the two arguments of Function2, the scope and the completion
        // continuation.
        super(2, continuation);
        this.mode = mode;
        this.helper = helper;
        this.stateFile = stateFile;
        this.apkFile = apkFile;
        this.url = url;
        this.identity = identity;
        this.progressListener = progressListener;
    }

    /**
     * Each launch gets a new instance carrying the completion continuation and the scope. In mode
     * 0 the casts run here, so a wrongly typed field fails with ClassCastException before any
     * network work starts.
     */
    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        int mode = this.mode;
        Object progressListener = this.progressListener;
        Serializable identity = this.identity;
        Serializable url = this.url;
        Object apkFile = this.apkFile;
        Serializable stateFile = this.stateFile;
        Object helper = this.helper;
        switch (mode) {
            case 0: {
                ApkDownloader downloadContinuation = new ApkDownloader((ApkFileHelper) helper, (File) stateFile, (File) apkFile, (String) url, (String) identity, (Function1) progressListener, continuation, 0);
                downloadContinuation.scope = scope;
                return downloadContinuation;
            }
            default: {
                ApkDownloader downloadContinuation = new ApkDownloader(helper, stateFile, apkFile, url, identity, progressListener, continuation, 1);
                downloadContinuation.scope = scope;
                return downloadContinuation;
            }
        }
    }

    /**
     * Mode 0 discards the value returned by invokeSuspend and always returns Unit; the default
     * branch passes that value through.
     */
    @Override
    public final Object invoke(Object scope, Object continuation) {
        int launchMode = this.mode;
        Unit completeResult = Unit.INSTANCE;
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        Continuation completionContinuation = (Continuation) continuation;
        switch (launchMode) {
            case 0: {
                ApkDownloader downloader = (ApkDownloader) create(coroutineScope, completionContinuation);
                downloader.invokeSuspend(completeResult);
                return completeResult;
            }
            default: {
                return ((ApkDownloader) create(coroutineScope, completionContinuation)).invokeSuspend(completeResult);
            }
        }
    }

    /**
     * The whole body runs in one synchronous pass with no suspension points, so there is no state
     * machine and no resume label to track.
     */
    @Override
    public final Object invokeSuspend(Object result) {
        try {
            int mode = this.mode;
            Object progressListener = this.progressListener;
            Serializable identity = this.identity;
            Serializable url = this.url;
            Serializable stateFile = this.stateFile;
            Object apkFile = this.apkFile;
            Object helper = this.helper;
            switch (mode) {
                case 0: {
                    CoroutineScope coroutineScope = (CoroutineScope) this.scope;
                    // Rethrows if the incoming result is a failure; invoke always passes Unit, so
                    // this passes on the normal path.
                    ResultKt.throwOnFailure(result);
                    ApkFileHelper fileHelper = (ApkFileHelper) helper;
                    File propertiesFile = (File) stateFile;
                    Properties properties = ApkFileHelper.readProperties(propertiesFile);
                    File targetFile = (File) apkFile;
                    // The bytes already on disk set the resume offset; a missing file gives 0 and
                    // a full download. For example, a 1,048,576-byte file produces Range
                    // "bytes=1048576-".
                    File existingFile = targetFile.exists() ? targetFile : null;
                    long downloaded = existingFile != null ? existingFile.length() : 0;
                    String validator = properties.getProperty("validator");
                    Request.Builder request = new Request.Builder();
                    request.url((String) url);
                    // Forcing identity encoding makes the bytes on the wire equal the bytes on
                    // disk, so the file length, Content-Length and Content-Range all count the
                    // same thing; the Content-Encoding check below enforces it.
                    request.header("Accept-Encoding", "identity");
                    if (downloaded > 0) {
                        // Open-ended range: it asks for everything from the current length to the
                        // end.
                        request.header("Range", "bytes=" + downloaded + '-');
                        if (validator != null && !StringsKt.isBlank(validator)) {
                            // With If-Range the server returns the full file with 200 when the
                            // validator no longer matches, instead of a partial body that belongs
                            // to a changed file.
                            request.header("If-Range", validator);
                        }
                    }
                    Request httpRequest = request.build();
                    OkHttpClient client = fileHelper.client;
                    Call call = client.newCall(httpRequest);
                    // The job is launched before execute, so it exists for the whole blocking
                    // call; it receives the Call.
                    Job cancelJob = BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CoroutineActionLambda(1, call));
                    Response response;
                    int code;
                    String identityValue;
                    Function1 listener;
                    try {
                        response = call.execute();
                        code = response.code();
                        identityValue = (String) identity;
                        listener = (Function1) progressListener;
                    } catch (Throwable th) {
                        // If execute itself throws, the job is still cancelled before the
                        // exception propagates.
                        cancelJob.cancel(null);
                        throw th;
                    }
                    try {
                        try {
                            // 416 means the requested start is not satisfiable, for example when
                            // the local file is already as long as the remote one or longer. Both
                            // files are reset, so the next attempt sends no Range.
                            if (code == 416) {
                                ApkFileHelper.resetFiles(fileHelper, targetFile, propertiesFile);
                                throw new IOException("APK range rejected; restart from zero");
                            }
                            // Only 200 (full body) and 206 (partial body) are accepted; every
                            // other code throws without touching the files.
                            if (code != 200 && code != 206) {
                                throw new IOException("APK download HTTP " + code);
                            }
                            ResponseBody body = response.body();
                            if (body == null) {
                                throw new IOException("APK response body missing");
                            }
                            String encoding = response.header("Content-Encoding");
                            // Any encoding other than identity would make the received length
                            // differ from the file length, so it is rejected before writing.
                            if (encoding != null && !encoding.equalsIgnoreCase("identity")) {
                                throw new IOException("APK response uses unsupported encoding");
                            }
                            // -1 when the server sends no usable Content-Length; the length checks
                            // below accept that.
                            long contentLength = body.contentLength();
                            boolean partial = code == 206;
                            // The Triple is used here as (start, end, total) of the Content-Range.
                            // A null result for a 206 leaves rangeMatches false, which resets the
                            // files.
                            Triple rangeResponse = partial ? fileHelper.parseContentRange(response.header("Content-Range")) : null;
                            // Weak ETags cannot be used as a resume validator; fall back to Last-Modified.
                            String etagHeader = response.header("ETag");
                            if (etagHeader == null || StringsKt.startsWith(etagHeader, "W/", false)) {
                                etagHeader = null;
                            }
                            // The new validator is a strong ETag, else Last-Modified, else null.
                            if (etagHeader == null) {
                                etagHeader = response.header("Last-Modified");
                            }
                            if (partial) {
                                boolean rangeMatches = false;
                                if (rangeResponse != null) {
                                    Object start = rangeResponse.getFirst();
                                    // A partial body is kept only if it starts at the local
                                    // length, its length equals end minus start plus one (when
                                    // known), and the validators agree (skipped if either is
                                    // missing). Example: 1000 bytes on disk, Content-Range "bytes
                                    // 1000-4999/5000" and Content-Length 4000 pass, because 4999 -
                                    // 1000 + 1 = 4000.
                                    if (((Number) start).longValue() == downloaded
                                            && (contentLength < 0 || contentLength == ((Number) rangeResponse.getSecond()).longValue() - ((Number) start).longValue() + 1)
                                            && (validator == null || StringsKt.isBlank(validator) || etagHeader == null || validator.equals(etagHeader))) {
                                        // A stored total must also equal the range total; with no
                                        // stored or unparsable total this check passes.
                                        String storedTotal = properties.getProperty("total");
                                        Number storedTotalValue = storedTotal != null ? StringsKt.toLongOrNull(storedTotal) : null;
                                        rangeMatches = storedTotalValue == null || storedTotalValue.longValue() == ((Number) rangeResponse.getThird()).longValue();
                                    }
                                }
                                // Any mismatch discards the partial file and the state, so the
                                // next attempt downloads from zero.
                                if (!rangeMatches) {
                                    ApkFileHelper.resetFiles(fileHelper, targetFile, propertiesFile);
                                    throw new IOException("APK Content-Range or validator mismatch; restart from zero");
                                }
                            }
                            // A 200 carries the whole file, for example after If-Range failed, so
                            // writing restarts at offset 0 whatever was on disk.
                            if (!partial) {
                                downloaded = 0;
                            }
                            // For 206 the total comes from Content-Range; for 200 it is
                            // Content-Length, which may be -1.
                            long total = rangeResponse != null ? ((Number) rangeResponse.getThird()).longValue() : contentLength;
                            // The old state is replaced wholesale. Identity is always written;
                            // total and validator are written only when known, and later resumes
                            // skip the checks whose value is absent.
                            Properties newProperties = new Properties();
                            newProperties.setProperty("identity", identityValue);
                            if (total >= 0) {
                                newProperties.setProperty("total", String.valueOf(total));
                            }
                            if (etagHeader != null) {
                                newProperties.setProperty("validator", etagHeader);
                            }
                            RandomAccessFile output = new RandomAccessFile(targetFile, "rw");
                            try {
                                // For a full body the file is truncated first, so no stale bytes
                                // from an older, longer file remain past the new end.
                                if (!partial) {
                                    output.setLength(0L);
                                }
                                output.seek(downloaded);
                                // The state is saved before any body bytes are written, so an
                                // interrupted transfer leaves metadata that matches the partial
                                // file for the next resume.
                                FileOutputStream fileOutputStream = new FileOutputStream(propertiesFile);
                                try {
                                    newProperties.store(fileOutputStream, null);
                                } catch (Throwable th) {
                                    CloseableKt.closeFinally(fileOutputStream, th);
                                    throw th;
                                }
                                fileOutputStream.close();
                                byte[] buffer = new byte[8192];
                                long progress = downloaded;
                                InputStream input = body.source().inputStream();
                                // -2 never equals a computed value, so the first chunk always
                                // reports, including -1 when the total is unknown.
                                int lastPercent = -2;
                                try {
                                    while (true) {
                                        // Throws CancellationException once the coroutine is
                                        // cancelled; it is checked before each read of up to 8192
                                        // bytes.
                                        JobKt.ensureActive(getContext());
                                        int read = input.read(buffer);
                                        if (read < 0) {
                                            break;
                                        }
                                        output.write(buffer, 0, read);
                                        progress += read;
                                        int percent = -1;
                                        if (total > 0) {
                                            // Capped at 99, so this loop never reports 100.
                                            // Example: 2,500 of 5,000 bytes gives 250000 / 5000 =
                                            // 50.
                                            percent = RangesKt.coerceIn((int) ((progress * 100) / total), 0, 99);
                                        }
                                        // The listener is called only when the value changes, so a
                                        // known total yields at most about a hundred calls.
                                        if (percent != lastPercent) {
                                            listener.invoke(new Integer(percent));
                                            lastPercent = percent;
                                        }
                                    }
                                } catch (Throwable th) {
                                    CloseableKt.closeFinally(input, th);
                                    throw th;
                                }
                                input.close();
                                // An empty transfer, or one that ends short of or past a known
                                // total, throws, but the files are kept. Example: total 5000 and
                                // progress 4800 give "received 4800 of 5000", and the next attempt
                                // resumes at 4800.
                                if (progress == 0 || (total >= 0 && progress != total)) {
                                    throw new IOException("APK incomplete: received " + progress + " of " + total + " bytes");
                                }
                            } catch (Throwable th) {
                                // closeFinally closes the file and attaches any close failure to
                                // the original exception before it is rethrown.
                                CloseableKt.closeFinally(output, th);
                                throw th;
                            }
                            output.close();
                        } catch (Throwable th) {
                            CloseableKt.closeFinally(response, th);
                            throw th;
                        }
                        response.close();
                    } catch (Throwable th) {
                        cancelJob.cancel(null);
                        throw th;
                    }
                    // On success the side job is cancelled too, so no launched child outlives the
                    // download.
                    cancelJob.cancel(null);
                    return Unit.INSTANCE;
                }
                // Modes other than 0 do no work in this method and return Unit.
                default:
                    return Unit.INSTANCE;
            }
        } catch (Throwable th6) {
            // Rethrows checked exceptions such as IOException unchanged, without wrapping them,
            // even though invokeSuspend declares none.
            throw rethrowUnchecked(th6);
        }
    }

    /**
     * The cast to T is erased at runtime, so any Throwable escapes without a throws clause; the
     * RuntimeException return type lets callers write "throw" to satisfy flow analysis.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable exception) throws T {
        throw (T) exception;
    }
}
