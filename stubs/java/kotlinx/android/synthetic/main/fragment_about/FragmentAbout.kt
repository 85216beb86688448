// Stands in for the removed Kotlin Android Extensions plugin: the view accessors it generated
// for layout fragment_about (the page about the company).
package kotlinx.android.synthetic.main.fragment_about

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import robot.zaimer.ru.R

val Fragment.toolbar: Toolbar get() = requireView().findViewById(R.id.toolbar)
val Fragment.root: View get() = requireView().findViewById(R.id.root)
val Fragment.textPhone: TextView get() = requireView().findViewById(R.id.textPhone)
val Fragment.textEmail: TextView get() = requireView().findViewById(R.id.textEmail)
val Fragment.textVerbox: TextView get() = requireView().findViewById(R.id.textVerbox)
val Fragment.contactsRecyclerView: RecyclerView get() = requireView().findViewById(R.id.contactsRecyclerView)
val Fragment.requisitesRecyclerView: RecyclerView get() = requireView().findViewById(R.id.requisitesRecyclerView)
val Fragment.copyright: TextView get() = requireView().findViewById(R.id.copyright)
val Fragment.progressBar: View get() = requireView().findViewById(R.id.progressBar)
