/*
 * Converts between JSON objects and BaseVodBean values with Moshi. Reading walks the object's keys
 * once and matches each key against a fixed table of 43 names. It decodes the value with one of
 * six child adapters and keeps it in a local slot. It builds the bean only after the object
 * closes, so every listed key is required and none may be JSON null. Writing emits all 43 keys in
 * the same table order, using the same child adapters, so a written bean can be read back by this
 * adapter.
 */
package com.at.common.widget.binder.entity

import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi

/**
 * Child adapters are resolved once, when the adapter is built from the given Moshi instance, and
 * reused for every read and write; one adapter may serve many properties of the same type.
 */
class BaseVodBeanJsonAdapter(moshi: Moshi) : JsonAdapter<BaseVodBean>() {
  /**
   * selectName returns the position of a key in this list, so the order here must match the
   * branches 0 to 42 in fromJson. For example, "id" is the 26th name, so it is index 25 and lands
   * in the id branch. Matching is exact and case-sensitive, so "actors" and "ActorsArr" are
   * separate keys filling separate properties.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("ActorsArr", "CategoryChildIdName",
      "CategoryPidName", "CategoryPidTag", "ChildPostersDomin", "CountPlayLine", "DirectorsArr",
      "DoubanScoreFloat", "FormatDuration", "Labels", "Languages", "NewPlayLine", "PidPostersDomin",
      "Regions", "actors", "alias", "categoryChildId", "categoryPid", "createAt", "cycle",
      "directors", "doubanScore", "duration", "gif", "horizontalPoster", "id", "imdbScore",
      "introduce", "isEnd", "name", "number", "publish", "recommend", "releaseTime", "screenshot",
      "serialNumber", "shelfTime", "siteId", "status", "surfacePlot", "unit", "updateAt",
      "verticalPoster")

  /**
   * Decodes both ActorsArr and DirectorsArr as lists of strings; the trailing name is only what
   * Moshi reports in errors, even when the adapter reads DirectorsArr.
   */
  private val listOfStringAdapter: JsonAdapter<List<String>> = moshi.adapter(Types.newParameterizedType(List::class.java,
      String::class.java), emptySet(), "ActorsArr")

  /**
   * Shared by every String property; its JSON null result is what lets the caller raise
   * unexpectedNull instead of storing null.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "CategoryChildIdName")

  /**
   * Int::class.java is the primitive int class, so values go through Moshi's int reading. A JSON
   * number with a fraction, such as 7.5, fails rather than being rounded, and this also holds for
   * DoubanScoreFloat.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
      emptySet(), "CountPlayLine")

  /**
   * Used for Labels and Languages, whose JSON shape is not fixed. Moshi's Object adapter returns
   * maps, lists, strings, booleans or doubles depending on what the JSON holds.
   */
  private val anyAdapter: JsonAdapter<Any> = moshi.adapter(Any::class.java, emptySet(), "Labels")

  /**
   * NewPlayLine is a nested object, so its fields are read and written by whatever adapter Moshi
   * provides for BasePlayLine.
   */
  private val basePlayLineAdapter: JsonAdapter<BasePlayLine> =
      moshi.adapter(BasePlayLine::class.java, emptySet(), "NewPlayLine")

  /**
   * Regions elements are decoded the same way as anyAdapter values, so numeric elements become
   * doubles inside the list.
   */
  private val listOfAnyAdapter: JsonAdapter<List<Any>> = moshi.adapter(Types.newParameterizedType(List::class.java,
      Any::class.java), emptySet(), "Regions")

