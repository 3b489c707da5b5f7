/*
 * Envelope contract read by BaseCallback: a numeric status code, an optional message and an
 * optional payload.
 */
package com.sollator.app.one.sentence.tools.network

interface ResourceImpl<T> {
    fun getCode(): Int
    fun getMessage(): String?
    fun getData(): T?
}
