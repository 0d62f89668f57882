/*
 * Converts NodeListData to and from a JSON object with the keys groups, loadBalance and reminder,
 * passing each value to an adapter obtained from the given Moshi instance. fromJson reads the keys
 * in any order into locals and records in mask0 whether reminder appeared. It then builds the
 * object with the plain constructor, or, when reminder was absent, with a cached reflective
 * constructor that applies the Kotlin default. toJson always writes all three keys in a fixed
 * order.
 */
package com.at.welnonix.speed.entity

import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker
import unnamed.Preconditions

/**
 * @see NodeListData
 * */
public class NodeListDataJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<NodeListData>() {
  /**
   * selectName returns 0, 1 and 2 for these names in this order, and -1 for any other key. The
   * when branches in fromJson depend on this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("groups", "loadBalance", "reminder")

  private val listOfNodeGroupDtoAdapter: JsonAdapter<List<NodeGroupDto>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, NodeGroupDto::class.java),
      emptySet(), "groups")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "loadBalance")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "reminder")

  /**
   * Filled lazily the first time reminder is missing from the input. Being volatile makes a stored
   * value visible to other threads, and concurrent first calls at worst look the constructor up
   * more than once.
   */
  @Volatile
  private var constructorRef: Constructor<NodeListData>? = null

  override fun fromJson(reader: JsonReader): NodeListData {
    reader.beginObject()
    var groups: List<NodeGroupDto>? = null
    var loadBalance: Boolean? = null
    var reminder: String? = null
    // Every bit starts set, meaning "use the default". Clearing bit 2 (and -5 is and ~4) records
    // that reminder was read, so the mask ends as -1 when reminder is absent and -5 when it is
    // present.
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          groups = listOfNodeGroupDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("groups",
              "groups", reader)
        }
        1 -> {
          loadBalance = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("loadBalance",
              "loadBalance", reader)
        }
        2 -> {
          // An explicit JSON null still counts as present, so it replaces the constructor default
          // with null.
          reminder = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and -5
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Only reminder's bit is ever cleared, so -5 means the ordinary constructor is enough. In both
    // paths groups and loadBalance are required, and a missing one throws missingProperty.
    if (mask0 == -5) {
      return NodeListData(
        groups = groups ?: throw Util.missingProperty("groups", "groups", reader),
        loadBalance = loadBalance ?: throw Util.missingProperty("loadBalance",
            "loadBalance", reader), reminder = reminder)
    }
    // The lookup signature is the three properties plus the Int mask and DefaultConstructorMarker
    // that Kotlin adds for default arguments. Given mask -1, that constructor uses reminder's
    // default value.
    val localConstructor: Constructor<NodeListData> = constructorRef ?: NodeListData::class.java.getDeclaredConstructor(List::class.java, Boolean::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType, DefaultConstructorMarker::class.java).also { constructorRef = it }
    return localConstructor.newInstance(
	    groups ?: throw Util.missingProperty("groups", "groups", reader),
	    loadBalance ?: throw Util.missingProperty("loadBalance", "loadBalance", reader),
	    reminder,
	    mask0,
	    null as DefaultConstructorMarker?
	)
  }

  override fun toJson(writer: JsonWriter, value_: NodeListData?) {
    if (value_ == null) {
      // A null value goes to Preconditions.throwNullPointer with a message pointing to nullSafe().
      // Because of the return, nothing is written either way.
      Preconditions.throwNullPointer("value_ was null! Wrap in .nullSafe() to write nullable values.")
      return
    }

    writer.beginObject()
    writer.name("groups")
    listOfNodeGroupDtoAdapter.toJson(writer, value_.groups)
    writer.name("loadBalance")
    booleanAdapter.toJson(writer, value_.loadBalance)
    writer.name("reminder")
    nullableStringAdapter.toJson(writer, value_.reminder)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(NodeListData)"
}
