package com.microsoft.clarity.de

/** The dependencies the application hands one module (see [c]). */
interface b
