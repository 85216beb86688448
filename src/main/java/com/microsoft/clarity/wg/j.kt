package com.microsoft.clarity.wg

import com.microsoft.clarity.rg.PhotoIdRouter
import org.koin.core.component.get
import ru.terrakok.cicerone.Router

/** The photo ID's review of a photo. */
class j : a<c>() {
    override val router: Router = get<PhotoIdRouter>()
}
