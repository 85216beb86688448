package com.microsoft.clarity.deps

import androidx.fragment.app.Fragment
import com.microsoft.clarity.di.findDependenciesMap
import finance.robo.android.devmode.featuretoggle.FeatureToggleStorage
import finance.robo.android.devmode.url.UrlListStorage
import ru.terrakok.cicerone.Cicerone
import ru.terrakok.cicerone.Router

/** What the dev-mode screens need from the application. */
interface DevModeDependencies {
    /** One Cicerone for the dev-mode activity: the same instance on every call. */
    fun provideCicerone(): Cicerone<Router>

    /** The password that opens the dev mode. */
    fun provideDevModePassword(): String

    fun provideFeatureToggleStorage(): FeatureToggleStorage

    fun provideUrlListStorage(): UrlListStorage
}

/** The dev-mode dependencies of the application that hosts this fragment's activity. */
fun Fragment.devModeDependencies(): DevModeDependencies =
    findDependenciesMap(requireActivity())[DevModeDependencies::class.java] as DevModeDependencies
