/*
 * Builds the screen for filing a support ticket: a three-column grid of ticket types, a
 * three-column grid of screenshots, and a description box with a submit button. The image picker
 * hands its URIs to compressImages, which runs a coroutine over them, capped at
 * maxScreenshotCount. That method's second argument can carry a camera file. openCamera writes the
 * photo into a temp file under the cache directory, keeps its path in cameraImagePath and lowers
 * the cap to 1. onSaveInstanceState and initData carry both values across recreation.
 * isPickingImage stops a second camera launch while a pick is under way, and onDestroy removes a
 * leftover camera file and closes both dialogs.
 */
package com.at.welnonix.mine.ui.ticket;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.at.welnonix.mine.entity.ticket.TicketTypeItem;
import com.at.arknetprod2.R;

import java.io.File;
import java.util.List;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import unnamed.ActionHandler4;
import unnamed.BaseActivity;
import unnamed.CaptchaDialog;
import unnamed.ChoiceLimitTask;
import unnamed.MultiCallbackHandler;
import unnamed.ContinuationUtils;
import unnamed.DispatchRunnable;
import unnamed.DispatchingLambda;
import unnamed.GridSpacingDecoration;
import unnamed.LoadingDialog;
import unnamed.PickImagesContract;
import unnamed.ProviderFactory;
import unnamed.SettingsAdapter;
import unnamed.StatusBarUtils;
import unnamed.TaskRunner;
import unnamed.TicketBinding;
import unnamed.TicketCreateCallback;
import unnamed.TicketCreateJobs;
import unnamed.ClickDispatcher;
import unnamed.ConfigHolder;
import unnamed.TicketTypeAdapter;
import unnamed.TicketUploadRepository;

public final class TicketCreateActivity extends BaseActivity {

    public static final int FLAG_NONE = 0;

    public final Lazy<TicketUploadRepository> repository = LazyKt.lazy(new ProviderFactory(15));

    /**
     * Cap on how many images one compressImages call handles: 9 by default, lowered to 1 by
     * openCamera for a single shot, and restored from saved state in initData.
     */
    public int maxScreenshotCount = 9;

    // The picked images go on to compressImages (DispatchHandler's default branch).
    public final ActivityResultLauncher<Object> pickImageLauncher =
            registerForActivityResult(new PickImagesContract(9), uris -> compressImages(uris, null));

    /**
     * Receives the outcome of the launch in openCamera, which passes it a FileProvider URI
     * pointing at the temp photo file.
     */
    public final ActivityResultLauncher<Uri> cameraLauncher =
            registerForActivityResult(new ActivityResultContracts.TakePicture(), (ActivityResultCallback) new MultiCallbackHandler(23, this));

