package com.microsoft.clarity.bs

import ru.terrakok.cicerone.Router

/** The registration flow's router: its commands show the steps inside the flow's host. */
class f : Router()
