package com.at.skysdk.constants;

/**
 * Where statistics go. The Aptabase-style host and app key are set when a confirmed, non-seed
 * API base URL is known (AnswerAction case 2); until then nothing is uploaded there.
 */
public final class NetConfig {
    public static volatile String APTABASE_HOST = "";
    public static volatile String APTABASE_APP_KEY = "";
    public static volatile boolean USE_APTABASE_UPLOAD = false;
    /** Path of the legacy report endpoint. */
    public static volatile String ONLINE_URL = "/openapi/report";
    public static volatile String URL = ONLINE_URL;
    /** Legacy report base; the session id is appended to it. Empty until configured. */
    public static volatile String REPORT_BASE_URL = "";

    private NetConfig() {
    }
}
