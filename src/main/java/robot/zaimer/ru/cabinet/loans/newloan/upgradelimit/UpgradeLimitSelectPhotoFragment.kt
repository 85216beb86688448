/*
 * Photo selection screen of the limit-upgrade flow, built on ASelectPhotoFragment with presenters
 * j0 and h. Done is enabled only while the agreement box is checked, and tapping it calls the base
 * onDone. When o0 is called, its text is posted under the ERROR request key on the activity's
 * fragment manager, where UpgradeLimitPhotoInfoFragment hands it to presenter.onError.
 * presenter.v.M0() is called after that.
 */
package robot.zaimer.ru.cabinet.loans.newloan.upgradelimit

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import androidx.core.os.bundleOf
import com.microsoft.clarity.sg.h
import com.microsoft.clarity.wn.j0
import com.microsoft.clarity.wn.l0
import finance.robo.android.photoid.ui.select.ASelectPhotoFragment
import java.util.LinkedHashMap
import moxy.presenter.InjectPresenter
import robot.zaimer.ru.R

class UpgradeLimitSelectPhotoFragment : ASelectPhotoFragment<l0, j0>(), l0 {

    @InjectPresenter
    override lateinit var presenter: j0

    @InjectPresenter
    override lateinit var photoIconsPresenter: h

    val viewCache = LinkedHashMap<Int, View>()

    fun findCachedView(viewId: Int): View? {
        var view = viewCache[viewId]
        if (view == null) {
            view = getView()?.findViewById<View>(viewId) ?: return null
            viewCache[viewId] = view
        }
        return view
    }

    override fun clearSavedStates() {
        viewCache.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (findCachedView(R.id.checkBoxAgreement) as CheckBox).setOnCheckedChangeListener { _, isChecked -> (findCachedView(R.id.buttonDone) as Button).isEnabled = isChecked }

        (findCachedView(R.id.buttonDone) as Button).setOnClickListener { onDone() }
    }

    override fun o0(textError: String) {
        // The text goes under ERROR_TEXT_KEY, the key the info screen reads back. If either side
        // renames that key, the info screen receives null instead of the text.
        requireActivity().supportFragmentManager.setFragmentResult(
            "UpgradeLimitPhotoResultKeys.ERROR_REQUEST_KEY",
            bundleOf("UpgradeLimitPhotoResultKeys.ERROR_TEXT_KEY" to textError)
        )

        presenter.v.M0()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        clearSavedStates()
    }

    companion object {

        const val DEFAULT_FLAG = 0
    }
}
