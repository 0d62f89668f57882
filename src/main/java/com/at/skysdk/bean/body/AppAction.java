package com.at.skysdk.bean.body;

/** An app state change (start, foreground, background, crash ...) and when it happened. */
public class AppAction {
    private int action_type;
    private String action_time;

    public int getAction_type() { return action_type; }
    public void setAction_type(int v) { this.action_type = v; }
    public String getAction_time() { return action_time; }
    public void setAction_time(String v) { this.action_time = v; }
}
