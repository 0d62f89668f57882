/*
 * Checks that a Moshi adapter built for ApiResponse<InitializationData> decodes server replies the
 * way the tests expect. Absent fields take defaults, unknown keys are skipped, a non-zero code
 * turns the reply's message into an error, and a wrongly typed field makes parsing fail. Each test
 * parses one JSON string through the single shared adapter.
 */
package com.at.welnonix.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.at.welnonix.main.entity.InitializationData;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;
import org.junit.Test;

/** Server replies parsed into ApiResponse by the generated adapters, as the request stack does. */
public class ApiResponseParsingTest {
    /**
     * The parameterized type tells Moshi to decode "data" as InitializationData, which a plain
     * ApiResponse.class adapter could not know.
     */
    private final JsonAdapter<ApiResponse<InitializationData>> adapter = new Moshi.Builder().build()
            .adapter(Types.newParameterizedType(ApiResponse.class, InitializationData.class));

    @Test
    public void replyIsParsedWithDefaultsForAbsentFields() throws Exception {
        // The unknown key "extra" must be ignored, and channelWebsiteUrl is absent, so its
        // expected empty string comes from the entity's default.
        ApiResponse<InitializationData> reply = adapter.fromJson(
                "{\"code\":0,\"msg\":\"ok\",\"data\":{\"navigationEnabled\":false,"
                        + "\"registration\":null,\"extra\":1}}");
        assertTrue(reply.isSuccessful());
        assertFalse(reply.getData().getNavigationEnabled());
        assertEquals("", reply.getData().getChannelWebsiteUrl());
        assertNull(reply.getData().getRegistration());
    }

    @Test
    public void failedReplyGivesItsMessageAsTheError() throws Exception {
        // The code 9010 is non-zero and the reply has no data, yet it still parses.
        ApiResponse<InitializationData> reply = adapter.fromJson("{\"code\":9010,\"msg\":\"clock\"}");
        assertFalse(reply.isSuccessful());
        // The message comes from "msg", not from the argument passed to exception.
        assertEquals("clock", reply.exception("x").getMessage());
    }

    @Test
    public void malformedFieldIsRejected() {
        // A null for navigationEnabled is rejected rather than replaced by a default, just as the
        // string "yes" is.
        assertThrows(JsonDataException.class, () -> adapter.fromJson(
                "{\"code\":0,\"data\":{\"navigationEnabled\":null}}"));
        assertThrows(JsonDataException.class, () -> adapter.fromJson(
                "{\"code\":0,\"data\":{\"navigationEnabled\":\"yes\"}}"));
    }
}
