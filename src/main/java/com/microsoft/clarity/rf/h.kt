/*
 * Reloads the toggles from storage and pushes the whole list to the view after the first attach,
 * after saving one toggle, and after a reset.
 */
package com.microsoft.clarity.rf

import finance.robo.android.devmode.featuretoggle.FeatureToggle
import finance.robo.android.devmode.featuretoggle.FeatureToggleStorage
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import moxy.MvpPresenter

/** Feature toggles: switches one on or off, or puts all back to their defaults. */
class h(private val storage: FeatureToggleStorage) : MvpPresenter<FeatureToggleView>(), com.microsoft.clarity.ed.e {

    override val presenterScope = MainScope()

    override fun onFirstViewAttach() {
        viewState.o(storage.toggles())
    }

    fun updateToggle(toggle: FeatureToggle) {
        storage.save(toggle)
        viewState.o(storage.toggles())
    }

    fun resetToDefaults() {
        storage.reset()
        viewState.o(storage.toggles())
    }

    override fun onDestroy() {
        // Cancels the main scope when the presenter is destroyed, stopping any coroutine still
        // running in it.
        presenterScope.cancel()
    }
}
