/*
 * Fetches, stores and publishes the app's initialization settings, a set of boolean and string
 * switches plus a splash ad. cacheInitData writes each value to preferences under an
 * "app_initialization." key, sets has_cache last, and then pushes the same values into the
 * MutableStateFlow fields. loadCached, which warmUp runs on Dispatchers.IO, refills the flows from
 * those keys, but only once has_cache is set. Every flow starts at null, so null means no value
 * has been published yet. fetchInitialization suspends on an OkHttp call to the initialization
 * endpoint and hands the response to DomainFetchCallback.
 */
package unnamed;

import com.at.welnonix.api.ApiResponse;
import com.at.welnonix.export.marketing.entity.AdItem;
import com.at.welnonix.main.InitializationStore;
import com.at.welnonix.main.entity.InitializationData;
import com.at.welnonix.main.entity.LoginCaptchaConfig;
import com.at.welnonix.main.entity.RegistrationConfig;
import com.squareup.moshi.JsonAdapter;

import android.util.Log;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CancellableContinuationImpl;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;
import com.squareup.moshi.internal.Util;
import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public final class InitializationCache {
        public static final InitializationCache instance = new InitializationCache();
        /**
         * The OkHttpClient is obtained from HttpClientFactory on first use in fetchInitialization
         * and reused after that.
         */
        public static final Lazy apiServiceLazy = LazyKt.lazy(() -> HttpClientFactory.getClient());
        /**
         * Adapter for ApiResponse<InitializationData>, built in the static block with no
         * annotations.
         */
        public static final JsonAdapter initResponseAdapter;
        public static final JsonAdapter adItemAdapter;
        /**
         * Each flow starts at null and gets a value from cacheInitData or loadCached; the
         * navigation flow can also be set by reportInitFailure.
         */
        public static final MutableStateFlow navigationEnabledFlow;
        public static final MutableStateFlow splashAdFlow;
        public static final MutableStateFlow telegramEnabledFlow;
        public static final MutableStateFlow telegramContentFlow;
        public static final MutableStateFlow channelWebsiteUrlFlow;
        public static final MutableStateFlow sliderCaptchaEnabledFlow;
        public static final MutableStateFlow registrationEnabledFlow;
        public static final MutableStateFlow inviteRegistrationEnabledFlow;
        public static final MutableStateFlow registrationSliderCaptchaFlow;
        public static final MutableStateFlow emailVerificationEnabledFlow;

        // Returns the cached flag, or null when nothing has been cached yet.
        public static final Boolean getCachedFlag(String key) {
            // has_cache is set only at the end of cacheInitData. Before that, every key reads as
            // null here; once it is set, a key that was never written reads false.
            if (PrefsHolder.prefs().getBoolean("app_initialization.has_cache", false)) {
               return PrefsHolder.prefs().getBoolean(key, false);
            }
            return null;
         }

        /**
         * Persists the fields of data, then publishes them to the flows, and returns the
         * navigation switch wrapped in a NavigationSuccess. Null telegram content and website URL
         * are stored and published as empty strings.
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

            // A serialization failure is only logged: the stored splash_ad keeps its previous
            // value and the method continues, but splashAdFlow still receives the new ad below.
            try {
               String json = adItemAdapter.toJson(splashAd);
               // A null JSON result is stored as an empty string, which loadCached turns back into
               // a null ad.
               PrefsHolder.prefs().putString("app_initialization.splash_ad", json != null ? json : empty);
            } catch (Throwable err) {
               Log.e("Init", "[Init] splashAd persist error: " + err.getMessage());
            }

            PrefsHolder.prefs().putBoolean("app_initialization.telegram_enabled", telegramEnabled);
            PrefsHolder.prefs().putString("app_initialization.telegram_content", telegramContent);
            PrefsHolder.prefs().putString("app_initialization.channel_website_url", channelWebsiteUrl);
            cacheCaptchaAndRegistration(data);
            // Written after all other keys; until it is true, loadCached restores nothing.
            PrefsHolder.prefs().putBoolean("app_initialization.has_cache", true);
            navigationEnabledFlow.setValue(Boolean.valueOf(navigationEnabled));
            splashAdFlow.setValue(splashAd);
            telegramEnabledFlow.setValue(Boolean.valueOf(telegramEnabled));
            telegramContentFlow.setValue(telegramContent);
            channelWebsiteUrlFlow.setValue(channelWebsiteUrl);
            return new NavigationSuccess(navigationEnabled);
         }

        /**
         * Missing config objects fall back to defaults. With no login captcha, the slider captcha
         * is on. With no registration config, registration, its slider captcha and email
         * verification are on and invite registration is off. These match the defaults loadCached
         * reads with.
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
            sliderCaptchaEnabledFlow.setValue(Boolean.valueOf(sliderCaptchaEnabled));
            registrationEnabledFlow.setValue(Boolean.valueOf(registrationEnabled));
            inviteRegistrationEnabledFlow.setValue(Boolean.valueOf(inviteRegistrationEnabled));
            registrationSliderCaptchaFlow.setValue(Boolean.valueOf(registrationSliderCaptchaEnabled));
            emailVerificationEnabledFlow.setValue(Boolean.valueOf(emailVerificationEnabled));
         }

        /**
         * Publishes the values stored by the last cacheInitData to the flows, on Dispatchers.IO.
         */
        public static Object warmUp(Continuation continuation) {
            return BuildersKt.withContext(Dispatchers.getIO(), (scope, cont) -> {
               loadCached();
               return Unit.INSTANCE;
            }, continuation);
         }

        /**
         * Returns without touching any flow unless has_cache is true.
         */
        static void loadCached() {
            if (getCachedFlag("app_initialization.has_cache") == null) {
               return;
            }
            navigationEnabledFlow.setValue(PrefsHolder.prefs().getBoolean("app_initialization.navigation_enabled", true));
            String splashJson = PrefsHolder.prefs().getString("app_initialization.splash_ad", "");
            try {
               // An empty or missing stored string gives a null ad. A parse failure is logged and
               // leaves splashAdFlow at its previous value, while the remaining flows are still
               // restored.
               splashAdFlow.setValue(splashJson == null || splashJson.isEmpty() ? null : adItemAdapter.fromJson(splashJson));
            } catch (Throwable e) {
               Log.e("Init", "[Init] splashAd restore error: " + e.getMessage());
            }
            telegramEnabledFlow.setValue(PrefsHolder.prefs().getBoolean("app_initialization.telegram_enabled", false));
            telegramContentFlow.setValue(PrefsHolder.prefs().getString("app_initialization.telegram_content", ""));
            channelWebsiteUrlFlow.setValue(PrefsHolder.prefs().getString("app_initialization.channel_website_url", ""));
            sliderCaptchaEnabledFlow.setValue(PrefsHolder.prefs().getBoolean("app_initialization.login_slider_captcha_enabled", true));
            registrationEnabledFlow.setValue(PrefsHolder.prefs().getBoolean("app_initialization.registration_enabled", true));
            inviteRegistrationEnabledFlow.setValue(PrefsHolder.prefs().getBoolean("app_initialization.invite_registration_enabled", false));
            registrationSliderCaptchaFlow.setValue(PrefsHolder.prefs().getBoolean("app_initialization.registration_slider_captcha_enabled", true));
            emailVerificationEnabledFlow.setValue(PrefsHolder.prefs().getBoolean("app_initialization.registration_email_verification_enabled", true));
         }

        /**
         * Suspends until the request finishes: DomainFetchCallback resumes the continuation, or it
         * resumes at once with null when baseUrl does not parse. Example: a base URL with path /x/
         * is trimmed to /x and, for channelCode c1 and clientType android, requested as
         * /x/api/v1/app/initialization?channelCode=c1&clientType=android.
         */
        public static Object fetchInitialization(String baseUrl, String channelCode, String clientType, Continuation continuation) {
            // Wraps the intercepted caller continuation; initCancellability must run before any
            // callback is registered on it.
            CancellableContinuationImpl cont = new CancellableContinuationImpl(kotlin.coroutines.intrinsics.IntrinsicsKt.intercepted(continuation), 1);
            cont.initCancellability();
            String trimmedBaseUrl = kotlin.text.StringsKt.trimEnd(baseUrl, new char[]{'/'});
            HttpUrl base = HttpUrl.parse(trimmedBaseUrl);
            if (base == null) {
               // invalid base URL: resume with null
               if (cont.isActive()) {
                  cont.resume(null, null);
               }
            } else {
               HttpUrl.Builder urlBuilder = base.newBuilder();
               urlBuilder.addPathSegments("api/v1/app/initialization");
               urlBuilder.addQueryParameter("channelCode", channelCode);
               urlBuilder.addQueryParameter("clientType", clientType);
               HttpUrl requestUrl = urlBuilder.build();
               Request.Builder requestBuilder = new Request.Builder();
               requestBuilder.url(requestUrl);
               // The request carries a RaceInitRequest tag keyed by its class, which interceptors
               // can read through request.tag(RaceInitRequest.class).
               requestBuilder.tag(InitializationStore.RaceInitRequest.class, new InitializationStore.RaceInitRequest());
               Request request = requestBuilder.build();
               OkHttpClient client = (OkHttpClient)apiServiceLazy.getValue();
               Call call = client.newCall(request);
               // Cancelling the waiting coroutine cancels the HTTP call.
               cont.invokeOnCancellation(cause -> { call.cancel(); return Unit.INSTANCE; });
               // DomainFetchCallback receives the continuation and the untrimmed baseUrl.
               call.enqueue(new DomainFetchCallback(cont, baseUrl, 1));
            }
            // Returns the suspension marker while the call is in flight, or the value already
            // resumed, as for an invalid base URL.
            return cont.getResult();
         }

        /**
         * Only the navigation flow changes, to true, and nothing is persisted, so a later
         * loadCached or cacheInitData can overwrite it.
         */
        public static void reportInitFailure(String reason) {
            navigationEnabledFlow.setValue(Boolean.TRUE);
            Log.e("Init", "[Init] initialization fail: " + reason);
         }

         static {
            Moshi moshi = new Moshi.Builder().build();
            adItemAdapter = moshi.adapter(AdItem.class);
            initResponseAdapter = moshi.adapter(Types.newParameterizedType(ApiResponse.class, InitializationData.class), Util.NO_ANNOTATIONS, null);
            navigationEnabledFlow = StateFlowKt.MutableStateFlow(null);
            splashAdFlow = StateFlowKt.MutableStateFlow(null);
            telegramEnabledFlow = StateFlowKt.MutableStateFlow(null);
            telegramContentFlow = StateFlowKt.MutableStateFlow(null);
            channelWebsiteUrlFlow = StateFlowKt.MutableStateFlow(null);
            sliderCaptchaEnabledFlow = StateFlowKt.MutableStateFlow(null);
            registrationEnabledFlow = StateFlowKt.MutableStateFlow(null);
            inviteRegistrationEnabledFlow = StateFlowKt.MutableStateFlow(null);
            registrationSliderCaptchaFlow = StateFlowKt.MutableStateFlow(null);
            emailVerificationEnabledFlow = StateFlowKt.MutableStateFlow(null);
         }
}