  /**
   * Reads one JSON object into a BaseVodBean in a single pass. Each property has a nullable local
   * that stays null until its key is seen, so null means "absent" during the loop. Keys may arrive
   * in any order. A repeated key overwrites the earlier value. Unknown keys are skipped. After the
   * loop, any local still null makes the build step throw missingProperty for that key.
   */
  override fun fromJson(reader: JsonReader): BaseVodBean {
    var actorsArr: List<String>? = null
    var categoryChildIdName: String? = null
    var categoryPidName: String? = null
    var categoryPidTag: String? = null
    var childPostersDomin: String? = null
    var countPlayLine: Int? = null
    var directorsArr: List<String>? = null
    var doubanScoreFloat: Int? = null
    var formatDuration: String? = null
    var labels: Any? = null
    var languages: Any? = null
    var newPlayLine: BasePlayLine? = null
    var pidPostersDomin: String? = null
    var regions: List<Any>? = null
    var actors: String? = null
    var alias: String? = null
    var categoryChildId: Int? = null
    var categoryPid: Int? = null
    var createAt: Int? = null
    var cycle: Int? = null
    var directors: String? = null
    var doubanScore: Int? = null
    var duration: Int? = null
    var gif: String? = null
    var horizontalPoster: String? = null
    var id: Int? = null
    var imdbScore: Int? = null
    var introduce: String? = null
    var isEnd: Int? = null
    var name: String? = null
    var number: Int? = null
    var publish: String? = null
    var recommend: Int? = null
    var releaseTime: Int? = null
    var screenshot: String? = null
    var serialNumber: String? = null
    var shelfTime: Int? = null
    var siteId: Int? = null
    var status: Int? = null
    var surfacePlot: String? = null
    var unit: String? = null
    var updateAt: Int? = null
    var verticalPoster: String? = null
    reader.beginObject()
    // The loop ends at the closing brace of the current object; nested objects and arrays are
    // consumed by the child adapters, not by this loop.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null throws unexpectedNull right away, which is reported differently
        // from a key that never appears (missingProperty at the end).
        0 -> actorsArr = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ActorsArr",
            "ActorsArr", reader)
        1 -> categoryChildIdName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "CategoryChildIdName", "CategoryChildIdName", reader)
        2 -> categoryPidName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("CategoryPidName",
            "CategoryPidName", reader)
        3 -> categoryPidTag = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("CategoryPidTag",
            "CategoryPidTag", reader)
        4 -> childPostersDomin = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ChildPostersDomin",
            "ChildPostersDomin", reader)
        5 -> countPlayLine = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("CountPlayLine",
            "CountPlayLine", reader)
        6 -> directorsArr = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("DirectorsArr",
            "DirectorsArr", reader)
        // Despite the name, this value goes through intAdapter and is stored as an Int, so the
        // JSON must hold a whole number.
        7 -> doubanScoreFloat = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("DoubanScoreFloat",
            "DoubanScoreFloat", reader)
        8 -> formatDuration = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("FormatDuration",
            "FormatDuration", reader)
        // anyAdapter returns null for a JSON null, so a present but null Labels or Languages still
        // fails here rather than becoming an empty value.
        9 -> labels = anyAdapter.fromJson(reader) ?: throw Util.unexpectedNull("Labels", "Labels",
            reader)
        10 -> languages = anyAdapter.fromJson(reader) ?: throw Util.unexpectedNull("Languages",
            "Languages", reader)
        // The whole nested object is read before the loop moves on; a failure inside it propagates
        // out of this method with no partial bean returned.
        11 -> newPlayLine = basePlayLineAdapter.fromJson(reader) ?: throw Util.unexpectedNull("NewPlayLine",
            "NewPlayLine", reader)
        12 -> pidPostersDomin = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("PidPostersDomin",
            "PidPostersDomin", reader)
        // Regions must be a JSON array; the array may be empty and still passes, since only a null
        // result throws.
        13 -> regions = listOfAnyAdapter.fromJson(reader) ?: throw Util.unexpectedNull("Regions",
            "Regions", reader)
        14 -> actors = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("actors", "actors",
            reader)
        15 -> alias = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("alias", "alias", reader)
        16 -> categoryChildId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("categoryChildId",
            "categoryChildId", reader)
        17 -> categoryPid = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("categoryPid",
            "categoryPid", reader)
        18 -> createAt = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("createAt", "createAt",
            reader)
        19 -> cycle = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cycle", "cycle", reader)
        20 -> directors = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("directors", "directors",
            reader)
        21 -> doubanScore = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("doubanScore",
            "doubanScore", reader)
        22 -> duration = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("duration", "duration",
            reader)
        23 -> gif = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("gif", "gif", reader)
        24 -> horizontalPoster = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("horizontalPoster",
            "horizontalPoster", reader)
        25 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        26 -> imdbScore = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("imdbScore", "imdbScore",
            reader)
        27 -> introduce = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("introduce",
            "introduce", reader)
        28 -> isEnd = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isEnd", "isEnd", reader)
        29 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
        30 -> number = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("number", "number", reader)
        31 -> publish = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("publish", "publish",
            reader)
        32 -> recommend = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("recommend", "recommend",
            reader)
        33 -> releaseTime = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("releaseTime",
            "releaseTime", reader)
        34 -> screenshot = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("screenshot",
            "screenshot", reader)
        35 -> serialNumber = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("serialNumber",
            "serialNumber", reader)
        36 -> shelfTime = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("shelfTime", "shelfTime",
            reader)
        37 -> siteId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("siteId", "siteId", reader)
        38 -> status = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status", reader)
        39 -> surfacePlot = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("surfacePlot",
            "surfacePlot", reader)
        40 -> unit = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("unit", "unit", reader)
        41 -> updateAt = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("updateAt", "updateAt",
            reader)
        42 -> verticalPoster = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("verticalPoster",
            "verticalPoster", reader)
        -1 -> {
          // selectName returned -1 without consuming the unrecognised name, so the name is skipped
          // first and then its value, whatever its shape, keeping the reader aligned on the next
          // key.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // Closing the object before building means a missing-property error is raised only after the
    // whole object has been read.
    reader.endObject()
    // Each ?: check runs in argument order, so when several keys are missing the exception names
    // the first absent one in this list. For example, an object lacking both "id" and "name"
    // reports "id".
    return BaseVodBean(
        ActorsArr = actorsArr ?: throw Util.missingProperty("ActorsArr", "ActorsArr", reader),
        CategoryChildIdName = categoryChildIdName ?: throw Util.missingProperty("CategoryChildIdName",
            "CategoryChildIdName", reader),
        CategoryPidName = categoryPidName ?: throw Util.missingProperty("CategoryPidName", "CategoryPidName",
            reader),
        CategoryPidTag = categoryPidTag ?: throw Util.missingProperty("CategoryPidTag", "CategoryPidTag",
            reader),
        ChildPostersDomin = childPostersDomin ?: throw Util.missingProperty("ChildPostersDomin",
            "ChildPostersDomin", reader),
        CountPlayLine = countPlayLine ?: throw Util.missingProperty("CountPlayLine", "CountPlayLine", reader),
        DirectorsArr = directorsArr ?: throw Util.missingProperty("DirectorsArr", "DirectorsArr", reader),
        DoubanScoreFloat = doubanScoreFloat ?: throw Util.missingProperty("DoubanScoreFloat",
            "DoubanScoreFloat", reader),
        FormatDuration = formatDuration ?: throw Util.missingProperty("FormatDuration", "FormatDuration",
            reader),
        Labels = labels ?: throw Util.missingProperty("Labels", "Labels", reader),
        Languages = languages ?: throw Util.missingProperty("Languages", "Languages", reader),
        NewPlayLine = newPlayLine ?: throw Util.missingProperty("NewPlayLine", "NewPlayLine", reader),
        PidPostersDomin = pidPostersDomin ?: throw Util.missingProperty("PidPostersDomin", "PidPostersDomin",
            reader),
        Regions = regions ?: throw Util.missingProperty("Regions", "Regions", reader),
        actors = actors ?: throw Util.missingProperty("actors", "actors", reader),
        alias = alias ?: throw Util.missingProperty("alias", "alias", reader),
        categoryChildId = categoryChildId ?: throw Util.missingProperty("categoryChildId", "categoryChildId",
            reader),
        categoryPid = categoryPid ?: throw Util.missingProperty("categoryPid", "categoryPid", reader),
        createAt = createAt ?: throw Util.missingProperty("createAt", "createAt", reader),
        cycle = cycle ?: throw Util.missingProperty("cycle", "cycle", reader),
        directors = directors ?: throw Util.missingProperty("directors", "directors", reader),
        doubanScore = doubanScore ?: throw Util.missingProperty("doubanScore", "doubanScore", reader),
        duration = duration ?: throw Util.missingProperty("duration", "duration", reader),
        gif = gif ?: throw Util.missingProperty("gif", "gif", reader),
        horizontalPoster = horizontalPoster ?: throw Util.missingProperty("horizontalPoster",
            "horizontalPoster", reader),
        id = id ?: throw Util.missingProperty("id", "id", reader),
        imdbScore = imdbScore ?: throw Util.missingProperty("imdbScore", "imdbScore", reader),
        introduce = introduce ?: throw Util.missingProperty("introduce", "introduce", reader),
        isEnd = isEnd ?: throw Util.missingProperty("isEnd", "isEnd", reader),
        name = name ?: throw Util.missingProperty("name", "name", reader),
        number = number ?: throw Util.missingProperty("number", "number", reader),
        publish = publish ?: throw Util.missingProperty("publish", "publish", reader),
        recommend = recommend ?: throw Util.missingProperty("recommend", "recommend", reader),
        releaseTime = releaseTime ?: throw Util.missingProperty("releaseTime", "releaseTime", reader),
        screenshot = screenshot ?: throw Util.missingProperty("screenshot", "screenshot", reader),
        serialNumber = serialNumber ?: throw Util.missingProperty("serialNumber", "serialNumber", reader),
        shelfTime = shelfTime ?: throw Util.missingProperty("shelfTime", "shelfTime", reader),
        siteId = siteId ?: throw Util.missingProperty("siteId", "siteId", reader),
        status = status ?: throw Util.missingProperty("status", "status", reader),
        surfacePlot = surfacePlot ?: throw Util.missingProperty("surfacePlot", "surfacePlot", reader),
        unit = unit ?: throw Util.missingProperty("unit", "unit", reader),
        updateAt = updateAt ?: throw Util.missingProperty("updateAt", "updateAt", reader),
        verticalPoster = verticalPoster ?: throw Util.missingProperty("verticalPoster", "verticalPoster",
            reader)
    )
  }

  /**
   * Writes the bean as one JSON object with all 43 keys in table order, whatever order the keys
   * had when read. Because every property is non-null on a bean this adapter built, the output
   * always satisfies fromJson's required-key checks.
   */
  override fun toJson(writer: JsonWriter, value_: BaseVodBean?) {
    // A null bean cannot be written as an object; callers that need JSON null must wrap the
    // adapter with nullSafe, as the message says.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Each property is written as a name followed by its value; the name must come first, or
    // JsonWriter rejects the value outside a name slot.
    writer.beginObject()
    writer.name("ActorsArr")
    // The same shared child adapters used for reading are used here, so list and string encoding
    // match what fromJson accepts.
    listOfStringAdapter.toJson(writer, value_.ActorsArr)
    writer.name("CategoryChildIdName")
    stringAdapter.toJson(writer, value_.CategoryChildIdName)
    writer.name("CategoryPidName")
    stringAdapter.toJson(writer, value_.CategoryPidName)
    writer.name("CategoryPidTag")
    stringAdapter.toJson(writer, value_.CategoryPidTag)
    writer.name("ChildPostersDomin")
    stringAdapter.toJson(writer, value_.ChildPostersDomin)
    writer.name("CountPlayLine")
    intAdapter.toJson(writer, value_.CountPlayLine)
    writer.name("DirectorsArr")
    listOfStringAdapter.toJson(writer, value_.DirectorsArr)
    writer.name("DoubanScoreFloat")
    // Written through the int adapter, so the output is a whole number that fromJson reads back
    // unchanged.
    intAdapter.toJson(writer, value_.DoubanScoreFloat)
    writer.name("FormatDuration")
    stringAdapter.toJson(writer, value_.FormatDuration)
    writer.name("Labels")
    // The Object adapter picks how to write by the value's runtime class. A Labels value that came
    // from JSON as a map or list is written back in that shape.
    anyAdapter.toJson(writer, value_.Labels)
    writer.name("Languages")
    anyAdapter.toJson(writer, value_.Languages)
    writer.name("NewPlayLine")
    // The nested play line is written by Moshi's BasePlayLine adapter, matching how fromJson read
    // it.
    basePlayLineAdapter.toJson(writer, value_.NewPlayLine)
    writer.name("PidPostersDomin")
    stringAdapter.toJson(writer, value_.PidPostersDomin)
    writer.name("Regions")
    // A Regions list whose numbers were read as doubles is written back as doubles, so 3 in the
    // input can come out as 3.0.
    listOfAnyAdapter.toJson(writer, value_.Regions)
    writer.name("actors")
    stringAdapter.toJson(writer, value_.actors)
    writer.name("alias")
    stringAdapter.toJson(writer, value_.alias)
    writer.name("categoryChildId")
    intAdapter.toJson(writer, value_.categoryChildId)
    writer.name("categoryPid")
    intAdapter.toJson(writer, value_.categoryPid)
    writer.name("createAt")
    intAdapter.toJson(writer, value_.createAt)
    writer.name("cycle")
    intAdapter.toJson(writer, value_.cycle)
    writer.name("directors")
    stringAdapter.toJson(writer, value_.directors)
    writer.name("doubanScore")
    intAdapter.toJson(writer, value_.doubanScore)
    writer.name("duration")
    intAdapter.toJson(writer, value_.duration)
    writer.name("gif")
    stringAdapter.toJson(writer, value_.gif)
    writer.name("horizontalPoster")
    stringAdapter.toJson(writer, value_.horizontalPoster)
    writer.name("id")
    intAdapter.toJson(writer, value_.id)
    writer.name("imdbScore")
    intAdapter.toJson(writer, value_.imdbScore)
    writer.name("introduce")
    stringAdapter.toJson(writer, value_.introduce)
    writer.name("isEnd")
    intAdapter.toJson(writer, value_.isEnd)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("number")
    intAdapter.toJson(writer, value_.number)
    writer.name("publish")
    stringAdapter.toJson(writer, value_.publish)
    writer.name("recommend")
    intAdapter.toJson(writer, value_.recommend)
    writer.name("releaseTime")
    intAdapter.toJson(writer, value_.releaseTime)
    writer.name("screenshot")
    stringAdapter.toJson(writer, value_.screenshot)
    writer.name("serialNumber")
    stringAdapter.toJson(writer, value_.serialNumber)
    writer.name("shelfTime")
    intAdapter.toJson(writer, value_.shelfTime)
    writer.name("siteId")
    intAdapter.toJson(writer, value_.siteId)
    writer.name("status")
    intAdapter.toJson(writer, value_.status)
    writer.name("surfacePlot")
    stringAdapter.toJson(writer, value_.surfacePlot)
    writer.name("unit")
    stringAdapter.toJson(writer, value_.unit)
    writer.name("updateAt")
    intAdapter.toJson(writer, value_.updateAt)
    writer.name("verticalPoster")
    stringAdapter.toJson(writer, value_.verticalPoster)
    // endObject must balance the beginObject above; leaving it out would leave the writer inside
    // an unclosed object.
    writer.endObject()
  }

  /**
   * The capacity 33 equals the text length exactly: "GeneratedJsonAdapter(" is 21 characters,
   * "BaseVodBean" is 11 and ")" is 1, so the builder never needs to grow.
   */
  override fun toString(): String = buildString(33) {
    append("GeneratedJsonAdapter(").append("BaseVodBean").append(')') }
}
