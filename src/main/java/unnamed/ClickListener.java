/*
 * Handles taps inside a bottom sheet on the ticket creation screen: mode 0 opens the camera, and
 * any other mode opens an image picker for screenshots. Each tap first asks the listener's own
 * ClickGuard whether it may proceed and does nothing if refused. When allowed, the sheet is
 * dismissed before the chosen action starts.
 */
package unnamed;

import android.view.View;

import com.at.welnonix.mine.ui.ticket.TicketCreateActivity;
import com.at.arknetprod2.R;

import java.util.ArrayList;
import java.util.List;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class ClickListener implements View.OnClickListener {
    public final int mode;
    public final BottomSheetDialog dialog;
    public final TicketCreateActivity activity;
    public final ClickGuard gate;

    public ClickListener(BottomSheetDialog dialog, TicketCreateActivity activity, int mode) {
        this.mode = mode;
        this.dialog = dialog;
        this.activity = activity;
        switch (mode) {
            case 1:
                this.gate = new ClickGuard();
                return;
            default:
                this.gate = new ClickGuard();
                return;
        }
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int mode = this.mode;
        TicketCreateActivity activity = this.activity;
        BottomSheetDialog dialog = this.dialog;
        boolean allowed = this.gate.allowClick();
        switch (mode) {
            case 0:
                if (allowed) {
                    dialog.dismiss();
                    List permissions = java.util.Collections.singletonList("android.permission.CAMERA");
                    // If camera permission is already granted, the camera opens directly;
                    // otherwise the activity's permission launcher is started with the same
                    // permission string.
                    if (activity.checkSelfPermission((String) permissions.get(0)) == android.content.pm.PackageManager.PERMISSION_GRANTED) {
                        activity.openCamera();
                        return;
                    }
                    activity.cameraPermissionLauncher.launch((String) permissions.get(0));
                    return;
                }
                return;
            default:
                if (allowed) {
                    dialog.dismiss();
                    SettingsAdapter adapter = activity.screenshotAdapter;
                    if (adapter == null) {
                        throw new IllegalStateException("lateinit property screenshotAdapter has not been initialized");
                    }
                    // Allows at most 9 screenshots in total. With 6 already in the adapter, max is
                    // 3 and the picker is limited to 3. With 9 or more, max is 0 or negative and
                    // only a toast is shown.
                    int max = 9 - ((ArrayList) adapter.data).size();
                    if (max <= 0) {
                        ContinuationUtils.showToast(activity.getString(R.string.mine_ticket_screenshot_max));
                        return;
                    } else if (activity.isPickingImage) {
                        return;
                    } else {
                        activity.isPickingImage = true;
                        activity.maxScreenshotCount = max;
                        try {
                            activity.pickImageLauncher.launch(max);
                            return;
                        } catch (Exception e) {
                            activity.isPickingImage = false;
                            String message = e.getMessage();
                            String str;
                            if (message == null) {
                                str = "打开图片选择器失败";
                            } else {
                                str = message;
                            }
                            ContinuationUtils.showToast(str);
                            return;
                        }
                    }
                } else {
                    return;
                }
        }
    }
}
