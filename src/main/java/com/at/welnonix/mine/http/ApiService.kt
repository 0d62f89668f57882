/*
 * Retrofit interface declaring the HTTP calls for authentication, account, device, legal-document,
 * ticket, FAQ, notification and client-log endpoints. Every method is a suspend function, so
 * callers must run it from a coroutine, and each returns an ApiResponse typed by an entity class.
 * Several calls share ids through their paths. Ticket uploads span createTicketUploadBatch,
 * completeInitialUpload and resignTicketUpload, keyed by ticketId and batchId. Client-log uploads
 * span getClientLogGrant, createClientLogUpload, resignClientLogUpload and
 * completeClientLogUpload, the last three keyed by uploadId. Two reads send the static
 * X-Best-Effort header, and getCurrentUserBestEffort hits the same path as getCurrentUser.
 */
package com.at.welnonix.mine.http

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import com.at.welnonix.api.ApiResponse
import com.at.welnonix.mine.entity.auth.BillingPolicyData
import com.at.welnonix.mine.entity.auth.CaptchaData
import com.at.welnonix.mine.entity.auth.ChangeEmailRequest
import com.at.welnonix.mine.entity.auth.ChangePasswordRequest
import com.at.welnonix.mine.entity.auth.CurrentUserData
import com.at.welnonix.mine.entity.auth.DeleteAccountByCodeRequest
import com.at.welnonix.mine.entity.auth.DeleteAccountByPasswordRequest
import com.at.welnonix.mine.entity.auth.DeleteDeviceData
import com.at.welnonix.mine.entity.auth.DeviceListData
import com.at.welnonix.mine.entity.auth.EmailVerifyRequest
import com.at.welnonix.mine.entity.auth.InviteCodeBindData
import com.at.welnonix.mine.entity.auth.LegalDocumentsData
import com.at.welnonix.mine.entity.auth.LoginData
import com.at.welnonix.mine.entity.auth.LoginRequest
import com.at.welnonix.mine.entity.auth.ProfileChangeQuotaData
import com.at.welnonix.mine.entity.auth.RegisterData
import com.at.welnonix.mine.entity.auth.RegisterRequest
import com.at.welnonix.mine.entity.auth.ResetPasswordData
import com.at.welnonix.mine.entity.auth.ResetPasswordRequest
import com.at.welnonix.mine.entity.auth.SendVerificationCodeRequest
import com.at.welnonix.mine.entity.auth.SubmitInviteCodeRequest
import com.at.welnonix.mine.entity.auth.SuccessData
import com.at.welnonix.mine.entity.auth.VerificationCodeData
import com.at.welnonix.mine.entity.clientlog.ClientLogCreateData
import com.at.welnonix.mine.entity.clientlog.ClientLogCreateRequest
import com.at.welnonix.mine.entity.clientlog.ClientLogGrantData
import com.at.welnonix.mine.entity.notification.NotificationDetailData
import com.at.welnonix.mine.entity.notification.NotificationListData
import com.at.welnonix.mine.entity.ticket.CloseTicketData
import com.at.welnonix.mine.entity.ticket.CompleteInitialUploadData
import com.at.welnonix.mine.entity.ticket.CompleteInitialUploadRequest
import com.at.welnonix.mine.entity.ticket.CreateTicketData
import com.at.welnonix.mine.entity.ticket.CreateTicketRequest
import com.at.welnonix.mine.entity.ticket.CreateTicketUploadBatchData
import com.at.welnonix.mine.entity.ticket.CreateTicketUploadBatchRequest
import com.at.welnonix.mine.entity.ticket.FaqListData
import com.at.welnonix.mine.entity.ticket.ReplyTicketData
import com.at.welnonix.mine.entity.ticket.ReplyTicketRequest
import com.at.welnonix.mine.entity.ticket.ResignTicketUploadData
import com.at.welnonix.mine.entity.ticket.TicketDetailData
import com.at.welnonix.mine.entity.ticket.TicketListData
import com.at.welnonix.mine.entity.ticket.TicketTypeListData

public interface ApiService {
    /** Verify email verification code */
    @POST("/api/v1/auth/email/verify")
    public suspend fun verifyEmail(@Body request: EmailVerifyRequest):
            ApiResponse<CurrentUserData>

