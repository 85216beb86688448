// Stands in for the removed Kotlin Android Extensions plugin: the view accessors it generated
// for layout fragment_select_address_on_map (picking an address on the map).
package kotlinx.android.synthetic.main.fragment_select_address_on_map

import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.fragment.app.Fragment
import robot.zaimer.ru.R

val Fragment.toolbar: View get() = requireView().findViewById(R.id.toolbar)
val Fragment.mapView: View get() = requireView().findViewById(R.id.mapView)
val Fragment.addressEditText: EditText get() = requireView().findViewById(R.id.addressEditText)
val Fragment.searchAddressTargetIcon: View get() = requireView().findViewById(R.id.searchAddressTargetIcon)
val Fragment.selectAddressButton: Button get() = requireView().findViewById(R.id.selectAddressButton)
