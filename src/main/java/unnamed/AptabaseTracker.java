/*
 * Sends event records held in a DataBlock to a remote analytics HTTP endpoint, and puts the
 * records back in the local store when sending can't start. sendEvents checks the host and app key
 * in NetConfig, turns the block into a JSON array, splits it into chunks, and passes each chunk to
 * postEvents. postEvents builds a POST request with the app key plus every header from the static
 * headerSuppliers map, then enqueues it on the shared OkHttp client. Every request of one send
 * gets a DispatchHandler bound to the same ChunkResultSink from createBatch, which carries the
 * block's note ids and the expected chunk count. addSessionListener and addHeaderSupplier change
 * static state that all instances share.
 */
package unnamed;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.at.skysdk.bean.body.DataBlock;
import com.at.skysdk.constants.NetConfig;
import com.at.skysdk.db.helper.StaticsAgent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public final class AptabaseTracker {
    public Context context;
    public String sessionId;
    public TrackerCallback callback;
    /**
     * Insertion-ordered map from header name to supplier, walked in that order by postEvents. A
     * later put with an existing name swaps the supplier but keeps its original position.
     */
    public static final LinkedHashMap headerSuppliers = new LinkedHashMap();
    static {
        headerSuppliers.put("channel-code", new DeviceInfoProvider(7));
        headerSuppliers.put("device-id", new DeviceInfoProvider(8));
        headerSuppliers.put("platform", new DeviceInfoProvider(9));
        headerSuppliers.put("model", new DeviceInfoProvider(10));
        headerSuppliers.put("locale", new DeviceInfoProvider(11));
    }
    /**
     * Adds the interceptor to the factory's shared list under the factory's class lock, skipping
     * duplicates, then drops the cached client so the next HttpClientFactory.getClient() call
     * builds one that includes the list as it now stands.
     */
    public static void addSessionListener(Interceptor interceptor) {
        String baseUrl = HttpClientFactory.reportBaseUrl;
        synchronized (HttpClientFactory.class) {
            ArrayList list = HttpClientFactory.networkInterceptors;
            if (!list.contains(interceptor)) {
                list.add(interceptor);
            }
            // The cached client is cleared even when the interceptor was already present.
            HttpClientFactory.client = null;
        }
    }
    /**
     * An empty name is ignored. A name already in the map, including one of the five defaults, has
     * its supplier replaced.
     */
    public static void addHeaderSupplier(String name, HeaderSupplier supplier) {
        if (!name.isEmpty()) {
            headerSuppliers.put(name, supplier);
        }
    }
    /**
     * Note ids are taken only from a DataBlock, so any other argument gives null. chunkCount is
     * clamped to at least 1, so 0 or a negative count becomes 1. Both counters start at zero.
     */
    public final ChunkResultSink createBatch(int totalEvents, Object dataBlock) {
        List noteIds = null;
        if (dataBlock instanceof DataBlock) {
            noteIds = ((DataBlock) dataBlock).getNoteIds();
        }
        ChunkResultSink batch = new ChunkResultSink();
        batch.pendingCount = new AtomicInteger();
        batch.completedCount = new AtomicInteger();
        batch.noteIds = noteIds;
        batch.chunkCount = Math.max(1, totalEvents);
        return batch;
    }
    /**
     * Returns the block's note ids to the local store through StaticsAgent.rollBack, passing null
     * when the argument is not a DataBlock.
     */
    public final void rollBackEvents(Object dataBlock) {
        List noteIds = null;
        if (dataBlock instanceof DataBlock) {
            noteIds = ((DataBlock) dataBlock).getNoteIds();
        }
        StaticsAgent.rollBack(noteIds);
        TrackerCallback listener = this.callback;
        if (listener != null) {
            listener.getClass();
        }
    }
    public final void postEvents(String url, String jsonStr, DispatchHandler callback) {
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        // The app key header is set before the supplier loop, so a supplier registered under the
        // same name replaces it, because header() overwrites.
        builder.header("App-Key", NetConfig.APTABASE_APP_KEY);
        RequestBody body = RequestBody.create(MediaType.get("application/json; charset=utf-8"), jsonStr);
        builder.method("POST", body);
        LinkedHashMap suppliers = headerSuppliers;
        Iterator iterator = suppliers.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            String name = (String) entry.getKey();
            HeaderSupplier supplier = (HeaderSupplier) entry.getValue();
            String value = null;

            // A supplier that throws is logged and skipped, so one failing header does not stop
            // the request.
            try {
                value = supplier.supply(context);
            } catch (Throwable e) {
                AppLog.log("dl3", "aptabase header supplier failed: " + name + ", " + e.getMessage());
            }

            // A null or empty value adds no header at all.
            if (value != null && !value.isEmpty()) {
                builder.header(name, value);
                AppLog.log("dl3", "【TcNetEngine.aptabase()】【header:" + name + "=" + value + "】");
            }
        }
        Request request = builder.build();
        OkHttpClient client = HttpClientFactory.getClient();
        client.getClass();
        // The call runs asynchronously; the DispatchHandler gets the response or failure later, on
        // an OkHttp thread.
        client.newCall(request).enqueue(callback);
    }
    /** Sends a single event alone, or several in chunks of 25. */
    public final void sendEvents(Object dataBlock) {
        // Any throwable is caught here and triggers a rollback. This includes a ClassCastException
        // when the argument is not a DataBlock.
        try {
            if (NetConfig.APTABASE_HOST != null && !NetConfig.APTABASE_HOST.isEmpty()) {
                if (NetConfig.APTABASE_APP_KEY != null && !NetConfig.APTABASE_APP_KEY.isEmpty()) {
                    JSONArray eventArray = EventMapper.toJsonArray((DataBlock) dataBlock);
                    // With nothing to send, the batch is built only to pull out the note ids for
                    // the rollback.
                    if (eventArray.isEmpty()) {
                        AppLog.log("dl3", "aptabase skipped: no events to send");
                        ChunkResultSink emptyBatch = this.createBatch(1, dataBlock);
                        StaticsAgent.rollBack((List) emptyBatch.noteIds);
                        return;
                    }
                    int totalEvents = eventArray.size();
                    int maxChunk = Math.max(1, 25);
                    // Ceiling division by 25: 60 events give (60+24)/25 = 3 chunks, 25 events give
                    // 1 chunk, and 1 event gives 1 chunk.
                    int totalChunks = totalEvents == 1 ? 1 : (totalEvents + maxChunk - 1) / maxChunk;
                    ChunkResultSink batch = this.createBatch(totalChunks, dataBlock);
                    String jsonStr;
                    String url;
                    int chunkIndex;
                    // One event goes as a bare JSON object to the singular endpoint. Two or more
                    // go as arrays to the plural endpoint.
                    if (totalEvents == 1) {
                        jsonStr = JSON.toJSONString(eventArray.get(0));
                        url = NetConfig.APTABASE_HOST + "/api/v0/event";
                        AppLog.log("dl3", "【TcNetEngine.aptabase()】【single URL=" + url + "】");
                        postEvents(url, jsonStr, new DispatchHandler(this, batch));
                    } else {
                        int codeB = 0;
                        // With 60 events the loop posts index ranges 0-25, 25-50 and 50-60. end is
                        // capped by totalEvents, so the last chunk may be short.
                        while (codeB < totalEvents) {
                            chunkIndex = codeB + maxChunk;
                            int end = Math.min(chunkIndex, totalEvents);
                            JSONArray chunk = new JSONArray();
                            for (int i = codeB; i < end; i++) {
                                chunk.add(eventArray.get(i));
                            }
                            jsonStr = JSON.toJSONString(chunk);
                            url = NetConfig.APTABASE_HOST + "/api/v0/events";
                            AppLog.log("dl3", "【TcNetEngine.aptabase()】【batch URL=" + url + " chunk=" + codeB + "-" + end + "/" + totalEvents + "】");
                            postEvents(url, jsonStr, new DispatchHandler(this, batch));
                            codeB = chunkIndex;
                        }
                    }
                        return;
                }
                // Reached when the host is set but the app key is null or empty.
                AppLog.log("dl3", "aptabase skipped: host or appKey empty");
                ChunkResultSink fallbackBatch = this.createBatch(1, dataBlock);
                StaticsAgent.rollBack((List) fallbackBatch.noteIds);
                return;
            }
            // Reached when the host is null or empty.
            AppLog.log("dl3", "aptabase skipped: host or appKey empty");
            ChunkResultSink fallbackBatch = this.createBatch(1, dataBlock);
            StaticsAgent.rollBack((List) fallbackBatch.noteIds);
            return;
        } catch (Throwable e) {
            AppLog.log("dl3", "aptabase start failed: " + e.getMessage());
            rollBackEvents(dataBlock);
        }
    }
}
