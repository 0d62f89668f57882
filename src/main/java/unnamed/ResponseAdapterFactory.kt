package unnamed

import com.at.welnonix.api.ApiResponse
import com.squareup.moshi.Moshi
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit

/**
 * Wraps every Retrofit call whose reply type is ApiResponse in ApiResponseCall, so that error
 * statuses and error bodies also come back as an ApiResponse (suspend functions included).
 */
class ResponseAdapterFactory(private val moshi: Moshi) : CallAdapter.Factory() {
    override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        if (getRawType(returnType) != Call::class.java || returnType !is ParameterizedType) return null
        val replyType = getParameterUpperBound(0, returnType)
        if (getRawType(replyType) != ApiResponse::class.java) return null
        return object : CallAdapter<Any?, Call<Any?>> {
            override fun responseType(): Type = replyType

            override fun adapt(call: Call<Any?>): Call<Any?> = ApiResponseCall(call, moshi)
        }
    }
}
