/*
 * Mutable bean for one analytics event: page and referring page ids, user id, city id, event name,
 * action time and a list of key-value parameters. Every field starts null, and each setter stores
 * its argument with no validation or defaults.
 */
package com.at.skysdk.bean.body;

import java.util.List;

public class Event {
    private String page_id;//页面id
    private String referer_page_id;//跳转来源页面id
    private String uid;
    private String city_id;
    private String event_name;//事件名称
    /**
     * Kept as a String, so no time format is enforced here.
     */
    private String action_time;//事件时间
    /**
     * setParameter keeps the caller's list reference, so later changes to that list show up in
     * this event.
     */
    private List<KeyValueBean> parameter;//事件参数

    public String getAction_time() {
        return action_time;
    }

    public String getCity_id() {
        return city_id;
    }

    public String getEvent_name() {
        return event_name;
    }

    public String getPage_id() {
        return page_id;
    }

    public List<KeyValueBean> getParameter() {
        return parameter;
    }

    public String getReferer_page_id() {
        return referer_page_id;
    }

    public String getUid() {
        return uid;
    }

    public void setAction_time(String action_time) {
        this.action_time = action_time;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public void setEvent_name(String event_name) {
        this.event_name = event_name;
    }

    public void setPage_id(String page_id) {
        this.page_id = page_id;
    }

    public void setParameter(List<KeyValueBean> parameter) {
        this.parameter = parameter;
    }

    public void setReferer_page_id(String referer_page_id) {
        this.referer_page_id = referer_page_id;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        // String fields are wrapped in quotes even when null, giving page_id='null'. The parameter
        // list is printed with the list's own toString, which relies on each element's toString.
        return "Event{" +
                "page_id='" + page_id + '\'' +
                ", referer_page_id='" + referer_page_id + '\'' +
                ", uid='" + uid + '\'' +
                ", city_id='" + city_id + '\'' +
                ", event_name='" + event_name + '\'' +
                ", action_time='" + action_time + '\'' +
                ", parameter=" + parameter +
                '}';
    }
}
