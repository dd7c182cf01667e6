/*
 * A flow catch handler that keeps the thrown error and prints its stack trace, ignoring the
 * collector and emitting nothing.
 */
package com.cylerex.translate.base.view.wheel

import kotlinx.coroutines.flow.FlowCollector

internal class ErrorLogger : suspend (FlowCollector<Int>, Throwable) -> Unit {
    private lateinit var error: Throwable

    override suspend fun invoke(collector: FlowCollector<Int>, error: Throwable) {
        this.error = error
        this.error.printStackTrace()
    }
}
