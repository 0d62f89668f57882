package com.at.welnonix.mine.entity.auth

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import unnamed.cd1
import unnamed.ed1
import unnamed.fx3
import unnamed.ld1

class EmailVerifyRequestJsonAdapter(moshi: Moshi) : JsonAdapter<EmailVerifyRequest>() {
  /**
   * Positions here must match the when branches below, with 0 for email and 1 for code.
   */
  private val options: cd1 = cd1.a("email", "code")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "email")

  public override fun fromJson(reader: ed1): EmailVerifyRequest {
    var email: String? = null
    var code: String? = null
    reader.d()
    while (reader.u()) {
      when (reader.W(options)) {
        // An explicit JSON null throws here instead of leaving the field unset.
        0 -> email = stringAdapter.fromJson(reader) ?: throw fx3.j("email", "email",
            reader)
        1 -> code = stringAdapter.fromJson(reader) ?: throw fx3.j("code", "code",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.Y()
          reader.Z()
        }
      }
    }
    reader.g()
    // A key never seen by the end of the object throws here, so both keys are mandatory.
    return EmailVerifyRequest(
        email = email ?: throw fx3.e("email", "email", reader),
        code = code ?: throw fx3.e("code", "code", reader)
    )
  }

  public override fun toJson(writer: ld1, value_: EmailVerifyRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.d()
    writer.A("email")
    stringAdapter.toJson(writer, value_.email)
    writer.A("code")
    stringAdapter.toJson(writer, value_.code)
    writer.p()
  }

  /**
   * Capacity 40 is the exact length of the result: 21 + 18 + 1 characters.
   */
  public override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("EmailVerifyRequest").append(')') }
}
