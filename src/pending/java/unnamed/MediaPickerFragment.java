/*
 * Runs a media picking flow from its config. P stores one of four result launchers, chosen by
 * selectionMode and mediaType. It then starts the selector at once when media permission is held,
 * or requests permission first. onPermissionsResult retries, or on denial shows a message and
 * finishes. A result code of 0 also finishes, and D releases whichever launcher exists.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class MediaPickerFragment extends FileChooserView {
    public static final int DEFAULT_TYPE = 0;

    public ResultLauncher mixedLauncher;
    public ResultLauncher pictureLauncher;
    public ResultLauncher videoLauncher;
    public ResultLauncher audioLauncher;

    @Override
    public final int getLayoutId() {
        return com.at.arknetprod2.R.layout.ps_empty;
    }

    @Override
    public final void P(View view, Bundle savedInstanceState) {
        super.P(view, savedInstanceState);
        // Exactly one launcher field is set per call, matching the branch launchSelector later
        // takes for the same selectionMode and mediaType.
        if (config.selectionMode == 1) {
            if (config.mediaType == 0) {
                mixedLauncher = S(
                        new DispatchHandler(7, this),
                        new PickerContract(6));
            }
            else {
                audioLauncher = S(
                        new MediaResultCallback(this, 0),
                        new PickerContract(8));
            }
        }
        else if (config.mediaType == 0) {
            pictureLauncher = S(
                    new FragmentCallback(29, this),
                    new PickerContract(5));
        }
        else {
            videoLauncher = S(
                    new MediaResultCallback(this, 1),
                    new PickerContract(7));
        }
        if (AppCoordinator.hasMediaPermission(k(), config.mediaType)) {
            launchSelector();
        }
        else {
            // prepareLaunch runs before the request, and the ConnectivityBinding receives the
            // fragment and the requested permissions for the permission callback.
            String[] permission = ContinuationUtils.permissionsFor(g0(), config.mediaType);
            prepareLaunch();
            config.getClass();
            AppCoordinator.getInstance();
            AppCoordinator.requestPermissions(this, permission, new ConnectivityBinding(8, this, permission));
        }
    }

    public final void launchSelector() {
        prepareLaunch();
        ItemClickListener config = this.config;
        int selectionMode = config.selectionMode;
        int type = config.mediaType;
        if (selectionMode == 1) {
            if (type == DEFAULT_TYPE) {
                mixedLauncher.start("image/*,video/*");
            }
            else {
                audioLauncher.start(type == 2 ? "video/*" : (type == 3 ? "audio/*" : "image/*"));
            }
            return;
        }
        if (type == DEFAULT_TYPE) {
            pictureLauncher.start("image/*,video/*");
        }
        else {
            videoLauncher.start(type == 2 ? "video/*" : (type == 3 ? "audio/*" : "image/*"));
        }

    }

    @Override
    public final void onPermissionsResult(String[] permissions) {
        prepareLaunch();
        config.getClass();
        if (AppCoordinator.hasMediaPermission(k(), config.mediaType)) {
            launchSelector();
        }
        else {
            ToastMessage.show(k(), o(com.at.arknetprod2.R.string.ps_jurisdiction));
            finishFragment();
        }
        // The shared pending permission list is cleared after every result, granted or not.
        ContinuationUtils.pendingPermissions = new String[0];
    }

    @Override
    public final void y(int requestCode, int resultCode, Intent data) {
        super.y(requestCode, resultCode, data);
        // Zero is the value of Activity.RESULT_CANCELED, so a cancelled pick closes the fragment.
        if (resultCode == 0) {
            finishFragment();
        }
    }

    @Override
    public final void D() {
        P = true;
        // Each launcher is null-checked because P sets only one of them.
        ResultLauncher launcher = pictureLauncher;
        if (launcher != null) {
            launcher.release();
        }

        launcher = mixedLauncher;
        if (launcher != null) {
            launcher.release();
        }

        launcher = videoLauncher;
        if (launcher != null) {
            launcher.release();
        }

        launcher = audioLauncher;
        if (launcher != null) {
            launcher.release();
        }
    }
}
