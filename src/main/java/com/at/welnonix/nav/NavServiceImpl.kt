/*
 * Implements INavService with an empty init and an entryLabel that returns a fixed string.
 */
package com.at.welnonix.nav

import android.content.Context
import com.at.welnonix.export.nav.INavService

class NavServiceImpl : INavService {
    override fun init(context: Context) {}

    override val entryLabel: String get() {
        return "business:nav 内容页"
    }
}
