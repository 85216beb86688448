/*
 * Stands in for the removed Kotlin Android Extensions plugin: view accessors of the layout
 * fragment_url_list.
 */
package kotlinx.android.synthetic.main.fragment_url_list

import android.widget.Button
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputEditText
import robot.zaimer.ru.R

val Fragment.recyclerView: RecyclerView get() = requireView().findViewById(R.id.recyclerView)

val Fragment.addUrlButton: Button get() = requireView().findViewById(R.id.addUrlButton)

val Fragment.urlEditText: TextInputEditText get() = requireView().findViewById(R.id.urlEditText)
