/*
 * Logs each HTTP exchange that passes through the chain as tagged text records, with query values
 * and bodies redacted. intercept draws an id from a shared counter and notes a start time. It then
 * hands a request line, a failure line or a response line to ThreadPools.record. requestLog,
 * responseLog and failureLog build those strings from the same id and start time, so all lines of
 * one call can be matched. isBinaryContentType decides whether a body is read as text or shown
 * only as a type and byte count. When FileWriteConfig.enabled is false, the request passes
 * straight through and no id is drawn.
 */
package unnamed;

import java.util.Locale;

import kotlin.text.StringsKt;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

public final class LoggingInterceptor implements Interceptor {
    @Override
    public final int getOrder() {
        return 5;
    }

    @Override
    public final Response intercept(final Chain chain) throws java.io.IOException {
        if (!FileWriteConfig.enabled) {
            return chain.proceed(chain.request());
        }
        // Ids come from a counter shared through ThreadPools, so concurrent calls get distinct
        // numbers. t0 is taken before request logging, so the reported times include that work.
        final long reqId = ThreadPools.requestCounter.incrementAndGet();
        final long t0 = System.nanoTime();
        final Request originalRequest = chain.request();

        // Logging failures must never affect the call itself.
        try {
            final String logContent = requestLog(reqId, originalRequest);
            ThreadPools.record(logContent);
        } catch (Throwable ignored) {
        }

        Response rp;
        try {
            // Only IOException is caught here; a runtime exception from the chain propagates
            // without any FAIL record.
            rp = chain.proceed(originalRequest);
        } catch (java.io.IOException t) {
            try {
                final String s = failureLog(reqId, t, t0);
                ThreadPools.record(s);
            } catch (Throwable ignored) {
            }
            // The same exception is rethrown after logging, so callers see the failure exactly as
            // they would without this interceptor.
            throw t;
        }

        // Errors while building or recording the response line are swallowed, so the response is
        // still returned.
        try {
            final String logContent = responseLog(reqId, rp, t0);
            ThreadPools.record(logContent);
        } catch (Throwable ignored) {
        }

        return rp;
    }

    /**
     * Builds a first line of the form '[tag] #id --> METHOD path?query'. When there is a body, it
     * adds a second line holding the redacted text or a placeholder.
     */
    public static String requestLog(long reqId, Request request) {
        final StringBuilder sb = new StringBuilder();
        final String tag = ThreadPools.tag();
        final String method = request.method();
        final HttpUrl url = request.url();

        String path = url.encodedPath();
        if (path.length() == 0) {
            path = "/";
        }

        if (url.querySize() != 0) {
            final StringBuilder queryBuilder = new StringBuilder();

            for (int i = 0, size = url.querySize(); i < size; i++) {
                // query log("k=v" 형태로 기록;sensitive면 각 value만 마스킹)
                if (i > 0) {
                    queryBuilder.append('&');
                }
                String name = url.queryParameterName(i);
                String value = url.queryParameterValue(i);
                // A parameter written without '=' has a null value and is logged as 'name='.
                if (value == null) {
                    value = "";
                }
                // The name is normalized only for the sensitive-name lookup, while the raw name is
                // printed. For example, if 'token' is listed, ?token=abc&page=2 is logged as
                // 'token=***&page=' followed by the redacted '2'.
                queryBuilder.append(name).append('=').append(
                        LogRedactor.sensitiveNames.contains(LogRedactor.normalize(name))
                                ? "***" : LogRedactor.redact(value));
            }

            // 쿼리스트링 결합
            final String queryStr = queryBuilder.toString();
            path = path + "?" + queryStr;
        }

        sb.append("[" + tag + "] #" + reqId + " --> " + method + " " + path);

        final RequestBody body = request.body();
        String bodyLog;
        if (body != null) {
            final MediaType mt = body.contentType();
            final String ct = mt != null ? mt.toString() : null;
            final String contentType = ct != null ? ct : "";
            Object lengthResult;
            try {
                lengthResult = body.contentLength();
            } catch (Throwable e) {
                lengthResult = e;
            }
            // A contentLength call that throws is treated as -1, the same as an unknown length.
            final long length = ((Number) (lengthResult instanceof Throwable ? -1L : lengthResult)).longValue();

            // Text is read only for non-binary types with a known length of at most 32768 bytes. A
            // 1000-byte application/json body is read in full, while an unknown (-1) or 40000-byte
            // length falls to the placeholder.
            if (!isBinaryContentType(contentType) && length >= 0L && length <= 32768L) {
                Object textResult;
                try {
                    final Buffer buffer = new Buffer();
                    // The body is written into a fresh buffer and decoded as UTF-8. Any failure
                    // there yields '[body unreadable]' instead of an exception.
                    body.writeTo(buffer);
                    final String text = buffer.readUtf8();
                    textResult = text;
                    if (text.length() > 32768L) {
                        textResult = StringsKt.take(text, 32768).concat("\n" + "…" + "truncated");
                    }
                } catch (Throwable e) {
                    textResult = e;
                }
                bodyLog = (String) (textResult instanceof Throwable ? "[body unreadable]" : textResult);
            } else {
                if (StringsKt.isBlank(contentType)) {
                    bodyLog = "body";
                } else {
                    bodyLog = contentType;
                }

                // Gives a placeholder such as '[image/png 2048B]', or '[body -1B]' when the type
                // is blank and the length is unknown.
                bodyLog = "[" + bodyLog + " " + length + "B]";
            }
        } else {
            bodyLog = "";
        }

        if (bodyLog.length() > 0) {
            sb.append('\n');
            // The trimmed text is offered to LogRedactor.forJson first. When that returns null,
            // the untrimmed text goes through the general redact instead; placeholders take the
            // same path.
            final String json = LogRedactor.forJson(StringsKt.trim((CharSequence) bodyLog).toString());
            sb.append(json == null ? LogRedactor.redact(bodyLog) : json);
        }

        return sb.toString();
    }

