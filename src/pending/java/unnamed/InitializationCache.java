package unnamed;

import com.at.welnonix.api.ApiResponse;
import com.at.welnonix.export.marketing.entity.AdItem;
import com.at.welnonix.main.InitializationStore$RaceInitRequest;
import com.at.welnonix.main.entity.InitializationData;
import com.at.welnonix.main.entity.LoginCaptchaConfig;
import com.at.welnonix.main.entity.RegistrationConfig;
import com.squareup.moshi.JsonAdapter;

import okhttp3.HttpUrl;

/**
 * Persists initialization settings under "app_initialization." preference keys and republishes
 * each value to its flow.
 */
public final class InitializationCache {
        public static final InitializationCache instance = new InitializationCache();
        public static final uj3 apiServiceLazy = new uj3(new AppDependencyProvider(22));
        public static final JsonAdapter initResponseAdapter;
        public static final JsonAdapter adItemAdapter;
        public static final sg3 navigationEnabledFlow;
        public static final sg3 splashAdFlow;
        public static final sg3 telegramEnabledFlow;
        public static final sg3 telegramContentFlow;
        public static final sg3 channelWebsiteUrlFlow;
        public static final sg3 sliderCaptchaEnabledFlow;
        public static final sg3 registrationEnabledFlow;
        public static final sg3 inviteRegistrationEnabledFlow;
        public static final sg3 registrationSliderCaptchaFlow;
        public static final sg3 emailVerificationEnabledFlow;

        // Returns the cached flag, or null when nothing has been cached yet.
        public static final Boolean getCachedFlag(String key) {
            // has_cache is written only after every other key, so it is true only once a full set
            // has been stored.
            if (PrefsHolder.prefs().getBoolean("app_initialization.has_cache", false)) {
               return PrefsHolder.prefs().getBoolean(key, false);
            }
            return null;
         }

        /**
         * Null telegram content and website URL are stored and published as "". Returns the
         * navigation flag wrapped in NavigationSuccess.
         */
        public static NavigationSuccess cacheInitData(InitializationData data) {
            boolean navigationEnabled = data.getNavigationEnabled();
            AdItem splashAd = data.getSplashAd();
            boolean telegramEnabled = data.getTelegramEnabled();
            String telegramContent = data.getTelegramContent();
            String empty = "";
            if (telegramContent == null) {
               telegramContent = "";
            }

            String channelWebsiteUrl = data.getChannelWebsiteUrl();
            if (channelWebsiteUrl == null) {
               channelWebsiteUrl = "";
            }

            PrefsHolder.prefs().putBoolean("app_initialization.navigation_enabled", navigationEnabled);

            Object jsonResult;
            // A serialization failure is captured rather than thrown: it is logged, the previous
            // splash_ad value stays, and caching continues.
            try {
               jsonResult = adItemAdapter.toJson(splashAd);
            } catch (Throwable e) {
               jsonResult = new px2(e);
            }

            if (!(jsonResult instanceof px2)) {
               String json = (String)jsonResult;
               // A null JSON result is stored as "".
               PrefsHolder.prefs().putString("app_initialization.splash_ad", json != null ? json : empty);
            }

            Throwable err = qx2.a(jsonResult);
            if (err != null) {
               AppLogger.error("[Init] splashAd persist error: ", err.getMessage(), null);
            }

            PrefsHolder.prefs().putBoolean("app_initialization.telegram_enabled", telegramEnabled);
            PrefsHolder.prefs().putString("app_initialization.telegram_content", telegramContent);
            PrefsHolder.prefs().putString("app_initialization.channel_website_url", channelWebsiteUrl);
            cacheCaptchaAndRegistration(data);
            // Set after all other writes; see getCachedFlag.
            PrefsHolder.prefs().putBoolean("app_initialization.has_cache", true);
            navigationEnabledFlow.h(null, Boolean.valueOf(navigationEnabled));
            // Published even when persisting the splash ad failed.
            splashAdFlow.g(splashAd);
            telegramEnabledFlow.h(null, Boolean.valueOf(telegramEnabled));
            telegramContentFlow.h(null, telegramContent);
            channelWebsiteUrlFlow.h(null, channelWebsiteUrl);
            return new NavigationSuccess(navigationEnabled);
         }

