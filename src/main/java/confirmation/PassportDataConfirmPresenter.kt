package confirmation

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import documents.PassportData
import moxy.MvpPresenter
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import robot.zaimer.ru.network.PassportApi

/** Loads the customer's own passport for the confirmation screen. */
class PassportDataConfirmPresenter : MvpPresenter<PassportDataConfirmView>(), KoinComponent {
    private val api: PassportApi = get()

    override fun onFirstViewAttach() = getMyPassport()

    fun getMyPassport() {
        viewState.M2(true)
        api.myPassport().enqueue(object : Callback<PassportData> {
            override fun onResponse(call: Call<PassportData>, response: Response<PassportData>) {
                viewState.M2(false)
                response.body()?.let { viewState.showPassport(it) } ?: viewState.showLoadError()
            }

            override fun onFailure(call: Call<PassportData>, t: Throwable) {
                viewState.M2(false)
                viewState.showLoadError()
            }
        })
    }

    /**
     * Makes the fields of [container] read-only: nothing can be typed, and a tap reaches the
     * field's click listener instead of focusing it.
     */
    fun bindViews(container: View) {
        if (container is EditText) {
            container.keyListener = null
            container.isFocusable = false
        }
        if (container is ViewGroup) (0 until container.childCount).forEach { bindViews(container.getChildAt(it)) }
    }
}
