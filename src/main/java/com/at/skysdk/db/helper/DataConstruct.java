/*
 * Keeps statistics records in static state under the class lock and writes them through
 * StaticsAgent.storeObject. Events are buffered until storeEvents writes and clears the list. At
 * most one page is open at a time. Closing it sets its end time and keeps its id as lastPageId,
 * which becomes the page id of events logged while no page is open, and the referer of the next
 * page when none is given. App actions skip buffering and are stored at once.
 */
package com.at.skysdk.db.helper;

import android.content.Context;

import com.at.skysdk.bean.body.AppAction;
import com.at.skysdk.bean.body.Event;
import com.at.skysdk.bean.body.KeyValueBean;
import com.at.skysdk.bean.body.Page;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Builds statistics records in memory: events wait in a list until storeEvents writes them,
 * the current page until storePage (or the next page) closes it.
 */
public final class DataConstruct {
    /** When the app was last brought to front, and when the process started. */
    public static long activeTimeStart = System.currentTimeMillis();
    /**
     * Both values are taken when this class is first initialised, so they count from its first
     * use.
     */
    public static long aliveTimeStart = System.currentTimeMillis();

    private static final List<Event> events = new ArrayList<>();
    private static Page currentPage;
    private static String lastPageId;

    private DataConstruct() {
    }

    public static synchronized void initEvent(String eventName, Map<String, String> params) {
        Event event = new Event();
        event.setEvent_name(eventName);
        event.setAction_time(String.valueOf(System.currentTimeMillis()));
        // Before any page has been opened, both are null and the event gets no page id.
        event.setPage_id(currentPage != null ? currentPage.getPage_id() : lastPageId);
        List<KeyValueBean> parameter = new ArrayList<>();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                parameter.add(new KeyValueBean(entry.getKey(), entry.getValue()));
            }
        }
        event.setParameter(parameter);
        events.add(event);
    }

    public static synchronized void storeEvents() {
        for (Event event : events) {
            StaticsAgent.storeObject(event);
        }
        // The buffer is cleared even when storeObject ignored the records, for example before
        // StaticsAgent.init, so those events are not kept.
        events.clear();
    }

    /** Opens a page record; a page still open is stored first. */
    public static synchronized void initPage(Context context, String uid, String pageId, String refererPageId, String pageName) {
        storePage();
        Page page = new Page();
        page.setPage_id(pageId);
        page.setReferer_page_id(refererPageId != null ? refererPageId : lastPageId);
        page.setPage_name(pageName);
        page.setStart_time(String.valueOf(System.currentTimeMillis()));
        currentPage = page;
    }

    public static synchronized void storePage() {
        if (currentPage != null) {
            currentPage.setEnd_time(String.valueOf(System.currentTimeMillis()));
            StaticsAgent.storeObject(currentPage);
            lastPageId = currentPage.getPage_id();
            currentPage = null;
        }
    }

    /**
     * Not synchronized: this method reads and writes none of the shared static state.
     */
    public static void storeAppAction(int actionType) {
        AppAction action = new AppAction();
        action.setAction_type(actionType);
        action.setAction_time(String.valueOf(System.currentTimeMillis()));
        StaticsAgent.storeObject(action);
    }
}
