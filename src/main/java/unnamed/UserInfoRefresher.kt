/*
 * Refreshes the signed-in user's data in a UserSessionManager: variant 1 delegates to
 * fetchUserInfo, while other variants fetch the current user from the API. They copy the profile,
 * the pending-ticket flag, the channel URL, the invite code, the share text and the trial flag
 * into the manager. An exception from the request ends the call quietly.
 */
package unnamed

import com.at.welnonix.mine.entity.UserInfo
import com.at.welnonix.mine.entity.auth.CurrentUserData
import com.at.welnonix.mine.http.apiService
import com.at.welnonix.mine.http.isOk

class UserInfoRefresher(
    private val variant: Int,
    private val viewModel: UserSessionManager
) {
    suspend operator fun invoke() {
        when(variant) {
            // Joined when EventContinuation's label 13 compiles (EventContinuationCases):
            // 0 -> viewModel.loginInfoFlow.collect(EventContinuation(13, viewModel))
            1 -> viewModel.fetchUserInfo()
            else -> {
                // A failed request returns at once, before any state is touched.
                val response = try {
                    apiService().getCurrentUserBestEffort()
                } catch (e: Exception) {
                    return
                }
                try {
                    // Only a response that isOk with non-null data updates anything; otherwise
                    // nothing changes.
                    if (response.isOk() && response.data != null) {
                        val userData: CurrentUserData = response.data!!
                        val scope = viewModel.loginInfo
                        val existingUserInfo = scope?.userInfo
                        val syncedUserInfo = UserInfo.fromProfile(userData.user)

                        // Locally known group and expiry take precedence over the fetched profile
                        val preservedGroup2 = existingUserInfo?.group ?: syncedUserInfo.group
                        val preservedExpireTime = existingUserInfo?.expireTime ?: syncedUserInfo.expireTime

                        // All other fields come from the fetched profile; for example, a stored
                        // group with a null stored expireTime keeps the stored group and takes the
                        // fetched expireTime.
                        viewModel.setUserInfo(
                            syncedUserInfo.copy(
                                group = preservedGroup2,
                                expireTime = preservedExpireTime
                            )
                        )
                        // A null flag counts as false, and setTrialFlag below does the same.
                        viewModel.setPendingFlag(userData.hasPendingReplyTicket == true)
                        viewModel.setChannelWebsiteUrl(userData.channelWebsiteUrl)
                        viewModel.setBoundInviteCode(userData.boundInviteCode)
                        val shareText = userData.shareText
                        // Locking on the view model makes the compare and the two writes one step
                        // for threads that lock the same object; a null share text is treated as
                        // an empty string.
                        synchronized(viewModel) {
                            val text = shareText ?: ""
                            // Only store the share text when it actually changed
                            if (viewModel.shareTextFlow.value != text) {
                                viewModel.shareTextState.value = text
                                PrefsHolder.prefs().putString("key_share_text", text)
                            }
                        }
                        // If this or an earlier setter throws, the setters that already ran are
                        // not undone by the catch.
                        viewModel.setTrialFlag(userData.showDisconnectProtection == true)
                    }
                } catch (e: Exception) {
                    // A failed update leaves the current state as it is
                }
            }
        }
    }
}
