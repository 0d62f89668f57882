/*
 * Returns one device or app string per kind, all from a single switch in supply. The values are
 * fixed labels, the build model, the default locale and time zone, the http.agent property, the
 * channel code or the device id. The five static constants cover kinds 0 to 4. Kinds 5 to 10 and
 * the default branch are reached only through the constructors.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

import com.at.welnonix.app.ArkApplication;

import java.util.Locale;
import java.util.TimeZone;

public final class DeviceInfoProvider implements HeaderSupplier {
    public final int kind;
    public static final DeviceInfoProvider OS = new DeviceInfoProvider(0);
    public static final DeviceInfoProvider MODEL = new DeviceInfoProvider(1);
    public static final DeviceInfoProvider LANGUAGE = new DeviceInfoProvider(2);
    public static final DeviceInfoProvider USER_AGENT = new DeviceInfoProvider(3);
    public static final DeviceInfoProvider TIME_ZONE = new DeviceInfoProvider(4);

    public DeviceInfoProvider(int kind) {
        this.kind = kind;
    }

    @Override // unnamed.HeaderSupplier
    public final String supply(Context context) {
        switch (this.kind) {
            case 0:
                return "android";
            case 1:
                return Build.MODEL;
            case 2:
                return Locale.getDefault().toLanguageTag();
            case 3:
                // Kind 3 falls back to a fixed agent string when the http.agent system property is
                // unset.
                String property = System.getProperty("http.agent");
                return property == null ? "WelnoNixAndroid" : property;
            case 4:
                return TimeZone.getDefault().getID();
            case 5:
                return ApiHosts.channelCode.length() > 0 ? ApiHosts.channelCode : "";
            case 6:
                int initialState = ArkApplication.INITIAL_STATE;
                return "free";
            case 7:
                return ApiHosts.channelCode;
            case 8:
                // Kind 8 is the only branch that reads the context argument.
                return ApiHosts.deviceId(context);
            case 9:
                return "Android";
            case 10:
                return Build.MODEL;
            default:
                return EventMapper.defaultValue;
        }
    }

    /**
     * The application argument is ignored; only kind is kept.
     */
    public DeviceInfoProvider(ArkApplication application, int kind) {
        this.kind = kind;
    }
}
