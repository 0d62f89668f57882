/*
 * Declares the navigation module's routed contract: an init hook plus the label text shown on its
 * entry.
 */
package com.at.welnonix.export.nav

import android.content.Context

import unnamed.RouteProvider

/**
 * 导航模块对外契约。
 */
interface INavService : RouteProvider {
    /**
     * 导航入口上展示的标签文本。
     */
    val entryLabel: String

    override fun init(context: Context)
}
