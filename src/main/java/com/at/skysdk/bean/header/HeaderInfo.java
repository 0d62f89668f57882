/*
 * Groups the app, device and network descriptions into one mutable holder. It is built either all
 * at once through the three-argument constructor, or empty and then filled through the setters.
 * The getters hand back the stored references as they are. toString nests each part's own toString
 * and prints null for any part left unset.
 */
package com.at.skysdk.bean.header;

public class HeaderInfo {
    private AppInfo appinfo;
    private DeviceInfo deviceinfo;
    private  NetworkInfo networkinfo;

    public HeaderInfo(AppInfo appinfo, DeviceInfo deviceinfo, NetworkInfo networkinfo) {
        this.appinfo = appinfo;
        this.deviceinfo = deviceinfo;
        this.networkinfo = networkinfo;
    }

    public AppInfo getAppinfo() {
        return appinfo;
    }

    public DeviceInfo getDeviceinfo() {
        return deviceinfo;
    }

    public NetworkInfo getNetworkinfo() {
        return networkinfo;
    }

    public void setAppinfo(AppInfo appinfo) {
        this.appinfo = appinfo;
    }

    public void setDeviceinfo(DeviceInfo deviceinfo) {
        this.deviceinfo = deviceinfo;
    }

    public void setNetworkinfo(NetworkInfo networkinfo) {
        this.networkinfo = networkinfo;
    }

    @Override
    public String toString() {
        return "HeaderInfo{" +
                "appinfo=" + appinfo +
                ", deviceinfo=" + deviceinfo +
                ", networkinfo=" + networkinfo +
                '}';
    }

    public HeaderInfo() {
    }
}
