/*
 * Bottom sheet offering support by chat, by a full or a short phone number, or cancel.
 * onCreateView and onViewCreated are final, so every subclass keeps this layout and button wiring
 * and can only replace what the open action methods and the view lookup do. The base actions start
 * AssistantActivity with a tab id extra or open the dialer, and then dismiss the sheet.
 */
package robot.zaimer.ru.support

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.google.android.material.button.MaterialButton

import finance.robo.android.core.base.ABottomSheetDialogFragment

import java.util.LinkedHashMap

import robot.zaimer.ru.R
import robot.zaimer.ru.assistant.AssistantActivity

open class BaseSupportDialogFragment : ABottomSheetDialogFragment() {

    final override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ) = inflater.inflate(R.layout.support_dialog, container, false)

    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (findCachedView(R.id.btnSupportChat) as MaterialButton).setOnClickListener { openAssistant() }
        (findCachedView(R.id.btnSupportCall) as MaterialButton).setOnClickListener {
            callSupport(getString(R.string.support_phone))
        }
        (findCachedView(R.id.btnSupportCallShort) as MaterialButton).setOnClickListener {
            callSupportNumber(getString(R.string.support_phone_short))
        }
        (findCachedView(R.id.btnSupportCancel) as MaterialButton).setOnClickListener { dismiss() }
    }

    open fun openAssistant() {
        startActivity(Intent(context, AssistantActivity::class.java)
            .putExtra(AssistantActivity.KEY_VERBOX_TAB_ID, getString(R.string.verbox_support_tab_id)))
        dismiss()
    }

    open fun callSupport(phone: String) {
        callPhoneNumber(phone)
        dismiss()
    }

    open fun callSupportNumber(phone: String) {
        callPhoneNumber(phone)
        dismiss()
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in and does not start the call; a
     * phone value of 123 becomes the URI tel:123.
     */
    fun callPhoneNumber(phone: String) {
        val uri = "tel:$phone"
        val intent = Intent(Intent.ACTION_DIAL).apply { data = Uri.parse(uri) }
        startActivity(intent)
    }

    //region View cache
    private val viewCache = LinkedHashMap<Int, View>()
    /**
     * Kept open so a subclass can swap in its own cache; onViewCreated reaches the subclass
     * version through dynamic dispatch.
     */
    open fun findCachedView(id: Int): View? = viewCache[id]
        ?: view?.findViewById<View>(id)?.also { viewCache[id] = it }
    override fun clearSavedStates() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing after super releases views of the destroyed hierarchy.
        clearSavedStates()
    }
    //endregion

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
