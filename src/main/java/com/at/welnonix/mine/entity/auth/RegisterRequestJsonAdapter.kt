/*
 * Converts RegisterRequest to and from JSON objects through Moshi. fromJson matches each key to an
 * index, requires email, username and password as non-null strings, skips unknown keys, and
 * records in a bit mask which of the four optional keys appeared. That mask decides whether the
 * plain constructor or the Kotlin default-arguments constructor builds the result. toJson rejects
 * a null value and writes all seven names in a fixed order.
 */
package com.at.welnonix.mine.entity.auth

import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull
import java.lang.reflect.Constructor

public class RegisterRequestJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<RegisterRequest>() {
  /**
   * The order here fixes the indexes selectName returns (0 email through 6 inviteCode), so the
   * when branches and the mask bits depend on it; reordering or adding a name means changing both.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("email", "username", "password",
      "code", "captchaId", "captchaAnswer", "inviteCode")

  /**
   * Shared by the three required fields; each use is followed by ?: throw, so a JSON null fails as
   * unexpectedNull instead of reaching a non-null parameter.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "email")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "code")

  /**
   * Filled on the first reflective lookup and reused afterwards; if two threads race, both look up
   * and store the same constructor.
   */
  @Volatile
  private var constructorRef: Constructor<RegisterRequest>? = null

  override fun toString(): String = "GeneratedJsonAdapter(RegisterRequest)"

  override fun fromJson(reader: JsonReader): RegisterRequest {
    var email: String? = null
    var username: String? = null
    var password: String? = null
    var code: String? = null
    var captchaId: String? = null
    var captchaAnswer: String? = null
    var inviteCode: String? = null
    // Starts with every bit set; bits 3 to 6 match the parameter positions of code, captchaId,
    // captchaAnswer and inviteCode, and each branch clears its bit when the key is present, even
    // if its value is null.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> email = stringAdapter.fromJson(reader) ?: throw unexpectedNull("email", "email",
            reader)
        1 -> username = stringAdapter.fromJson(reader) ?:
            throw unexpectedNull("username", "username", reader)
        2 -> password = stringAdapter.fromJson(reader) ?:
            throw unexpectedNull("password", "password", reader)
        3 -> {
          code = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          captchaId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          captchaAnswer = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          inviteCode = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffff87 is -1 with bits 3 to 6 cleared, so it matches only when all four optional keys
    // were read; JSON with only code and inviteCode gives -1 and ~8 and ~64 = 0xffffffb7 and takes
    // the reflective branch.
    if (mask0 == 0xffffff87.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return RegisterRequest(
          email = email ?: throw missingProperty("email", "email", reader),
          username = username ?: throw missingProperty("username", "username", reader),
          password = password ?: throw missingProperty("password", "password", reader),
          code = code,
          captchaId = captchaId,
          captchaAnswer = captchaAnswer,
          inviteCode = inviteCode
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?:
          RegisterRequest::class.java.getDeclaredConstructor(String::class.java,
              String::class.java, String::class.java, String::class.java, String::class.java,
              String::class.java, String::class.java, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
      // Bits still set in mask0 tell the constructor which parameters take their defaults, and the
      // trailing null fills the marker parameter; the required fields are checked while building
      // the arguments, so a missing one throws missingProperty before the constructor runs.
      return localConstructor.newInstance(
          email ?: throw missingProperty("email", "email", reader),
          username ?: throw missingProperty("username", "username", reader),
          password ?: throw missingProperty("password", "password", reader),
          code,
          captchaId,
          captchaAnswer,
          inviteCode,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: RegisterRequest?) {
    // Callers that need to write null must wrap this adapter with nullSafe().
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("email")
    stringAdapter.toJson(writer, value.email)
    writer.name("username")
    stringAdapter.toJson(writer, value.username)
    writer.name("password")
    stringAdapter.toJson(writer, value.password)
    writer.name("code")
    nullableStringAdapter.toJson(writer, value.code)
    writer.name("captchaId")
    nullableStringAdapter.toJson(writer, value.captchaId)
    writer.name("captchaAnswer")
    nullableStringAdapter.toJson(writer, value.captchaAnswer)
    writer.name("inviteCode")
    nullableStringAdapter.toJson(writer, value.inviteCode)
    writer.endObject()
  }
}
