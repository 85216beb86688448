package backpress

/** A screen that takes the back press itself; the host asks it first. */
typealias BackPressHandler = com.microsoft.clarity.yd.e
