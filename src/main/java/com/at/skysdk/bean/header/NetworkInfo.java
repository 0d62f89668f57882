/*
 * Holds one network snapshot: a Wi-Fi flag, an IP address, and a latitude and longitude kept as
 * text. There is no constructor beyond the default, so every field starts null until its setter is
 * called.
 */
package com.at.skysdk.bean.header;

public class NetworkInfo {
    /**
     * Boxed, so it can stay null when never set, which is distinct from false.
     */
    private Boolean wifi;
    private String ipAddr;
    private String latitude;
    private String longitude;


    public String getIpAddr() {
        return ipAddr;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public Boolean getWifi() {
        return wifi;
    }

    public void setIpAddr(String ipAddr) {
        this.ipAddr = ipAddr;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setWifi(Boolean wifi) {
        this.wifi = wifi;
    }

    @Override
    public String toString() {
        return "NetworkInfo{" +
                "wifi=" + wifi +
                ", ipAddr='" + ipAddr + '\'' +
                ", latitude='" + latitude + '\'' +
                ", longitude='" + longitude + '\'' +
                '}';
    }

}
