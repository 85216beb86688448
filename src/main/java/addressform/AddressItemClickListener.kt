/*
 * Passes a suggestion tapped in the dropdown to the fragment's presenter as the full address, then
 * moves the field's cursor to the end of its text.
 */
package addressform

import android.view.View
import android.widget.AdapterView
import android.widget.EditText
import suggestions.AddressSuggestionsAdapter

/** A whole address picked from the suggestions under [field]: the form takes it. */
class AddressItemClickListener(
    private val fragment: robot.zaimer.ru.registrationv3.address.RegistrationAddressFragment,
    private val field: EditText,
    private val adapter: AddressSuggestionsAdapter
) : AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // When getItem returns null nothing is passed on, but the cursor is still moved.
        adapter.getItem(position)?.let { fragment.presenter.onFullAddressSelected(it) }
        field.setSelection(field.text.length)
    }
}
