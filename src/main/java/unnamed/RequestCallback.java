package unnamed;

import java.util.ArrayList;

/** Told the outcome of a permission request: the granted and the denied permissions. */
public interface RequestCallback {
    void onPermissionsGranted(ArrayList list, boolean allGranted);

    void onPermissionsDenied(ArrayList list, boolean permanentlyDenied);
}
