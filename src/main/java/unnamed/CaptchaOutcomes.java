package unnamed;

import com.at.welnonix.api.ApiResponse;
import com.at.welnonix.mine.http.ApiExtKt;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

import kotlin.text.StringsKt;
import okhttp3.ResponseBody;
import org.json.JSONObject;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * What a captcha-guarded request's reply asks of the captcha dialog (CaptchaResult): these two
 * functions of CommonUtils (a merged file of many areas) on their own, so the account requests
 * compile without the other areas' classes.
 */
public final class CaptchaOutcomes {
    private CaptchaOutcomes() {
    }

    public static final CaptchaResult resolveResponseAction(ApiResponse<?> apiResponse) throws IOException {
        apiResponse.getClass();
        Throwable transportError = apiResponse.getTransportError();
        // A transport error decides the result before any response code. A non-OK response with
        // code 1014 maps to RetryCaptcha, and any other non-OK response maps to Dismiss.
        return transportError != null ? classifyError(transportError) : ApiExtKt.isOk(apiResponse) ? CaptchaResult.Success : apiResponse.getCode() == 1014 ? CaptchaResult.RetryCaptcha : CaptchaResult.Dismiss;
    }

    public static final CaptchaResult classifyError(Throwable error) throws IOException {
        CaptchaResult result = CaptchaResult.Dismiss;
        if (error instanceof ErrorResponse) {
            // Only code 1014 maps to RetryCaptcha; every other ErrorResponse is dismissed without
            // looking at causes.
            return ((ErrorResponse) error).code == 1014 ? CaptchaResult.RetryCaptcha : result;
        }
        if (error instanceof HttpException) {
            Response<?> response = ((HttpException) error).response();
            if (response != null) {
                CaptchaResult responseResult = null;
                ApiResponse<?> apiResponse;
                Object body = response.body();
                if (body instanceof ApiResponse) {
                    apiResponse = (ApiResponse<?>) body;
                } else {
                    ResponseBody errorBody = response.errorBody();
                    if (errorBody != null) {
                        String string = errorBody.string();
                        if (StringsKt.isBlank(string)) {
                            string = null;
                        }
                        if (string != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(string);
                                // "msg" wins over "message". optString gives "" for a missing key,
                                // so if both are absent the message becomes null below.
                                String message = jsonObject.optString(!jsonObject.has("msg") ? "message" : "msg");
                                message.getClass();
                                String messageOrNull = !StringsKt.isBlank(message) ? message : null;
                                // Uses the JSON "code" when present and numeric, otherwise the
                                // HTTP status.
                                int code = jsonObject.has("code") ? jsonObject.optInt("code", response.code()) : response.code();
                                apiResponse = new ApiResponse<>(code, messageOrNull, null, null, Integer.valueOf(response.code()), null);
                            } catch (Exception e) {
                                apiResponse = null;
                            }
                        } else {
                            apiResponse = null;
                        }
                    } else {
                        apiResponse = null;
                    }
                }
                if (apiResponse != null) {
                    responseResult = resolveResponseAction(apiResponse);
                }
                if (responseResult != null) {
                    return responseResult;
                }
            }
        }
        // From here on, an IOException or any IOException in the cause chain yields Retry. Errors
        // with no such cause fall back to Dismiss.
        if (!(error instanceof IOException)) {
            Throwable cause = error.getCause();
            while (true) {
                if (cause == null) {
                    if (!(error instanceof UnknownHostException) && !(error instanceof SocketTimeoutException)
                            && !(error instanceof SSLException)) {
                        return result;
                    }
                    break;
                }
                if (cause instanceof IOException) {
                    break;
                }
                cause = cause.getCause();
            }
        }
        return CaptchaResult.RetryCaptcha;
    }
}
