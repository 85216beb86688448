package com.microsoft.clarity.de

import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/** The photo ID module's dependencies: its analytics (the background jobs are made outside Koin). */
open class a : b, KoinComponent {
    open fun S(): com.microsoft.clarity.wd.b = get()
}
