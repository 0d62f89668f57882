/*
 * Holds further kinds of the same deferred-action scheme: invoke switches on kind, casts target
 * and runs that case, returning null for kinds without one and rethrowing every throwable
 * unchanged. Two ad-dialog cases start a countdown at most once per dialog, guarded by a flag set
 * before any work, and post a one-second tick. The bitmap case reads bounds and EXIF orientation
 * from peeked copies of one source, then sizes, decodes and, if needed, flips or rotates the
 * result; an error-capturing wrapper around the source is checked after each pass and its stored
 * exception rethrown. Other cases decode a GIF into an animated drawable, build a database open
 * helper, open an in-memory database and check whether a tracked database may be used.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorSpace;
import android.graphics.Matrix;
import android.graphics.Movie;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.at.welnonix.app.ArkApplication;
import com.at.welnonix.main.ui.main.MainHomeActivity;
import com.at.welnonix.mine.ui.faq.FaqActivity;
import com.at.welnonix.mine.ui.iconmask.IconMaskActivity;
import com.at.welnonix.mine.ui.notification.NotificationListActivity;
import com.at.welnonix.mine.ui.settings.LinePreferenceActivity;
import com.at.welnonix.nav.ui.NavBrowseActivity;
import com.at.arknetprod2.R;
import com.altemex.widget.DiversityImageView;

import java.util.ArrayList;
import java.util.Set;
import java.util.concurrent.Callable;

// The cases of the merged SwitchTask that wait; its built cases are in src/main/java/unnamed/SwitchTask.java.
// They join it when what they name exists:
// - case 0 (the non-skippable marketing dialog's pre-draw work): MultiTaskRunnable2's kind 5 (in
//   MultiTaskRunnable2Cases: MarketingAdDialog's private fields);
//   nothing constructs SwitchTask(0, ...);
// - case 1 (the connecting dialog's countdown): CountdownTickRunnable (no file); nothing constructs SwitchTask(1, ...);
// - case 2 (the reward dialog's countdown): MarketingAdDialog3, MarketingAdBinding2 (no file);
// - case 8 (Coil's BitmapFactory decode) and case 16 (Coil's GIF decode): Coil internals under other
//   names (LockedFetcher, ResourceHolder, RenderOptions, PeekableSource, ExifReader, MovieDrawable, ...);
// - case 11 (an in-memory database connection), case 15 (the framework open helper) and case 18 (the
//   invalidation tracker's check): Room/androidx.sqlite internals (CallHolder, DatabaseConfig,
//   DatabaseOpenHelper, TableInvalidationTracker, DatabaseHandle);
// - case 25: ModelHolder, ModelAdapter (no file).
public final class SwitchTaskCases {
    /**
     * Object the case for kind acts on; a type other than the one that case casts to throws
     * ClassCastException.
     */
    public final Object target;
    /**
     * Case selector; values with no case return null.
     */
    public final int kind;

    public SwitchTaskCases(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Unlike SwitchTask, kinds without a case return null here instead of a saved-state view
     * model.
     */
    public final Object invoke() {
        try {
            switch (this.kind) {
                case 0: {
                    MarketingAdDialog dialog = (MarketingAdDialog) this.target;
                    // Only a non-skippable dialog schedules work: container and dialog go to
                    // MultiTaskRunnable2 kind 5 through PreDrawRunner; a null binding or container
                    // skips it.
                    if (!dialog.skippable) {
                        ShellBinding binding = (ShellBinding) dialog.binding;
                        if (binding != null) {
                            FrameLayout container = binding.container;
                            if (container != null) {
                                PreDrawRunner.runOnNextPreDraw(container, new MultiTaskRunnable2(5, container, dialog));
                            }
                        }
                    }
                    return Unit.INSTANCE;
                }
                case 1: {
                    MarketingAdDialog2 countdownDialog = (MarketingAdDialog2) this.target;
                    // isConnecting is set before anything else, so a second invoke on the same
                    // dialog does nothing; the one-second tick is posted only when duration and
                    // remainingSeconds are both positive.
                    if (!countdownDialog.isConnecting) {
                        countdownDialog.isConnecting = true;
                        MarketingAdBinding binding = (MarketingAdBinding) countdownDialog.binding;
                        if (binding != null) {
                            countdownDialog.updateCountdownView(binding);
                        }
                        if (countdownDialog.duration > 0 && countdownDialog.remainingSeconds > 0) {
                            countdownDialog.handler.postDelayed(new CountdownTickRunnable(countdownDialog, 0), 1000L);
                        }
                    }
                    return Unit.INSTANCE;
                }
                case 2: {
                    MarketingAdDialog3 reward = (MarketingAdDialog3) this.target;
                    // finished guards a single start the same way; the tick is skipped when
                    // quitShown is set or rewardMode or remainingSeconds is not positive.
                    if (!reward.finished) {
                        reward.finished = true;
                        MarketingAdBinding2 binding = (MarketingAdBinding2) reward.binding;
                        if (binding != null) {
                            reward.updateCountdownView(binding);
                        }
                        if (!reward.quitShown && reward.rewardMode > 0 && reward.remainingSeconds > 0) {
                            reward.handler.postDelayed(new ServiceStartRunnable(reward, 0), 1000L);
                        }
                    }
                    return Unit.INSTANCE;
                }
                case 8: {
                    LockedFetcher lockedFetcher = (LockedFetcher) this.target;
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    RenderOptions renderOptions = lockedFetcher.requestFactory;
                    ResourceHolder resourceHolder = lockedFetcher.sourceProvider;
                    InputStreamSource source = resourceHolder.getSource();
                    // errorTrap keeps any exception raised by the source; each decode pass is
                    // followed by a check of its error field, so a read failure is rethrown even
                    // when decodeStream returns.
                    ErrorCapturingSource errorTrap = new ErrorCapturingSource(source);
                    PeekableSource peekable = new PeekableSource(errorTrap);
                    // First pass: inJustDecodeBounds makes decodeStream fill outWidth, outHeight,
                    // outMimeType and outConfig without pixels; it reads peekable.peek(), not
                    // peekable, which the final decode reads.
                    options.inJustDecodeBounds = true;
                    PeekableSource peek = peekable.peek();
                    StreamAdapter stream = new StreamAdapter(peek, 1);
                    BitmapFactory.decodeStream(stream, null, options);
                    Exception captured = (Exception) errorTrap.error;
                    if (captured != null) {
                        throw captured;
                    }
                    // Cleared here so the later decode produces pixels with the options filled in
                    // below.
                    options.inJustDecodeBounds = false;
                    Paint canvasPaint = PaintCache.paint;
                    String mimeType = options.outMimeType;
                    ImageFormat format = lockedFetcher.jobScope;
                    Set supportedMimeTypes = MimeTypes.supported;
                    // Format ordinal 0 skips EXIF, 1 reads it only for MIME types in
                    // MimeTypes.supported, 2 reads it for any type, and any other value logs and
                    // returns null.
                    int ordinal = format.ordinal();
                    OrientationInfo info;
                    readOrientation:
                    {
                        if (ordinal != 0) {
                            if (ordinal != 1) {
                                if (ordinal != 2) {
                                    CoroutineErrors.logUnexpected();
                                    return null;
                                }
                            } else if (mimeType == null || !MimeTypes.supported.contains(mimeType)) {
                                info = OrientationInfo.NONE;
                                break readOrientation;
                            }
                            boolean exifEnabled = ExifReader.ENABLED;
                            PeekableSource exifPeek = peekable.peek();
                            StreamAdapter exifStream = new StreamAdapter(exifPeek, 1);
                            ExifStream tiffStream = new ExifStream(exifStream);
                            ExifReader tiffReader = new ExifReader(tiffStream);
                            int orientation = tiffReader.getOrientation();
                            // EXIF orientations 2, 4, 5 and 7 are the mirrored ones; e.g. 7 gives
                            // flip true and rotation 90, 6 gives no flip and 90, and 1 or an
                            // unknown value gives neither.
                            boolean flip = orientation == 2 || orientation == 7 || orientation == 4 || orientation == 5;
                            int rotation;
                            switch (tiffReader.getOrientation()) {
                                case 3:
                                case 4:
                                    rotation = 180;
                                    break;
                                case 5:
                                case 8:
                                    rotation = 270;
                                    break;
                                case 6:
                                case 7:
                                    rotation = 90;
                                    break;
                                default:
                                    rotation = 0;
                                    break;
                            }
                            info = new OrientationInfo(flip, rotation);
                        } else {
                            info = OrientationInfo.NONE;
                        }
                    }
                    int rotationDegrees = info.rotationDegrees;
                    boolean flipHorizontal = info.flip;
                    // Checked again because the EXIF pass read the source through the same trap.
                    Exception osError = (Exception) errorTrap.error;
                    if (osError != null) {
                        throw osError;
                    }
                    options.inMutable = false;
                    // Color spaces exist only from API 26, so older devices decode with the
                    // default.
                    if (Build.VERSION.SDK_INT >= 26) {
                        ColorSpace cs = renderOptions.colorSpace;
                        if (cs != null) {
                            NotificationChannels.setColorSpace(options, cs);
                        }
                    }
                    boolean premultiplied = renderOptions.premultiplied;
                    Context context = renderOptions.context;
                    ProbeListener size = renderOptions.size;
                    options.inPremultiplied = premultiplied;
                    Bitmap.Config config = renderOptions.config;
                    // A flip or rotation is drawn through a Canvas into a new bitmap of the
                    // decoded config, which a hardware bitmap cannot back, so a missing or
                    // HARDWARE config becomes ARGB_8888.
                    if ((flipHorizontal || rotationDegrees > 0) && (config == null || DispatcherProvider.isHardware(config))) {
                        config = Bitmap.Config.ARGB_8888;
                    }
                    Bitmap.Config finalConfig = config;
                    // RGB_565 is taken only for JPEG, only when requested and only over ARGB_8888.
                    if (renderOptions.preferRgb565 && finalConfig == Bitmap.Config.ARGB_8888 && CommonUtils.objectsEqual(options.outMimeType, "image/jpeg")) {
                        finalConfig = Bitmap.Config.RGB_565;
                    }
                    // A source reported as RGBA_F16 in the bounds pass keeps that config on API
                    // 26+ unless HARDWARE was chosen.
                    options.inPreferredConfig = (Build.VERSION.SDK_INT >= 26 && options.outConfig == Bitmap.Config.RGBA_F16 && finalConfig != Bitmap.Config.HARDWARE) ? Bitmap.Config.RGBA_F16 : finalConfig;
                    ScopeUtilsKt lookup = resourceHolder.getLookup();
                    // With a density lookup and ORIGINAL size, BitmapFactory scales from the
                    // source density to the screen's, e.g. a 160-dpi source on a 480-dpi screen
                    // decodes at 3x.
                    if (lookup instanceof DensityLookup && CommonUtils.objectsEqual(size, ProbeListener.ORIGINAL)) {
                        options.inSampleSize = 1;
                        options.inScaled = true;
                        options.inDensity = ((DensityLookup) lookup).density;
                        options.inTargetDensity = context.getResources().getDisplayMetrics().densityDpi;
                    } else {
                        int rawWidth = options.outWidth;
                        // The bounds pass found no size, so the image is decoded whole and
                        // unscaled.
                        if (rawWidth <= 0 || options.outHeight <= 0) {
                            options.inSampleSize = 1;
                            options.inScaled = false;
                        } else {
                            int optWidth = rawWidth;
                            int optHeight = options.outHeight;
                            // For 90 or 270 degrees the sides swap so targets compare against the
                            // shown orientation: a 4000x3000 image rotated 90 is sized as
                            // 3000x4000.
                            if (rotationDegrees == 90 || rotationDegrees == 270) {
                                optWidth = optHeight;
                                optHeight = rawWidth;
                            }
                            ScaleMode scaleMode = renderOptions.scale;
                            ProbeListener original = ProbeListener.ORIGINAL;
                            int targetWidth = CommonUtils.objectsEqual(size, original) ? optWidth : ImageUtils.getDimension(size.width, scaleMode);
                            int targetHeight = CommonUtils.objectsEqual(size, original) ? optHeight : ImageUtils.getDimension(size.height, scaleMode);
                            // Each ratio is rounded down to a power of two, as inSampleSize takes;
                            // e.g. 4000x3000 against 500x500 gives 8 and 4. An image smaller than
                            // its target gives 0.
                            int widthSample = Integer.highestOneBit(optWidth / targetWidth);
                            int heightSample = Integer.highestOneBit(optHeight / targetHeight);
                            int sampleSize;
                            int scaleOrdinal = scaleMode.ordinal();
                            // Scale ordinal 0 takes the smaller sample, so both sampled sides stay
                            // at least the target; ordinal 1 takes the larger, so the image can
                            // shrink to fit inside; other values log and return null.
                            if (scaleOrdinal != 0) {
                                if (scaleOrdinal != 1) {
                                    CoroutineErrors.logUnexpected();
                                    return null;
                                }
                                sampleSize = Math.max(widthSample, heightSample);
                            } else {
                                sampleSize = Math.min(widthSample, heightSample);
                            }
                            // A zero sample from a source smaller than its target is raised to 1,
                            // the lowest valid inSampleSize.
                            if (sampleSize < 1) {
                                sampleSize = 1;
                            }
                            options.inSampleSize = sampleSize;
                            // Continuing the example with ordinal 0: sample 4 gives 1000x750, and
                            // dim = max(500/1000, 500/750) ≈ 0.667, so the decode ends near
                            // 667x500, covering 500x500.
                            double sampledWidth = optWidth / ((double) sampleSize);
                            double sampledHeight = optHeight / ((double) sampleSize);
                            double dim;
                            int scaleOrdinal2 = scaleMode.ordinal();
                            if (scaleOrdinal2 != 0) {
                                if (scaleOrdinal2 != 1) {
                                    CoroutineErrors.logUnexpected();
                                    return null;
                                }
                                dim = Math.min(((double) targetWidth) / sampledWidth, ((double) targetHeight) / sampledHeight);
                            } else {
                                dim = Math.max(((double) targetWidth) / sampledWidth, ((double) targetHeight) / sampledHeight);
                            }
                            // With noUpscale, a factor above 1 is capped so the image never grows
                            // past its sampled size.
                            if (renderOptions.noUpscale && dim > 1.0d) {
                                dim = 1.0d;
                            }
                            boolean noScale = dim == 1.0d;
                            // inScaled is true only when dim differs from 1, so an exact sample
                            // decodes without density scaling.
                            options.inScaled = true ^ noScale;
                            if (!noScale) {
                                // The factor becomes inTargetDensity/inDensity with the larger
                                // side at Integer.MAX_VALUE, keeping both in int range; e.g. dim
                                // 2/3 gives inDensity MAX_VALUE and inTargetDensity about 1.43
                                // billion.
                                if (dim > 1.0d) {
                                    options.inDensity = CoroutineBuilders.roundToInt(Integer.MAX_VALUE / dim);
                                    options.inTargetDensity = Integer.MAX_VALUE;
                                } else {
                                    options.inDensity = Integer.MAX_VALUE;
                                    options.inTargetDensity = CoroutineBuilders.roundToInt(dim * Integer.MAX_VALUE);
                                }
                            }
                        }
                    }
                    Bitmap decoded;
                    try {
                        // The final pass reads peekable itself, after the peeked passes, so the
                        // full stream is decoded.
                        StreamAdapter decodeStream = new StreamAdapter(peekable, 1);
                        decoded = BitmapFactory.decodeStream(decodeStream, null, options);
                    } catch (Throwable throwable) {
                        try {
                            throw throwable;
                        } finally {
                            q64.j(peekable, throwable);
                        }
                    }
                    peekable.close();
                    // A source failure during the final decode is rethrown even when a bitmap came
                    // back.
                    Exception decodeError = (Exception) errorTrap.error;
                    if (decodeError != null) {
                        throw decodeError;
                    }
                    Bitmap bitmap;
                    if (decoded != null) {
                        // Density is set to the screen's so the drawable reports the size the
                        // decode chose.
                        decoded.setDensity(context.getResources().getDisplayMetrics().densityDpi);
                        Bitmap originalBitmap = decoded;
                        if (flipHorizontal || rotationDegrees > 0) {
                            // The matrix flips, then rotates about the centre, then shifts the
                            // mapped bounds back to the origin; e.g. 400x300 rotated 90 maps to x
                            // 50..350, y -50..350, so it moves by (-50, 50).
                            Matrix matrix = new Matrix();
                            float cx = decoded.getWidth() / 2.0f;
                            float cy = decoded.getHeight() / 2.0f;
                            if (flipHorizontal) {
                                matrix.postScale(-1.0f, 1.0f, cx, cy);
                            }
                            if (rotationDegrees > 0) {
                                matrix.postRotate(rotationDegrees, cx, cy);
                            }
                            RectF bounds = new RectF(0.0f, 0.0f, decoded.getWidth(), decoded.getHeight());
                            matrix.mapRect(bounds);
                            if (bounds.left != 0.0f || bounds.top != 0.0f) {
                                matrix.postTranslate(-bounds.left, -bounds.top);
                            }
                            // A quarter turn swaps width and height, so the 400x300 example draws
                            // into a 300x400 bitmap.
                            if (rotationDegrees == 90 || rotationDegrees == 270) {
                                int h = decoded.getHeight();
                                int w = decoded.getWidth();
                                Bitmap.Config oldConfig = decoded.getConfig();
                                decoded = Bitmap.createBitmap(h, w, oldConfig != null ? oldConfig : Bitmap.Config.ARGB_8888);
                            } else {
                                int w = decoded.getWidth();
                                int h = decoded.getHeight();
                                Bitmap.Config oldConfig = decoded.getConfig();
                                decoded = Bitmap.createBitmap(w, h, oldConfig != null ? oldConfig : Bitmap.Config.ARGB_8888);
                            }
                            Canvas canvas = new Canvas(decoded);
                            canvas.drawBitmap(originalBitmap, matrix, PaintCache.paint);
                            // The untransformed bitmap is recycled once drawn, leaving only the
                            // new one.
                            originalBitmap.recycle();
                            bitmap = decoded;
                        } else {
                            bitmap = decoded;
                        }
                    } else {
                        // A null result from decodeStream is logged as a warning and the case
                        // returns null.
                        CoroutineErrors.logWarning("BitmapFactory returned a null bitmap. Often this means BitmapFactory could not decode the image data read from the input source (e.g. network, disk, or memory) as it's not encoded as a valid image format.");
                        return null;
                    }
                    BitmapDrawable output = new BitmapDrawable(context.getResources(), bitmap);
                    // The result records whether sampling or density scaling made the bitmap
                    // differ from the source size.
                    boolean anySubsampling = options.inSampleSize > 1 || options.inScaled;
                    return new DrawableResult(output, anySubsampling);
                }
                case 11:
                    // ":memory:" is SQLite's name for an in-memory database, so no file is opened.
                    return ((CallHolder) this.target).open(":memory:");
                case 15: {
                    DatabaseConfig dbConfig = (DatabaseConfig) this.target;
                    FrameBackup bufferCfg = new FrameBackup(13);
                    MultiTypeHolder attrCfg = dbConfig.holder;
                    SQLiteOpenHelper helper = new DatabaseOpenHelper(dbConfig.context, dbConfig.name, bufferCfg, attrCfg);
                    // Write-ahead logging follows the flag in dbConfig before the helper is
                    // returned.
                    helper.setWriteAheadLoggingEnabled(dbConfig.writeAheadLogging);
                    return helper;
                }
                case 16: {
                    RenderRequest renderRequest = (RenderRequest) this.target;
                    ResourceHolder gifSource = renderRequest.source;
                    RenderOptions gifOptions = renderRequest.options;
                    Object sentinel = GifErrorSource.NO_ERROR;
                    InputStreamSource source = gifSource.getSource();
                    GifErrorSource gifErrorTrap = new GifErrorSource(source);
                    PeekableSource gifPeekable = new PeekableSource(gifErrorTrap);
                    Movie movie;
                    try {
                        PeekableSource containerStream = gifPeekable;
                        movie = Movie.decodeStream(containerStream.openStream());
                    } catch (Throwable throwable2) {
                        try {
                            throw throwable2;
                        } finally {
                            q64.j(gifPeekable, throwable2);
                        }
                    }
                    gifPeekable.close();
                    // A null movie or one with no width or height is logged as a failed decode and
                    // gives null.
                    if (movie == null || movie.width() <= 0 || movie.height() <= 0) {
                        CoroutineErrors.logWarning("Failed to decode GIF.");
                        return null;
                    }
                    // Opaque frames with preferRgb565 use RGB_565; otherwise HARDWARE on API 26+
                    // becomes ARGB_8888, and any other config passes through.
                    Bitmap.Config gifConfig = (movie.isOpaque() && gifOptions.preferRgb565) ? Bitmap.Config.RGB_565 : (Build.VERSION.SDK_INT < 26 || gifOptions.config != Bitmap.Config.HARDWARE) ? gifOptions.config : Bitmap.Config.ARGB_8888;
                    ScaleMode movieScale = gifOptions.scale;
                    RequestExtras requestExtras = gifOptions.requestExtras;
                    MovieDrawable movieDrawable = new MovieDrawable(movie, gifConfig, movieScale);
                    // The drawable is returned only when none of the four coil# extras is set:
                    // repeat count -1, no transformation and not animating; any set extra leads to
                    // Preconditions.throwClassCast and null.
                    if (requestExtras.extras.get("coil#repeat_count") == null) {
                        movieDrawable.repeatCount = -1;
                        if (requestExtras.extras.get("coil#animation_start_callback") == null) {
                            if (requestExtras.extras.get("coil#animation_end_callback") == null) {
                                if (requestExtras.extras.get("coil#animated_transformation") == null) {
                                    movieDrawable.transformation = null;
                                    movieDrawable.transformMode = TransformMode.UNCHANGED;
                                    movieDrawable.animating = false;
                                    movieDrawable.invalidateSelf();
                                    return new DrawableResult(movieDrawable, false);
                                }
                            }
                            Preconditions.throwClassCast();
                            return null;
                        }
                        Preconditions.throwClassCast();
                        return null;
                    }
                    Preconditions.throwClassCast();
                    return null;
                }
                case 18: {
                    TableInvalidationTracker tracker = (TableInvalidationTracker) this.target;
                    DatabaseHandle database = tracker.database;
                    // True unless the database is in compatibility mode and not open.
                    return !database.inCompatibilityMode$room_runtime_release() || database.isOpenInternal();
                }
                case 25: {
                    ModelHolder holder = (ModelHolder) this.target;
                    return new ModelAdapter(holder);
                }
                default:
                    return null;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