    /** Get image captcha */
    @GET("/api/v1/auth/captcha")
    public suspend fun getCaptcha(): ApiResponse<CaptchaData>

    /** User registration */
    @POST("/api/v1/auth/register")
    public suspend fun register(@Body request: RegisterRequest):
            ApiResponse<RegisterData>

    /** User login */
    @POST("/api/v1/auth/login")
    public suspend fun login(@Body request: LoginRequest):
            ApiResponse<LoginData>

    /** Reset password */
    @POST("/api/v1/auth/password/reset")
    public suspend fun resetPassword(
        @Body request: ResetPasswordRequest
    ): ApiResponse<ResetPasswordData>

    /** Delete account by verification code */
    @POST("/api/v1/auth/account/delete")
    public suspend fun deleteAccountByCode(
        @Body request: DeleteAccountByCodeRequest
    ): ApiResponse<SuccessData>

    /** Change logged-in account email address */
    @POST("/api/v1/users/me/email")
    public suspend fun changeEmail(@Body request: ChangeEmailRequest):
            ApiResponse<CurrentUserData>

    /** Change logged-in account password */
    @POST("/api/v1/users/me/password")
    public suspend fun changePassword(@Body request: ChangePasswordRequest): ApiResponse<SuccessData>

    /** Delete logged-in account */
    @HTTP(method = "DELETE", path = "/api/v1/users/me", hasBody = true)
    public suspend fun deleteAccountByPassword(@Body request: DeleteAccountByPasswordRequest): ApiResponse<SuccessData>

    /** Get logged-in account billing policy */
    @GET("/api/v1/users/me/billing-policy")
    public suspend fun getBillingPolicy(): ApiResponse<BillingPolicyData>

    /** Get logged-in account details */
    @GET("/api/v1/users/me")
    public suspend fun getCurrentUser(): ApiResponse<CurrentUserData>

    /** Get device list */
    @GET("/api/v1/users/me/devices")
    public suspend fun getDeviceList(
        @Query("page") page: Int? = null,
        @Query("pageSize") pageSize: Int? = null
    ): ApiResponse<DeviceListData>

    /** Delete device */
    @DELETE("/api/v1/users/me/devices/{id}")
    public suspend fun deleteDevice(@Path("id") id: Long): ApiResponse<DeleteDeviceData>

    /** Get legal documents */
    @GET("/api/v1/legal-documents")
    public suspend fun getLegalDocuments(
        @Query("channelCode") channelCode: String
    ): ApiResponse<LegalDocumentsData>

    /** Get ticket type list */
    @GET("/api/v1/ticket-types")
    public suspend fun getTicketTypes(): ApiResponse<TicketTypeListData>

    /** Submit invite code */
    @POST("/api/v1/users/me/invite-code")
    public suspend fun submitInviteCode(@Body request: SubmitInviteCodeRequest): ApiResponse<InviteCodeBindData>

    /** Create ticket */
    @POST("/api/v1/tickets")
    public suspend fun createTicket(@Body request: CreateTicketRequest): ApiResponse<CreateTicketData>

    /** Create ticket upload batch */
    @POST("/api/v1/tickets/{ticketId}/uploads")
    public suspend fun createTicketUploadBatch(
        @Path("ticketId") ticketId: String,
        @Body request: CreateTicketUploadBatchRequest
    ): ApiResponse<CreateTicketUploadBatchData>

    /** Complete initial upload */
    @POST("/api/v1/tickets/{ticketId}/uploads/{batchId}/complete-initial")
    public suspend fun completeInitialUpload(
        @Path("ticketId") ticketId: String,
        @Path("batchId") batchId: String,
        @Body request: CompleteInitialUploadRequest
    ): ApiResponse<CompleteInitialUploadData>

    /** Get ticket list */
    @GET("/api/v1/tickets")
    public suspend fun getTickets(
        @Query("page") page: Int = 1,
        @Query("pageSize") pageSize: Int = 20
    ): ApiResponse<TicketListData>

    /** Get ticket details */
    @GET("/api/v1/tickets/{ticketId}")
    public suspend fun getTicketDetail(
        @Path("ticketId") ticketId: String,
        @Query("beforeMessageId") beforeMessageId: String? = null,
        @Query("pageSize") pageSize: Int
    ): ApiResponse<TicketDetailData>