        /**
         * Missing sections fall back to defaults: every flag true except invite registration,
         * which is false.
         */
        public static void cacheCaptchaAndRegistration(InitializationData data) {
            LoginCaptchaConfig loginCaptcha = data.getLoginCaptcha();
            boolean sliderCaptchaEnabled;
            if (loginCaptcha != null) {
               sliderCaptchaEnabled = loginCaptcha.getSliderCaptchaEnabled();
            } else {
               sliderCaptchaEnabled = true;
            }

            RegistrationConfig registration = data.getRegistration();
            boolean registrationEnabled;
            if (registration != null) {
               registrationEnabled = registration.getRegistrationEnabled();
            } else {
               registrationEnabled = true;
            }

            boolean inviteRegistrationEnabled;
            if (registration != null) {
               inviteRegistrationEnabled = registration.getInviteRegistrationEnabled();
            } else {
               inviteRegistrationEnabled = false;
            }

            boolean registrationSliderCaptchaEnabled;
            if (registration != null) {
               registrationSliderCaptchaEnabled = registration.getSliderCaptchaEnabled();
            } else {
               registrationSliderCaptchaEnabled = true;
            }

            boolean emailVerificationEnabled = true;
            if (registration != null) {
               emailVerificationEnabled = registration.getEmailVerificationEnabled();
            }

            PrefsHolder.prefs().putBoolean("app_initialization.login_slider_captcha_enabled", sliderCaptchaEnabled);
            PrefsHolder.prefs().putBoolean("app_initialization.registration_enabled", registrationEnabled);
            PrefsHolder.prefs().putBoolean("app_initialization.invite_registration_enabled", inviteRegistrationEnabled);
            PrefsHolder.prefs().putBoolean("app_initialization.registration_slider_captcha_enabled", registrationSliderCaptchaEnabled);
            PrefsHolder.prefs().putBoolean("app_initialization.registration_email_verification_enabled", emailVerificationEnabled);
            sliderCaptchaEnabledFlow.h(null, Boolean.valueOf(sliderCaptchaEnabled));
            registrationEnabledFlow.h(null, Boolean.valueOf(registrationEnabled));
            inviteRegistrationEnabledFlow.h(null, Boolean.valueOf(inviteRegistrationEnabled));
            registrationSliderCaptchaFlow.h(null, Boolean.valueOf(registrationSliderCaptchaEnabled));
            emailVerificationEnabledFlow.h(null, Boolean.valueOf(emailVerificationEnabled));
         }

        public static Object warmUp(f60 continuation) {
            jc0 dispatcher = qi0.a;
            // Returns the suspended marker when the task suspends, so the caller suspends with it;
            // otherwise returns sv3.a.
            Object result = s80.i0(va0.n, new CoroutineTask(2, 1, null), continuation);
            if (result == e70.COROUTINE_SUSPENDED) {
               return result;
            }
            return sv3.a;
         }

        /**
         * Requests api/v1/app/initialization with channelCode and clientType as query parameters;
         * an unparseable base URL resumes with null.
         */
        public static Object fetchInitialization(String baseUrl, String channelCode, String clientType, oj3 continuation) {
            nu cont = new nu(1, eq3.y(continuation));
            cont.v();
            String trimmedBaseUrl = lh3.I0(baseUrl, '/');
            HttpUrl base = l41.e(trimmedBaseUrl);
            if (base == null) {
               // invalid base URL: resume with null
               if (cont.u() instanceof e82) {
                  cont.E(null, null);
               }
            } else {
               k41 urlBuilder = base.newBuilder();
               urlBuilder.a("api/v1/app/initialization");
               urlBuilder.b("channelCode", channelCode);
               urlBuilder.b("clientType", clientType);
               HttpUrl requestUrl = urlBuilder.c();
               on requestBuilder = new on(6);
               requestBuilder.n = requestUrl;
               requestBuilder.o(new InitializationStore$RaceInitRequest(), InitializationStore$RaceInitRequest.class);
               pw2 request = requestBuilder.h();
               ka2 client = (ka2)apiServiceLazy.getValue();
               kq2 call = new kq2(client, request);
               cont.x(new CancelCallHandler(call, 1));
               // The callback receives the original baseUrl, not the trimmed one.
               call.d(new DomainFetchCallback(cont, baseUrl, 1));
            }
            return cont.t();
         }

        /**
         * A failure publishes navigation as enabled but writes nothing to preferences.
         */
        public static void reportInitFailure(String reason) {
            navigationEnabledFlow.h(null, Boolean.TRUE);
            Logger3.error("[Init] initialization fail: " + reason, null);
         }

         static {
            // Every final field below must be assigned here; both adapters share one moshi
            // instance, and every flow starts from null.
            ds builder = new ds(1);
            com.squareup.moshi.d moshi = new com.squareup.moshi.d(builder);
            adItemAdapter = moshi.a(AdItem.class);
            initResponseAdapter = moshi.b(zs3.h(ApiResponse.class, InitializationData.class), fx3.a, null);
            navigationEnabledFlow = ub2.a(null);
            splashAdFlow = ub2.a(null);
            telegramEnabledFlow = ub2.a(null);
            telegramContentFlow = ub2.a(null);
            channelWebsiteUrlFlow = ub2.a(null);
            sliderCaptchaEnabledFlow = ub2.a(null);
            registrationEnabledFlow = ub2.a(null);
            inviteRegistrationEnabledFlow = ub2.a(null);
            registrationSliderCaptchaFlow = ub2.a(null);
            emailVerificationEnabledFlow = ub2.a(null);
         }
}
