/*
 * Crash report bean holding device and system details, the exception text, a HeaderInfo, two Long
 * timings and a crash timestamp. The seven-argument constructor fills every field and stamps
 * crashTime with the wall-clock time at construction. The no-argument constructor leaves every
 * field null, so callers using it must set crashTime themselves. All fields are mutable through
 * getters and setters, with no checks.
 */
package com.at.skysdk.bean.body;

import com.at.skysdk.bean.header.HeaderInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ExceptionInfo {
    private String phoneModel;//手机型号
    private String systemModel;//系统型号
    private String systemVersion;//系统版本
    private String exceptionString;//异常信息
    /**
     * Held by reference, so changes to the passed HeaderInfo after construction show up in this
     * report.
     */
    private HeaderInfo headerInfo;
    /**
     * Reflects when this object was built, not when the exception was thrown. It stays null if the
     * no-argument constructor is used.
     */
    private String crashTime;//出现异常的时间
    /**
     * Boxed Long, so null is allowed and shows as null in toString.
     */
    private Long app_active_time;
    private Long app_alive_time;

    /**
     * Every argument is stored as given, nulls included. Only crashTime is computed here.
     */
    public ExceptionInfo(String phoneModel, String systemModel, String systemVersion, String exceptionString, HeaderInfo headerInfo, Long app_active_time, Long app_alive_time) {
        this.phoneModel = phoneModel;
        this.systemModel = systemModel;
        this.systemVersion = systemVersion;
        this.exceptionString = exceptionString;
        this.headerInfo = headerInfo;
        // CommonUtils.formatTime: "yyyy-MM-dd HH:mm:ss" in the default locale and time zone.
        this.crashTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis()));
        this.app_active_time = app_active_time;
        this.app_alive_time = app_alive_time;
    }

    public Long getApp_active_time() {
        return app_active_time;
    }

    public Long getApp_alive_time() {
        return app_alive_time;
    }

    public String getCrashTime() {
        return crashTime;
    }

    public String getExceptionString() {
        return exceptionString;
    }

    public HeaderInfo getHeaderInfo() {
        return headerInfo;
    }

    public String getPhoneModel() {
        return phoneModel;
    }

    public String getSystemModel() {
        return systemModel;
    }

    public String getSystemVersion() {
        return systemVersion;
    }

    public void setApp_active_time(Long app_active_time) {
        this.app_active_time = app_active_time;
    }

    public void setApp_alive_time(Long app_alive_time) {
        this.app_alive_time = app_alive_time;
    }

    /**
     * Replaces the constructor's timestamp. Any string is accepted, whatever its format.
     */
    public void setCrashTime(String crashTime) {
        this.crashTime = crashTime;
    }

    public void setExceptionString(String exceptionString) {
        this.exceptionString = exceptionString;
    }

    public void setHeaderInfo(HeaderInfo headerInfo) {
        this.headerInfo = headerInfo;
    }

    public void setPhoneModel(String phoneModel) {
        this.phoneModel = phoneModel;
    }

    public void setSystemModel(String systemModel) {
        this.systemModel = systemModel;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }

    /**
     * Leaves crashTime and every other field null.
     */
    public ExceptionInfo() {
    }

    @Override
    public String toString() {
        // Strings are quoted and the Longs are not, so a null timing prints app_alive_time=null
        // while a null model prints phoneModel='null'. headerInfo uses HeaderInfo's own toString.
        return "ExceptionInfo{" +
                "phoneModel='" + phoneModel + '\'' +
                ", systemModel='" + systemModel + '\'' +
                ", systemVersion='" + systemVersion + '\'' +
                ", exceptionString='" + exceptionString + '\'' +
                ", headerInfo=" + headerInfo +
                ", crashTime='" + crashTime + '\'' +
                ", app_active_time=" + app_active_time +
                ", app_alive_time=" + app_alive_time +
                '}';
    }
}
