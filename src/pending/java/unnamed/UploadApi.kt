package unnamed

import com.at.welnonix.api.ApiResponse
import com.altemex.webview.ui.entity.UploadFileBean

interface UploadApi {

    /**
     * The caller supplies the Authorization header value on every upload.
     */
    @s12
    @mc2("upload/img")
    suspend fun uploadImg(
        @zd2 part: t12,
        @e21("Authorization") token: String
    ): ApiResponse<UploadFileBean>
}
