/*
 * Checks what the application's start leaves in place: the seed and fallback host lists, the log
 * upload URL, content security with its key name and interceptor, and the log directory. It also
 * checks that stored log limits outside their bounds are pulled back when onCreate runs again.
 * Both tests read the static state that onCreate fills in. The isolation rule wraps each test.
 */
package com.at.welnonix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;

import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.BaseUrlManager;
import unnamed.ContentSecurityInterceptor;
import unnamed.FileWriteConfig;
import unnamed.HttpClientFactory;
import unnamed.PrefsHolder;
import org.junit.Rule;
import unnamed.AppIsolation;

/** What ArkApplication.onCreate sets up before the first screen: hosts, sealed requests, logs, modules. */
@RunWith(RobolectricTestRunner.class)
public class ArkApplicationTest {
    /**
     * Each test here reads or changes process-wide statics and stored preferences, so the rule is
     * what keeps one test's state out of another.
     */
    @Rule public final AppIsolation isolation = new AppIsolation();

    @Test
    public void startSetsUpHostsSealedRequestsLogsAndModules() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof ArkApplication);
        assertSame(app, AppContext.get());

        // The log URL is checked on its own and does not appear in the seed list below.
        assertEquals("https://zz11.relay-one.example:14215", AppLog.baseUrl);
        assertEquals(Arrays.asList("https://zz1.relay-one.example:14215", "https://zz2.relay-one.example:14215",
                "https://zz3.relay-one.example:14215", "https://relay-two.example:33441",
                "https://relay-three.example:33441"), BaseUrlManager.seedUrls);
        // Only the count of cached fallbacks is fixed here, not their values.
        assertEquals(3, BaseUrlManager.cachedFallbacks.size());

        assertTrue(PrefsHolder.store().getBoolean("content_security_enabled", false));
        assertEquals("client-rsa-prod2-v1", ContentSecurityInterceptor.cachedKeyName);
        // Sealing needs both the stored flag and an instance of the interceptor among the shared
        // client's network interceptors.
        assertTrue(HttpClientFactory.networkInterceptors.stream().anyMatch(i -> i instanceof ContentSecurityInterceptor));

        assertEquals(new File(app.getFilesDir(), "app_logs"), FileWriteConfig.directory);
        // The log directory must exist on disk, not just be configured.
        assertTrue(FileWriteConfig.directory.isDirectory());
    }

    @Test
    public void storedLogSettingsAreClampedToTheirBounds() {
        // Both values lie outside their bounds: 365 days is above the 90-day cap, and 1 byte is
        // below the 262144-byte floor.
        PrefsHolder.store().putInt("app_log.retention_days", 365);
        PrefsHolder.store().putLong("app_log.max_file_bytes", 1L);
        // The finally block removes both keys so that later tests start from the default log
        // settings.
        try {
            ((ArkApplication) RuntimeEnvironment.getApplication()).onCreate();
            assertEquals(90, FileWriteConfig.retentionDays);
            assertEquals(262144L, FileWriteConfig.maxFileBytes);
        } finally {
            PrefsHolder.store().remove("app_log.retention_days");
            PrefsHolder.store().remove("app_log.max_file_bytes");
        }
    }
}
