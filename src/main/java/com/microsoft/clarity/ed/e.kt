package com.microsoft.clarity.ed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

/** A presenter that runs its work as coroutines in its own scope. */
interface e {
    /** Cancelled when the presenter is destroyed. */
    val presenterScope: CoroutineScope

    fun e(block: suspend CoroutineScope.() -> Unit): Job = presenterScope.launch(block = block)

    /** Where background work runs (the photo upload job's context). */
    interface a {
        fun a(): CoroutineContext
    }
}
