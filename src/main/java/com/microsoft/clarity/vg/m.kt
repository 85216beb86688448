package com.microsoft.clarity.vg

import com.microsoft.clarity.rg.PhotoIdRouter
import finance.robo.android.photoid.entity.PhotoTypeDTO
import org.koin.core.component.get
import robot.zaimer.ru.cicerone.Screens

/** The library's own photo list: a photo is taken again in the photo ID container. */
class m : b<o>() {
    private val router: PhotoIdRouter = get()

    override fun remake(type: PhotoTypeDTO) = router.navigateTo(Screens.PhotoIdMake(type))
}
