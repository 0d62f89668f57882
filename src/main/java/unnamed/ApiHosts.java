package unnamed;

import android.content.Context;
import android.provider.Settings;

import java.util.Collections;
import java.util.List;

/**
 * The API hosts the app talks to: the base URL confirmed by BaseUrlManager's race and the other
 * candidates that answered. Requests to these hosts get the common headers, the token and the
 * content-security envelope.
 */
public final class ApiHosts {
    public static volatile String baseUrl = "";
    public static volatile List<String> backupUrls = Collections.emptyList();
    /** Channel code sent with requests (channel-code header, channelCode query); empty: none. */
    public static volatile String channelCode = "";

    /** The device's id for the device-id header. */
    public static String deviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id != null ? id : "";
    }

    private ApiHosts() {
    }
}
