package com.microsoft.clarity.wn

import ru.terrakok.cicerone.Router

/** The limit-upgrade container's router: intro, camera, review, in process. */
class UpgradeLimitRouter : Router()
