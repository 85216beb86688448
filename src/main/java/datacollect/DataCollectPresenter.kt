package datacollect

import datacollectui.DataCollectView
import moxy.MvpPresenter

/** Opens the data-collection dialog and keeps the screen's actions off until it is done. */
class DataCollectPresenter : MvpPresenter<DataCollectView>() {

    var collecting = false
        private set

    fun startCollecting() {
        if (collecting) return
        collecting = true
        viewState.onStateChanged(true)
        viewState.showDataCollect()
    }

    /** The dialog is done, with a result or without. */
    fun finished() {
        collecting = false
        viewState.onStateChanged(false)
    }
}
