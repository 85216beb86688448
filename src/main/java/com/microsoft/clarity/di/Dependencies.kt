package com.microsoft.clarity.di

import android.app.Activity

/** The dependencies map of the application that hosts [activity]. */
fun findDependenciesMap(activity: Activity): Map<Class<*>, Any> =
    (activity.application as com.microsoft.clarity.de.c).a()
