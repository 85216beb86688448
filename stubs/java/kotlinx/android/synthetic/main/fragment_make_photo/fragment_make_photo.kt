/*
 * Stands in for the removed Kotlin Android Extensions plugin: view accessors of the layout
 * fragment_make_photo.
 */
package kotlinx.android.synthetic.main.fragment_make_photo

import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import robot.zaimer.ru.R

/**
 * Each getter searches afresh with no cache, and when the fragment has no view, requireView throws
 * where the plugin returned null.
 */
val Fragment.layoutMakePhoto: LinearLayout get() = requireView().findViewById(R.id.layoutMakePhoto)

val Fragment.layoutInstruction: LinearLayout get() = requireView().findViewById(R.id.layoutInstruction)

val Fragment.toolbar: Toolbar get() = requireView().findViewById(R.id.toolbar)

val Fragment.textPhotoIdInstructionTitle: TextView get() = requireView().findViewById(R.id.textPhotoIdInstructionTitle)

val Fragment.textPhotoIdInstructionDescription: TextView get() = requireView().findViewById(R.id.textPhotoIdInstructionDescription)

val Fragment.imagePhotoIdInstruction: ImageView get() = requireView().findViewById(R.id.imagePhotoIdInstruction)

val Fragment.buttonTakePhoto: Button get() = requireView().findViewById(R.id.buttonTakePhoto)

val Fragment.buttonLoadPhoto: Button get() = requireView().findViewById(R.id.buttonLoadPhoto)
