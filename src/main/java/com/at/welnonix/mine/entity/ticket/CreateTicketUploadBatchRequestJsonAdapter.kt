package com.at.welnonix.mine.entity.ticket

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import unnamed.cd1
import unnamed.ed1
import unnamed.fx3
import unnamed.ld1
import unnamed.zs3

class CreateTicketUploadBatchRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CreateTicketUploadBatchRequest>() {
  /**
   * Branch numbers in fromJson depend on this order: purpose, files, requestId.
   */
  private val options: cd1 = cd1.a("purpose", "files", "requestId")

  /**
   * purpose and requestId share this adapter.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "purpose")

  private val listOfTicketUploadFileAdapter: JsonAdapter<List<TicketUploadFile>> =
      moshi.adapter(zs3.h(List::class.java, TicketUploadFile::class.java), emptySet(),
      "files")

  /**
   * 52 = 21 for "GeneratedJsonAdapter(" + 30 for the class name + 1 for ")".
   */
  override fun toString(): String = buildString(52) {
      append("GeneratedJsonAdapter(").append("CreateTicketUploadBatchRequest").append(')')
  }

  override fun fromJson(reader: ed1): CreateTicketUploadBatchRequest {
    var purpose: String? = null
    var files: List<TicketUploadFile>? = null
    var requestId: String? = null
    reader.d()
    while (reader.u()) {
      when (reader.W(options)) {
        0 -> purpose = stringAdapter.fromJson(reader)
            ?: throw fx3.j("purpose", "purpose", reader)
        // Only a null files value throws here. An empty array passes.
        1 -> files = listOfTicketUploadFileAdapter.fromJson(reader)
            ?: throw fx3.j("files", "files", reader)
        2 -> requestId = stringAdapter.fromJson(reader)
            ?: throw fx3.j("requestId", "requestId", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.Y()
          reader.Z()
        }
      }
    }
    // Absent keys leave their variables null, and the checks below reject them.
    reader.g()
    return CreateTicketUploadBatchRequest(
        purpose = purpose ?: throw fx3.e("purpose", "purpose", reader),
        files = files ?: throw fx3.e("files", "files", reader),
        requestId = requestId ?: throw fx3.e("requestId", "requestId", reader)
    )
  }

  override fun toJson(writer: ld1, value_: CreateTicketUploadBatchRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Output always holds all three names in this order.
    writer.d()
    writer.A("purpose")
    stringAdapter.toJson(writer, value_.purpose)
    writer.A("files")
    listOfTicketUploadFileAdapter.toJson(writer, value_.files)
    writer.A("requestId")
    stringAdapter.toJson(writer, value_.requestId)
    writer.p()
  }
}
