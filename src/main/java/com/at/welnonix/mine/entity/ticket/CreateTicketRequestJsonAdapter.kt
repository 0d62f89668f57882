package com.at.welnonix.mine.entity.ticket

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import unnamed.cd1
import unnamed.ed1
import unnamed.fx3
import unnamed.ld1

class CreateTicketRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CreateTicketRequest>() {
  /**
   * Branch numbers in fromJson follow this name order, so reordering one without the other stores
   * values in the wrong field.
   */
  private val options: cd1 = cd1.a("title", 
      "type", "description", "requestId", "captchaId", "captchaAnswer")

  /**
   * This one String adapter is shared by all six fields.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "title")

  /**
   * Capacity 41 is the exact length: 21 for "GeneratedJsonAdapter(", 19 for the class name and 1
   * for ")".
   */
  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("CreateTicketRequest").append(')')
  }

  override fun fromJson(reader: ed1): CreateTicketRequest {
    var title: String? = null
    var type: String? = null
    var description: String? = null
    var requestId: String? = null
    var captchaId: String? = null
    var captchaAnswer: String? = null
    reader.d()
    while (reader.u()) {
      when (reader.W(options)) {
        // An explicit JSON null throws at once. A repeated name overwrites the earlier value.
        0 -> title = stringAdapter.fromJson(reader)
            ?: throw fx3.j("title", "title", reader)
        1 -> type = stringAdapter.fromJson(reader)
            ?: throw fx3.j("type", "type", reader)
        2 -> description = stringAdapter.fromJson(reader)
            ?: throw fx3.j("description", "description", reader)
        3 -> requestId = stringAdapter.fromJson(reader)
            ?: throw fx3.j("requestId", "requestId", reader)
        4 -> captchaId = stringAdapter.fromJson(reader)
            ?: throw fx3.j("captchaId", "captchaId", reader)
        5 -> captchaAnswer = stringAdapter.fromJson(reader)
            ?: throw fx3.j("captchaAnswer", "captchaAnswer", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.Y()
          reader.Z()
        }
      }
    }
    // A variable still null here means its name never appeared, and every field is required.
    reader.g()
    return CreateTicketRequest(
        title = title ?: throw fx3.e("title", "title", reader),
        type = type ?: throw fx3.e("type", "type", reader),
        description = description ?: throw fx3.e("description", "description", reader),
        requestId = requestId ?: throw fx3.e("requestId", "requestId", reader),
        captchaId = captchaId ?: throw fx3.e("captchaId", "captchaId", reader),
        captchaAnswer = captchaAnswer ?: throw fx3.e("captchaAnswer", "captchaAnswer",
            reader)
    )
  }

  override fun toJson(writer: ld1, value_: CreateTicketRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // All six names are always written, in this fixed order.
    writer.d()
    writer.A("title")
    stringAdapter.toJson(writer, value_.title)
    writer.A("type")
    stringAdapter.toJson(writer, value_.type)
    writer.A("description")
    stringAdapter.toJson(writer, value_.description)
    writer.A("requestId")
    stringAdapter.toJson(writer, value_.requestId)
    writer.A("captchaId")
    stringAdapter.toJson(writer, value_.captchaId)
    writer.A("captchaAnswer")
    stringAdapter.toJson(writer, value_.captchaAnswer)
    writer.p()
  }
}
