/*
 * Lazily creates the router singletons and fetches the interceptor service, and turns picked image
 * paths or content URIs into FileProvider URIs for a ticket. prepareImageUris copies content URIs
 * into a cache folder, naming each copy with getFileExtension. It also copies any file outside the
 * app's own directories into a provider folder, then hands each result to fileUri.
 * grantCameraPermissions lets every camera app the package manager resolves read and write a given
 * URI, such as one from fileUri. The router helpers need the routers' init flags set first;
 * otherwise they only log and return.
 */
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
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.io.ByteStreamsKt;
import kotlin.io.CloseableKt;
import kotlin.io.FilesKt;
import kotlin.text.StringsKt;

public final class ConfigHolder {
    public static final ConfigHolder instance1 = new ConfigHolder();
    public static final ConfigHolder instance2 = new ConfigHolder();
    public static final ConfigHolder instance3 = new ConfigHolder();
    public static final ConfigHolder instance4 = new ConfigHolder();
    public static final ConfigHolder instance5 = new ConfigHolder();
    public static final ConfigHolder instance6 = new ConfigHolder();
    public static final ConfigHolder instance7 = new ConfigHolder();


    /**
     * Needs Router.initialized; otherwise it logs and leaves ArkRouter.interceptorService
     * unchanged. Router.instance is re-checked under the class lock so two racing first callers
     * don't both construct one. The navigation result is then cast to InterceptorService: a null
     * result throws at the getClass() check, and a result of another type throws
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
     * Uses the same lazy creation as initInterceptorService, but for ArkRouter. It returns null
     * rather than throwing when ArkRouter.initialized is false, so callers must handle null.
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
     * The authority is the package name plus ".FileProvider"; getUriForFile fails unless a
     * provider with that authority is declared for the app and its paths cover the file.
     */
    public static Uri fileUri(Context context, File file) {
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".FileProvider", file);
        uri.getClass();
        return uri;
    }

    /**
     * Collects the package name of each activity that answers the image-capture intent, skipping
     * entries with no activity or application info, and grants each distinct package access to
     * uri. If the query throws, the list falls back to empty and no grants happen. A failed grant
     * for one package is swallowed and the loop moves on.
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
            packageNames = new kotlin.Result.Failure(error);
        }
        if (packageNames instanceof kotlin.Result.Failure) {
            packageNames = EmptyList.INSTANCE;
        }
        // The set removes duplicates: two capture activities from one package yield a single
        // grant.
        Set set = CollectionsKt.toSet((List) packageNames);
        Iterator packageIterator = set.iterator();
        while (packageIterator.hasNext()) {
            String packageName = (String) packageIterator.next();
            try {
                // Read and write access to the capture target.
                ticketCreateActivity.grantUriPermission(packageName, uri, 1 | 2);
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Prefers the extension MimeTypeMap gives for the resolver's MIME type. If that lookup throws,
     * returns null or has no mapping, it falls back to the text after the last '.' of the last
     * path segment, ignoring any query.
     */
    public static String getFileExtension(Context context, String uriString) {
        Object mimeType;
        try {
            mimeType = context.getContentResolver().getType(Uri.parse(uriString));
        } catch (Throwable error) {
            mimeType = new kotlin.Result.Failure(error);
        }
        if (mimeType instanceof kotlin.Result.Failure) {
            mimeType = null;
        }
        String type = (String) mimeType;
        if (type != null) {
            String extensionFromMimeType = MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
            if (extensionFromMimeType != null) {
                return extensionFromMimeType;
            }
        }
        String lowerCase = StringsKt.substringAfterLast(StringsKt.substringAfterLast(StringsKt.substringBefore(uriString, '?', uriString), '/', uriString), '.', "").toLowerCase(Locale.ROOT);
        lowerCase.getClass();
        // A blank extension becomes "jpg".
        return StringsKt.isBlank(lowerCase) ? "jpg" : lowerCase;
    }

    /**
     * Maps both "*" and "$" to "$" and returns any other token unchanged; a null token throws
     * NullPointerException.
     */
    public static String normalizeToken(String token) {
        token.getClass();
        return (token.equals("*") || token.equals("$")) ? "$" : token;
    }

    /**
     * Runs in two passes. First, each non-blank path becomes a File: content: URIs are copied to a
     * temp file under ticket_compress, and other paths are kept only if they exist. Blank, missing
     * or failed entries are silently dropped. The second pass gives each file a FileProvider URI,
     * copying it first when needed. Output keeps input order minus dropped entries, and an I/O
     * error in the second pass is rethrown unchecked.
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
                if (!StringsKt.isBlank(path)) {
                    // The prefix test is case-sensitive, so "CONTENT:..." is treated as a plain
                    // file path.
                    if (StringsKt.startsWith(path, "content:", false)) {
                        Object copied;
                        try {
                            // External cache is preferred; internal cache is used when
                            // getExternalCacheDir returns null because external storage is
                            // unavailable.
                            File externalCacheDir = context.getExternalCacheDir();
                            if (externalCacheDir == null) {
                                externalCacheDir = context.getCacheDir();
                            }
                            File compressDir = new File(externalCacheDir, "ticket_compress");
                            compressDir.mkdirs();
                            // The temp file's suffix comes from getFileExtension, e.g. ".png" for
                            // an image/png source.
                            File createTempFile = File.createTempFile("ticket_src_", ".".concat(getFileExtension(context, path)), compressDir);
                            copied = createTempFile;
                            InputStream openInputStream = context.getContentResolver().openInputStream(Uri.parse(path));
                            // A null stream means the resolver has nothing to read, so the entry
                            // becomes null and is skipped.
                            if (openInputStream == null) {
                                copied = null;
                            } else {
                                try {
                                    createTempFile.getClass();
                                    FileOutputStream fileOutputStream = new FileOutputStream(createTempFile);
                                    try {
                                        // On failure the nested handlers close the output, then
                                        // the input, attaching any close error to the original via
                                        // closeFinally before rethrowing. The outer catch then
                                        // turns the failure into a dropped entry.
                                        ByteStreamsKt.copyTo(openInputStream, fileOutputStream, 8192);
                                    } catch (Throwable copyError) {
                                        CloseableKt.closeFinally(fileOutputStream, copyError);
                                        throw copyError;
                                    }
                                    fileOutputStream.close();
                                } catch (Throwable streamError) {
                                    CloseableKt.closeFinally(openInputStream, streamError);
                                    throw streamError;
                                }
                                openInputStream.close();
                            }
                        } catch (Throwable error) {
                            copied = new kotlin.Result.Failure(error);
                        }
                        if (!(copied instanceof kotlin.Result.Failure)) {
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
            ArrayList uris = new ArrayList(CollectionsKt.collectionSizeOrDefault(files, 10));
            Iterator fileIterator = files.iterator();
            while (fileIterator.hasNext()) {
                File source = (File) fileIterator.next();
                // The app directories are rebuilt and canonicalized for every file; the external
                // cache is left out when it is null.
                ArrayList appDirs = new ArrayList(CollectionsKt.listOfNotNull(new File[]{context.getCacheDir(), context.getFilesDir(), context.getExternalCacheDir()}));
                ArrayList canonicalDirs = new ArrayList(CollectionsKt.collectionSizeOrDefault(appDirs, 10));
                Iterator dirIterator = appDirs.iterator();
                while (dirIterator.hasNext()) {
                    canonicalDirs.add(((File) dirIterator.next()).getCanonicalFile());
                }
                // Canonical paths resolve symlinks and "..", so a path like cache/../other isn't
                // mistaken for one inside the cache.
                File canonicalFile = source.getCanonicalFile();
                boolean insideAppDir = false;
                Iterator canonicalIterator = canonicalDirs.iterator();
                while (canonicalIterator.hasNext()) {
                    File appDir = (File) canonicalIterator.next();
                    String canonicalPath = canonicalFile.getPath();
                    canonicalPath.getClass();
                    // Appending the separator stops a sibling such as "/data/app/cache2/x" from
                    // matching the directory "/data/app/cache".
                    if (StringsKt.startsWith(canonicalPath, appDir.getPath() + File.separator, false)) {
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
                    // A non-blank extension of the source is kept as it is, e.g. "x.PNG" keeps
                    // "PNG". Otherwise a MIME lookup is tried, and "jpg" is the last fallback.
                    String extension = FilesKt.getExtension(source);
                    if (StringsKt.isBlank(extension)) {
                        extension = null;
                    }
                    if (extension == null) {
                        MimeTypeMap mimeTypes = MimeTypeMap.getSingleton();
                        String lowerExtension = FilesKt.getExtension(source).toLowerCase(Locale.ROOT);
                        lowerExtension.getClass();
                        extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeTypes.getMimeTypeFromExtension(lowerExtension));
                        if (extension == null) {
                            extension = "jpg";
                        }
                    }
                    // canonicalFile is reassigned to the copy, so the URI built below points at
                    // the copy in ticket_provider rather than at the source.
                    canonicalFile = File.createTempFile("ticket_", ".".concat(extension), providerDir);
                    FileInputStream fileInputStream = new FileInputStream(source);
                    try {
                        FileOutputStream fileOutputStream = new FileOutputStream(Objects.requireNonNull(canonicalFile));
                        try {
                            ByteStreamsKt.copyTo(fileInputStream, fileOutputStream, 8192);
                        } catch (Throwable copyError) {
                            CloseableKt.closeFinally(fileOutputStream, copyError);
                            throw copyError;
                        }
                        fileOutputStream.close();
                    } catch (Throwable streamError) {
                        CloseableKt.closeFinally(fileInputStream, streamError);
                        throw streamError;
                    }
                    fileInputStream.close();
                }
                // Files already inside an app directory get a URI for their canonical path without
                // being copied.
                uris.add(fileUri(context, canonicalFile));
            }
            return uris;
        } catch (Throwable error) {
            // Any failure, checked or not, propagates with its original type, although the method
            // declares no checked exceptions.
            throw sneakyThrow(error);
        }
    }


    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
