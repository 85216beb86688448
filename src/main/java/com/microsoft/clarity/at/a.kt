package com.microsoft.clarity.at

import ru.terrakok.cicerone.Cicerone
import ru.terrakok.cicerone.NavigatorHolder
import ru.terrakok.cicerone.Router

/** The smart photo container's router: camera, then the review of a picked file. */
class SmartPhotoRouter : Router()

/** The smart photo container's navigator holder. */
class a(val router: SmartPhotoRouter) : NavigatorHolder by Cicerone.create(router).navigatorHolder