    // The camera permission's request (ClickListener 0; its answer is MultiCallback's).
    public final ActivityResultLauncher<String> cameraPermissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), granted -> TicketCreateJobs.onCameraPermission(this, granted));

    public TicketTypeAdapter typeAdapter;
    public SettingsAdapter screenshotAdapter;

    /**
     * Path of the current camera temp file, or null; it is cleared and the file deleted when the
     * launch fails or the activity finishes.
     */
    public String cameraImagePath;

    public TicketTypeItem selectedTicketType;
    public LoadingDialog progressDialog;

    /**
     * Set by compressImages and openCamera; openCamera does nothing while it is true, and its
     * failure path sets it back to false.
     */
    public boolean isPickingImage;

    public CaptchaDialog loadingDialog;
    public boolean isSubmitting;

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Both values are written so initData can restore them if the system recreates the
        // activity while the camera is open; without the path the temp file could no longer be
        // found or deleted.
        outState.putInt("ticketPickerLimit", maxScreenshotCount);
        outState.putString("ticketCameraPath", cameraImagePath);
        super.onSaveInstanceState(outState);
    }

    @Override
    public final void onDestroy() {
        // Cleanup runs only when the activity is really finishing, so a rotation keeps the camera
        // file and its URI grant.
        if (isFinishing()) {
            String path = cameraImagePath;
            if (path != null) {
                File image = new File(path);
                // The authority must match the FileProvider declared for this package, the same
                // one the camera URI was built from.
                Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".FileProvider", image);
                try {
                    // read and write grant flags
                    revokeUriPermission(uri, 3);
                } catch (Throwable ignored) {
                }
                // The file is deleted even if revoking failed, and the field is cleared so nothing
                // is left to remove later.
                image.delete();
                cameraImagePath = null;
            }
        }
        // Both dialogs are closed and dropped on every destroy, finishing or not, so neither
        // outlives this window.
        dismissProgressDialog();
        Dialog dialog = loadingDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        loadingDialog = null;
        super.onDestroy();
    }

    @Override
    public final ViewBinding createBinding() {
        View view = getLayoutInflater().inflate(R.layout.activity_ticket_create, null, false);
        // id follows each lookup, so the exception names the first missing view; if etDescription
        // is absent, id is R.id.etDescription when the throw is reached.
        int id = R.id.btnSubmit;
        TextView btnSubmit = (TextView) ViewBindings.findChildViewById(view, R.id.btnSubmit);
        if (btnSubmit != null) {
            id = R.id.etDescription;
            EditText etDescription = (EditText) ViewBindings.findChildViewById(view, R.id.etDescription);
            if (etDescription != null) {
                id = R.id.rvScreenshots;
                RecyclerView rvScreenshots = (RecyclerView) ViewBindings.findChildViewById(view, R.id.rvScreenshots);
                if (rvScreenshots != null) {
                    id = R.id.rvTicketTypes;
                    RecyclerView rvTicketTypes = (RecyclerView) ViewBindings.findChildViewById(view, R.id.rvTicketTypes);
                    if (rvTicketTypes != null) {
                        id = R.id.title_bar;
                        View titleBarView = ViewBindings.findChildViewById(view, R.id.title_bar);
                        if (titleBarView != null) {
                            id = R.id.tvScreenshotCount;
                            TextView tvScreenshotCount = (TextView) ViewBindings.findChildViewById(view, R.id.tvScreenshotCount);
                            if (tvScreenshotCount != null) {
                                return new TicketBinding((LinearLayout) view, btnSubmit, etDescription,
                                        rvScreenshots, rvTicketTypes, titleBarView, tvScreenshotCount);
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @Override
    public final void setupWindow() {
        super.setupWindow();
        StatusBarUtils.setLightStatusBar(this, true);
    }

    @Override
    public final void initData(Bundle savedInstanceState) {
        // 恢复状态
        maxScreenshotCount = savedInstanceState != null ?
                savedInstanceState.getInt("ticketPickerLimit", 9) : 9;
        // Without saved state the cap is 9 and the path null, the values a fresh screen starts
        // with.
        cameraImagePath = savedInstanceState != null ?
                savedInstanceState.getString("ticketCameraPath") : null;

        titleBar.setTitle("");
        titleBar.addBackButton();

        TicketBinding ticketBinding = (TicketBinding) binding;
        typeAdapter = new TicketTypeAdapter(new TicketCreateCallback(this, 0));
        RecyclerView rvTicketTypes = ticketBinding.rvTicketTypes;
        // Both grids use three columns with dp_10 spacing between cells.
        rvTicketTypes.setLayoutManager(new GridLayoutManager(this, 3));
        rvTicketTypes.addItemDecoration(
                new GridSpacingDecoration(
                        getResources().getDimensionPixelSize(R.dimen.dp_10)
                )
        );
        rvTicketTypes.setAdapter(typeAdapter);

        TicketBinding screenshotBinding = (TicketBinding) binding;
        screenshotAdapter = new SettingsAdapter(
                new DispatchingLambda(6, this),
                new TicketCreateCallback(this, 1),
                new TicketCreateCallback(this, 2)
        );
        RecyclerView rvScreenshots = screenshotBinding.rvScreenshots;
        rvScreenshots.setLayoutManager(new GridLayoutManager(this, 3));
        rvScreenshots.addItemDecoration(
                new GridSpacingDecoration(
                        getResources().getDimensionPixelSize(R.dimen.dp_10)
                )
        );
        rvScreenshots.setAdapter(screenshotAdapter);

        ((TicketBinding) binding).tvScreenshotCount
                .setText(getString(R.string.mine_ticket_screenshot_max_format, 9));

        ((TicketBinding) binding).btnSubmit.setOnClickListener(new ClickDispatcher(this));
    }

    /**
     * Loading is posted to the root view, so it runs in a later main-thread message, after
     * initData and the view setup have finished.
     */
    @Override
    public final void loadData() {
        ((TicketBinding) binding).rootView.post(new DispatchRunnable(28, this));
    }

    /**
     * Null-safe and repeatable: a second call finds the field already null and does nothing.
     */
    public final void dismissProgressDialog() {
        Dialog dialog = progressDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        progressDialog = null;
    }

    public final void compressImages(List uris, File cameraFile) {
        isPickingImage = true;
        // The cap is read once here, so changing maxScreenshotCount later does not affect a run
        // already started.
        int limit = maxScreenshotCount;
        TicketCreateCallback onCompressed = new TicketCreateCallback(this, 3);
        ActionHandler4 compressor = new ActionHandler4(25);
        TaskRunner onFinished = new TaskRunner(6, cameraFile, this);
        // For an empty list no coroutine starts and the finish task runs at once on the calling
        // thread.
        if (uris.isEmpty()) {
            onFinished.invoke();
            return;
        }
        // The job runs in the activity's lifecycle scope, so it is cancelled when the activity is
        // destroyed.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                new ChoiceLimitTask(uris, limit, compressor, onCompressed::accept, this, onFinished, null));
    }

    public final void openCamera() {
        // Ignored while a pick is running, so a double tap cannot open two cameras.
        if (isPickingImage) {
            return;
        }
        isPickingImage = true;

        Uri imageUri = null;
        // Kept so the failure path can put the cap back.
        int previousLimit = maxScreenshotCount;
        try {
            File imageDir = new File(getCacheDir(), "ticket_images");
            // The mkdirs result is ignored; if the directory cannot be made, createTempFile throws
            // and the catch block undoes the state.
            imageDir.mkdirs();

            File image = File.createTempFile("ticket_camera_", ".jpg", imageDir);
            cameraImagePath = image.getPath();
            // The cap becomes 1 before launching, since one photo is expected; a save during the
            // camera session stores this 1.
            maxScreenshotCount = 1;

            imageUri = ConfigHolder.fileUri(this, image);
            ConfigHolder.grantCameraPermissions(this, imageUri);
            cameraLauncher.launch(imageUri);
        } catch (Exception e) {
            // Each step done in the try is undone, so a failed launch leaves no file, grant,
            // lowered cap or set flag behind; imageUri is still null when the failure came before
            // the URI was made.
            if (imageUri != null) {
                try {
                    // read and write grant flags
                    revokeUriPermission(imageUri, 3);
                } catch (Throwable ignored) {
                }
            }
            if (cameraImagePath != null) {
                new File(cameraImagePath).delete();
            }
            cameraImagePath = null;
            maxScreenshotCount = previousLimit;
            isPickingImage = false;
            String msg = e.getMessage();
            // The exception's message is shown if present, otherwise a fixed fallback text.
            ContinuationUtils.showToast(msg == null ? "打开相机失败" : msg);
        }
    }

}