    public static String responseLog(long reqId, Response response, long t0) {
        final StringBuilder sb = new StringBuilder();
        final String tag = ThreadPools.tag();
        // Integer division gives whole milliseconds, so an elapsed 1.9 ms is shown as 1ms.
        long ms = (System.nanoTime() - t0) / 1_000_000;

        sb.append("[" + tag + "] #" + reqId + " <-- " + response.message() + " " + ms + "ms");

        final ResponseBody rb = response.body();
        final String contentType;
        String bodyLog;
        if (rb != null) {
            final MediaType mt = rb.contentType();
            final String ct = mt != null ? mt.toString() : null;
            contentType = ct != null ? ct : "";
            final long contentLength = rb.contentLength();
            // Binary responses are never read. The declared length is shown as is and can be -1
            // when none was given.
            if (isBinaryContentType(contentType)) {
                if (StringsKt.isBlank(contentType)) {
                    bodyLog = "body";
                } else {
                    bodyLog = contentType;
                }
                bodyLog = "[" + bodyLog + " " + contentLength + "B]";
            } else {
                Object rawBodyResult;
                try {
                    // peekBody copies at most 32768 bytes without consuming the response body, so
                    // the caller can still read all of it.
                    final String rawBody = response.peekBody(32L * 1024L).string();
                    rawBodyResult = rawBody;
                    // The truncation marker is added when the declared length exceeds 32 KiB or
                    // the peeked text reached 32768 characters. For example, a declared length of
                    // 50000 marks the first 32768 bytes as truncated.
                    if (contentLength > 32 * 1024L || rawBody.length() >= 32 * 1024L) {
                        rawBodyResult = StringsKt.take(rawBody, 32 * 1024).concat("\n" + "…" + "truncated");
                    }
                } catch (Throwable e) {
                    rawBodyResult = e;
                }
                bodyLog = (String) (rawBodyResult instanceof Throwable ? "[body unreadable]" : rawBodyResult);
            }
        } else {
            bodyLog = "";
        }

        if (bodyLog.length() > 0) {
            sb.append('\n');
            final String json = LogRedactor.forJson(StringsKt.trim((CharSequence) bodyLog).toString());
            sb.append(json == null ? LogRedactor.redact(bodyLog) : json);
        }

        return sb.toString();
    }

    public static String failureLog(long reqId, Exception exception, long t0) {
        final String message = exception.getMessage();
        // A null message becomes an empty string before redaction. The result is a line like
        // '[tag] #7 <-- FAIL 120ms SocketTimeoutException ...'.
        final String safeMessage = LogRedactor.redact(message != null ? message : "");
        final String tag = ThreadPools.tag();
        final long ms = (System.nanoTime() - t0) / 1_000_000;
        final String simple = exception.getClass().getSimpleName();
        return "[" + tag + "] #" + reqId + " <-- FAIL " + ms + "ms " + simple + " " + safeMessage;
    }

    public static boolean isBinaryContentType(String contentType) {
        final Locale locale = Locale.ROOT;
        // Lower-casing with Locale.ROOT keeps the matching independent of the device locale.
        final String lower = contentType.toLowerCase(locale);

        // Image, video and audio types count as binary by prefix; the others below match anywhere
        // in the string. So 'application/x-protobuf' is binary, while 'application/json;
        // charset=utf-8' and an empty string are treated as text.
        boolean binaryMedia = StringsKt.startsWith(lower, "image/", false)
                || StringsKt.startsWith(lower, "video/", false)
                || StringsKt.startsWith(lower, "audio/", false);

        boolean binaryApp = StringsKt.contains(lower, "octet-stream", false)
                || StringsKt.contains(lower, "multipart", false)
                || StringsKt.contains(lower, "zip", false)
                || StringsKt.contains(lower, "gzip", false)
                || StringsKt.contains(lower, "protobuf", false);

        return binaryMedia || binaryApp;
    }
}
