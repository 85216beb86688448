/*
 * Stands in for the removed Kotlin Android Extensions plugin: view accessors of the layout
 * fragment_select_photo.
 */
package kotlinx.android.synthetic.main.fragment_select_photo

import android.widget.Button
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import robot.zaimer.ru.R

/**
 * Each getter searches on every read with no cache, and throws without a view instead of returning
 * null.
 */
val Fragment.buttonDone: Button get() = requireView().findViewById(R.id.buttonDone)

val Fragment.buttonRemake: Button get() = requireView().findViewById(R.id.buttonRemake)

val Fragment.buttonHelp: Button get() = requireView().findViewById(R.id.buttonHelp)

val Fragment.buttonClose: Button get() = requireView().findViewById(R.id.buttonClose)

val Fragment.buttonGallery: Button get() = requireView().findViewById(R.id.buttonGallery)

val Fragment.recyclerIcons: RecyclerView get() = requireView().findViewById(R.id.recyclerIcons)

val Fragment.imagePhoto: ImageView get() = requireView().findViewById(R.id.imagePhoto)
