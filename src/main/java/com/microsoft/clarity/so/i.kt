package com.microsoft.clarity.so

import ru.terrakok.cicerone.Router

/** The guest shell's router: its commands show screens inside the shell (see [g]). */
class i : Router()
