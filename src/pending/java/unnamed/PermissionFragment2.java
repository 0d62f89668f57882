/*
 * Headless fragment that requests a list of permissions through another activity and reports the
 * outcome once. onResume launches the request with code 1025 on the first valid resume.
 * onActivityResult for that code posts the fragment itself as a Runnable. run then checks each
 * permission, calls the callback and removes the fragment.
 */
package unnamed;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

public final class PermissionFragment2 extends Fragment implements Runnable {
    public PermissionCallback callback;
    public boolean requestSent;
    public boolean valid;

    public PermissionFragment2() {
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != 1025) {
            return;
        }
        HandlerHolder.HANDLER.postDelayed(this, 300L);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // A fragment not marked valid removes itself on resume without requesting anything.
        if (!this.valid) {
            getActivity().getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            return;
        }
        // requestSent keeps later resumes, such as the one after returning from the request, from
        // launching it again.
        if (!this.requestSent) {
            this.requestSent = true;
            Bundle args = getArguments();
            Activity context = getActivity();
            if (args != null && context != null) {
                ArrayList<String> arrayList = args.getStringArrayList("request_permissions");
                startActivityForResult(AppUtils.createPermissionIntent(getActivity(), arrayList), 1025);
            }
        }
    }

    @Override
    public final void run() {
        if (isAdded()) {
            Activity activity = getActivity();
            if (activity != null) {
                // The callback is taken and cleared, so it is invoked at most once; with none set
                // the fragment just removes itself.
                PermissionCallback localCallback = this.callback;
                this.callback = null;
                if (localCallback == null) {
                    getActivity().getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                    return;
                }
                ArrayList<String> allPermissions = getArguments().getStringArrayList("request_permissions");
                ArrayList arrayList = new ArrayList(allPermissions.size());
                for (String permission : allPermissions) {
                    if (PermissionChecks.isGranted(activity, permission)) {
                        arrayList.add(permission);
                    }
                }
                // Every permission must be granted: 3 requested and 2 granted gives onDenied,
                // while an empty list gives 0 == 0 and onGranted.
                if (arrayList.size() == allPermissions.size()) {
                    localCallback.onGranted();
                } else {
                    localCallback.onDenied();
                }
                activity.getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }

    public PermissionFragment2(int i) {
    }
}
