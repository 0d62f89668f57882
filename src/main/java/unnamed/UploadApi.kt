/*
 * Retrofit endpoint that posts one multipart image part to upload/img, sending the token as the
 * Authorization header and returning an ApiResponse wrapping an UploadFileBean.
 */
package unnamed

import com.at.welnonix.api.ApiResponse
import com.altemex.webview.ui.entity.UploadFileBean
import okhttp3.MultipartBody
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

interface UploadApi {

    @Multipart
    @POST("upload/img")
    suspend fun uploadImg(
        @Part part: MultipartBody.Part,
        @Header("Authorization") token: String
    ): ApiResponse<UploadFileBean>
}
