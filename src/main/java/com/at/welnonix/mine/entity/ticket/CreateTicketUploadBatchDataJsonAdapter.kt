package com.at.welnonix.mine.entity.ticket

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import unnamed.cd1
import unnamed.ed1
import unnamed.fx3
import unnamed.ld1
import unnamed.zs3

class CreateTicketUploadBatchDataJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CreateTicketUploadBatchData>() {
  /**
   * Branch order in fromJson: 0 uploadBatchId, 1 uploads, 2 expiresAt.
   */
  private val options: cd1 = cd1.a("uploadBatchId",
      "uploads", "expiresAt")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "uploadBatchId")

  /**
   * Only a null list is rejected. An empty uploads array is accepted as is.
   */
  private val listOfTicketUploadTargetAdapter: JsonAdapter<List<TicketUploadTarget>> =
      moshi.adapter(zs3.h(List::class.java, TicketUploadTarget::class.java), emptySet(),
      "uploads")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "expiresAt")

  /**
   * 49 = 21 for "GeneratedJsonAdapter(" + 27 for the class name + 1 for ")".
   */
  override fun toString(): String = buildString(49) {
      append("GeneratedJsonAdapter(").append("CreateTicketUploadBatchData").append(')')
  }

  override fun fromJson(reader: ed1): CreateTicketUploadBatchData {
    var uploadBatchId: String? = null
    var uploads: List<TicketUploadTarget>? = null
    var expiresAt: Long? = null
    reader.d()
    while (reader.u()) {
      when (reader.W(options)) {
        0 -> uploadBatchId = stringAdapter.fromJson(reader)
            ?: throw fx3.j("uploadBatchId", "uploadBatchId", reader)
        1 -> uploads = listOfTicketUploadTargetAdapter.fromJson(reader)
            ?: throw fx3.j("uploads", "uploads", reader)
        // A null expiresAt throws rather than defaulting to zero.
        2 -> expiresAt = longAdapter.fromJson(reader)
            ?: throw fx3.j("expiresAt", "expiresAt", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.Y()
          reader.Z()
        }
      }
    }
    reader.g()
    // An absent key leaves its variable null, so any missing field throws here.
    return CreateTicketUploadBatchData(
        uploadBatchId = uploadBatchId ?: throw fx3.e("uploadBatchId", "uploadBatchId",
            reader),
        uploads = uploads ?: throw fx3.e("uploads", "uploads", reader),
        expiresAt = expiresAt ?: throw fx3.e("expiresAt", "expiresAt", reader)
    )
  }

  override fun toJson(writer: ld1, value_: CreateTicketUploadBatchData?) {
    // Callers that need to write null must wrap this adapter with nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.d()
    writer.A("uploadBatchId")
    stringAdapter.toJson(writer, value_.uploadBatchId)
    writer.A("uploads")
    listOfTicketUploadTargetAdapter.toJson(writer, value_.uploads)
    writer.A("expiresAt")
    longAdapter.toJson(writer, value_.expiresAt)
    writer.p()
  }
}
