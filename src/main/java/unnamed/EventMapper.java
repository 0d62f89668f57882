/*
 * Builds a JSON array of analytics events from a DataBlock. toJsonArray walks the block's events,
 * then its pages, and builds an ordered props object for each. It passes each props object, with a
 * name and a millisecond time text, to toEvent, which adds the timestamp, session id and device
 * fields. parseLong turns the time texts into numbers, with 0 standing for missing or unreadable.
 */
package unnamed;

import android.os.Build;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.at.skysdk.bean.body.DataBlock;
import com.at.skysdk.bean.body.Event;
import com.at.skysdk.bean.body.KeyValueBean;
import com.at.skysdk.bean.body.Page;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Turns the stored records of a DataBlock into the JSON event objects the events endpoint takes:
 * timestamp (ISO 8601, UTC), sessionId, eventName, systemProps and props (the event parameters).
 * Page records go as "pageView" events. The mappers are the hooks ArkApplication sets.
 */
public final class EventMapper {
    /** Value a header supplier gives for a kind it does not know. */
    public static final String defaultValue = "";
    public static volatile Object requestMapper;
    public static volatile Object responseMapper;
    public static volatile Object errorMapper;
    /** One id per process run, shared by all events it sends. */
    public static final String sessionId = UUID.randomUUID().toString();

    private EventMapper() {
    }

    public static JSONArray toJsonArray(DataBlock block) {
        JSONArray array = new JSONArray();
        // A null block gives an empty array, never null.
        if (block == null) {
            return array;
        }
        // All events come before all pages in the output, so the array is not in time order across
        // the two kinds.
        for (Event event : block.getEvent()) {
            // new JSONObject(true) keeps keys in insertion order, so pageId comes first and the
            // parameters follow in their listed order.
            JSONObject props = new JSONObject(true);
            if (event.getPage_id() != null) {
                props.put("pageId", event.getPage_id());
            }
            if (event.getParameter() != null) {
                for (KeyValueBean kv : event.getParameter()) {
                    // A repeated key, or a parameter keyed "pageId", overwrites the earlier value,
                    // because put replaces it.
                    props.put(kv.getKey(), kv.getValue());
                }
            }
            array.add(toEvent(event.getEvent_name(), event.getAction_time(), props));
        }
        for (Page page : block.getPage()) {
            JSONObject props = new JSONObject(true);
            props.put("pageId", page.getPage_id());
            props.put("pageName", page.getPage_name());
            if (page.getReferer_page_id() != null) {
                props.put("refererPageId", page.getReferer_page_id());
            }
            long start = parseLong(page.getStart_time());
            long end = parseLong(page.getEnd_time());
            // A duration is added only when the start is positive and the end is not earlier. For
            // example, start 1000 and end 4500 give the string "3500", while an unreadable end
            // parses to 0 and leaves the field out.
            if (start > 0 && end >= start) {
                props.put("durationMs", String.valueOf(end - start));
            }
            // The page's start time text becomes the event time. If that text is missing or
            // unreadable, toEvent falls back to the current time.
            array.add(toEvent("pageView", page.getStart_time(), props));
        }
        return array;
    }

    static JSONObject toEvent(String name, String timeMillis, JSONObject props) {
        JSONObject object = new JSONObject(true);
        // A fresh formatter is made on each call, so no SimpleDateFormat is shared between
        // threads. The UTC zone makes the literal 'Z' suffix correct.
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        long time = parseLong(timeMillis);
        // A zero or negative time, whether missing, unreadable or negative text, is replaced with
        // the current time, so every event carries a timestamp.
        object.put("timestamp", iso.format(new Date(time > 0 ? time : System.currentTimeMillis())));
        object.put("sessionId", sessionId);
        object.put("eventName", name);
        JSONObject system = new JSONObject(true);
        system.put("isDebug", false);
        system.put("locale", Locale.getDefault().toLanguageTag());
        system.put("osName", "Android");
        system.put("osVersion", Build.VERSION.RELEASE);
        system.put("deviceModel", Build.MODEL);
        object.put("systemProps", system);
        object.put("props", props);
        return object;
    }

    static long parseLong(String text) {
        try {
            // A null text returns 0 without parsing. Text such as "12ab" or "1.5" throws
            // NumberFormatException and also gives 0.
            return text == null ? 0L : Long.parseLong(text);
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
