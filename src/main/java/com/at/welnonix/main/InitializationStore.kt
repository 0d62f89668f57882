/*
 * Internal store whose only content is an empty nested RaceInitRequest class.
 */
package com.at.welnonix.main

/**
 * 初始化状态存储。
 */
internal class InitializationStore {
    class RaceInitRequest
}
