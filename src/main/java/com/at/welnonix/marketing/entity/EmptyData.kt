/*
 * Stands for a JSON object with no properties; any content it had is ignored.
 */
package com.at.welnonix.marketing.entity


import com.squareup.moshi.JsonClass
@JsonClass(generateAdapter = true)
public class EmptyData
