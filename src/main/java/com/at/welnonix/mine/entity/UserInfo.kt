/*
 * Holds a user's account and profile fields from JSON, all nullable, with getters that substitute
 * a default for each missing value. The two factories fill only the fields their reply carries, so
 * every other getter on such an instance returns its default.
 */
package com.at.welnonix.mine.entity

import com.at.welnonix.mine.entity.auth.LoginData
import com.at.welnonix.mine.entity.auth.UserProfile

import com.squareup.moshi.JsonClass

/**
 * Moshi generates this class's JSON adapter at compile time, and since every field defaults to
 * null, an absent key parses as null.
 */
@JsonClass(generateAdapter = true)
data class UserInfo(
    val id: String? = null,

    val email: String? = null,
    val name: String? = null,
    val nickname: String? = null,
    // Getter renamed so it does not clash with getInviteCode()
    @get:JvmName("inviteCodeValue")
    val inviteCode: String? = null,
    val emailVerified: Boolean? = null,
    val status: String? = null,
    val createdAt: Long? = null,
    val headImg: String? = null,
    val phone: String? = null,

    val address: String? = null,
    val birthday: Int? = null,
    val desc: String? = null,
    val sex: Int? = null,
    val goldCoin: Int? = null,
    val goldTag: Int? = null,
    val group: Int? = null,

    val expireTime: Int? = null,
    val isAgent: Boolean? = null,
    val isPayPassWord: Boolean? = null,
    val isSign: Boolean? = null,
    val isTourists: Int? = null,
    val editName: Int? = null,
    var consumption: Int? = null,
) {

    companion object {
        /** The user of a login reply: its id, e-mail, user name and verification flag. */
        @JvmStatic
        fun fromLoginData(data: LoginData): UserInfo =
            UserInfo(id = data.userId, email = data.email, name = data.username, emailVerified = data.emailVerified)

        /** The user of a profile reply (/users/me, register). */
        @JvmStatic
        fun fromProfile(profile: UserProfile): UserInfo = UserInfo(
            id = profile.id, email = profile.email, name = profile.username, inviteCode = profile.inviteCode,
            emailVerified = profile.emailVerified, status = profile.status, createdAt = profile.createdAt,
        )
    }

    fun getUserId() = id.orEmpty()

    fun getUserEmail() = email.orEmpty()

    /**
     * Account and user name both read the same name field.
     */
    fun getUserAccount() = name.orEmpty()

    fun getUserName() = name.orEmpty()

    fun getInviteCode() = inviteCode.orEmpty()


    /**
     * Falls back to the name, then to an empty string, so a null nickname with name "Ann" gives
     * "Ann".
     */
    fun getUserNickname() = nickname ?: name.orEmpty()

    fun getUserAddress() = address.orEmpty()

    fun getUserConsumption() = consumption ?: 0

    fun getUserGold() = goldCoin?.toLong() ?: 0

    fun getUserAvatar() = headImg.orEmpty()


    fun getUserBirthday() = birthday?.toLong() ?: 0


    /**
     * A missing sex reads as 1.
     */
    fun getUserGender() = sex ?: 1


    fun getUserPhoneNumber() = phone.orEmpty()


    fun getIntro() = desc.orEmpty()

    fun getUserExpirationTime() = expireTime?.toLong() ?: 0

    fun getIsSign() = isSign ?: false

    fun getIsPayPassWord() = isPayPassWord ?: false

    /**
     * The elvis binds tighter than ==, so this is (editName ?: 2) == 1: true only for 1, while
     * null becomes 2 and yields false.
     */
    fun getEditName() = editName ?: 2 == 1

    /**
     * Same pattern, so a missing flag means not a tourist.
     */
    fun isTourists() = isTourists ?: 2 == 1

    fun isAgent() = isAgent ?: false

    /**
     * Missing group defaults to 1, missing gold tag to 2.
     */
    fun getGroup() = group ?: 1

    fun getGoldTag() = goldTag ?: 2

}
