package unnamed;

import com.at.welnonix.app.ArkApplication;

/** A part the application runs once at start, in order (SessionRestoreTask restores the session). */
public interface AppPlugin {
    int getOrder();

    void restoreSession(ArkApplication application);
}
