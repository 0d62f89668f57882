package com.at.welnonix.marketing.entity

import unnamed.JsonClass

/**
 * Has no fields, so any JSON object decodes to a new, empty instance.
 */
@JsonClass(generateAdapter = true)
public class EmptyData