    /** Reply to ticket */
    @POST("/api/v1/tickets/{ticketId}/replies")
    public suspend fun replyTicket(
        @Path("ticketId") ticketId: String,
        @Body request: ReplyTicketRequest
    ): ApiResponse<ReplyTicketData>

    /** FAQ list */
    @GET("/api/v1/faqs")
    public suspend fun getFaqs(
        @Query("page") page: Int = 1,
        @Query("pageSize") pageSize: Int = 20
    ): ApiResponse<FaqListData>

    /** Get user change quota for the specified field */
    @GET("/api/v1/users/me/profile-change-quota")
    public suspend fun getProfileChangeQuota(
        @Query("field") field: String
    ): ApiResponse<ProfileChangeQuotaData>

    /** Close ticket */
    @POST("/api/v1/tickets/{ticketId}/close")
    public suspend fun closeTicket(
        @Path("ticketId") ticketId: String
    ): ApiResponse<CloseTicketData>

    /** Notification list */
    @GET("/api/v1/notifications")
    public suspend fun getNotifications(
        @Query("page") page: Int = 1,
        @Query("pageSize") pageSize: Int = 20
    ): ApiResponse<NotificationListData>

    /** Notification details */
    @GET("/api/v1/notifications/{notificationId}")
    public suspend fun getNotificationDetail(
        @Path("notificationId") notificationId: String
    ): ApiResponse<NotificationDetailData>

    /** Get active client-log upload grant */
    @Headers("X-Best-Effort: 1")
    @GET("/api/v1/client-log-upload-grant")
    public suspend fun getClientLogGrant(): ApiResponse<ClientLogGrantData>

    /**
     * Creates a client-log upload from a request body and, unlike getClientLogGrant, sends no
     * best-effort header. Its reply type, ClientLogCreateData, is shared with
     * resignClientLogUpload, so one handler can read both replies.
     */
    @POST("/api/v1/client-log-uploads")
    public suspend fun createClientLogUpload(
        @Body request: ClientLogCreateRequest
    ): ApiResponse<ClientLogCreateData>

    /**
     * Takes only the uploadId in the path and sends no body. Retrofit URL-encodes the value before
     * substitution, so an id containing a slash cannot split into extra path segments.
     */
    @POST("/api/v1/client-log-uploads/{uploadId}/resign")
    public suspend fun resignClientLogUpload(
        @Path("uploadId") uploadId: String
    ): ApiResponse<ClientLogCreateData>

    /**
     * Finishes a client-log upload by uploadId with a bodiless POST. The reply is
     * ClientLogGrantData, the same type getClientLogGrant returns, so it can be read the same way
     * as a grant lookup.
     */
    @POST("/api/v1/client-log-uploads/{uploadId}/complete")
    public suspend fun completeClientLogUpload(
        @Path("uploadId") uploadId: String
    ): ApiResponse<ClientLogGrantData>

    /**
     * All three ids are required path segments, so the ticket, the upload batch and the attachment
     * must already be known. The /tickets/{ticketId}/uploads/{batchId} prefix matches
     * completeInitialUpload, with the attachment id appended before resign, and the POST carries
     * no body.
     */
    @POST("/api/v1/tickets/{ticketId}/uploads/{batchId}/{attachmentId}/resign")
    public suspend fun resignTicketUpload(
        @Path("ticketId") ticketId: String,
        @Path("batchId") batchId: String,
        @Path("attachmentId") attachmentId: String
    ): ApiResponse<ResignTicketUploadData>

    /** Get logged-in account details (best-effort) */
    @Headers("X-Best-Effort: 1")
    @GET("/api/v1/users/me")
    public suspend fun getCurrentUserBestEffort(): ApiResponse<CurrentUserData>

    /**
     * Requests a verification code with a POST body under the /auth prefix, like login and
     * register. It returns VerificationCodeData rather than the SuccessData that
     * deleteAccountByCode returns.
     */
    @POST("/api/v1/auth/verification-codes")
    public suspend fun sendVerificationCode(
        @Body request: SendVerificationCodeRequest
    ): ApiResponse<VerificationCodeData>

}
