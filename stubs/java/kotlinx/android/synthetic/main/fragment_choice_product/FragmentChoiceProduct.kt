// Stands in for the removed Kotlin Android Extensions plugin: the view accessors it generated
// for layout fragment_choice_product.
package kotlinx.android.synthetic.main.fragment_choice_product

import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import robot.zaimer.ru.R

val Fragment.toolbar: Toolbar get() = requireView().findViewById(R.id.toolbar)
val Fragment.recyclerProducts: RecyclerView get() = requireView().findViewById(R.id.recyclerProducts)
val Fragment.progressLayout: View? get() = view?.findViewById(R.id.progressLayout)
