package com.at.welnonix.mine.entity.auth

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import unnamed.cd1
import unnamed.ed1
import unnamed.fx3
import unnamed.ld1

class InviteCodeBindDataJsonAdapter(moshi: Moshi) : JsonAdapter<InviteCodeBindData>() {
  private val options: cd1 = cd1.a("user")

  /**
   * Nested reading and writing of the user object go through whichever adapter Moshi supplies for
   * UserProfile.
   */
  private val userProfileAdapter: JsonAdapter<UserProfile> = moshi.adapter<UserProfile>(UserProfile::class.java,
      emptySet(), "user")

  public override fun fromJson(reader: ed1): InviteCodeBindData {
    var user: UserProfile? = null
    reader.d()
    while (reader.u()) {
      when (reader.W(options)) {
        // Both an explicit null and a missing "user" key throw; unknown keys are skipped.
        0 -> user = userProfileAdapter.fromJson(reader) ?: throw fx3.j("user", "user",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.Y()
          reader.Z()
        }
      }
    }
    reader.g()
    return InviteCodeBindData(
        user = user ?: throw fx3.e("user", "user", reader)
    )
  }

  public override fun toJson(writer: ld1, value_: InviteCodeBindData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.d()
    writer.A("user")
    userProfileAdapter.toJson(writer, value_.user)
    writer.p()
  }

  /**
   * 40 is the exact length of the result: 21 + 18 + 1 characters.
   */
  public override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("InviteCodeBindData").append(')') }
}
