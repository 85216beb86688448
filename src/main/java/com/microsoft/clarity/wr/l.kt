package com.microsoft.clarity.wr

import com.microsoft.clarity.rg.PhotoIdRouter
import finance.robo.android.photoid.entity.PhotoTypeDTO
import org.koin.core.component.get
import robot.zaimer.ru.cicerone.Screens

/** The photo ID's list of photos; a photo is taken again in the photo ID container. */
class l : com.microsoft.clarity.vg.b<n>() {
    private val router: PhotoIdRouter = get()

    override fun remake(type: PhotoTypeDTO) = router.navigateTo(Screens.PhotoIdMake(type))
}
