/*
 * Stands in for the removed Kotlin Android Extensions plugin: view accessors of the layout
 * fragment_zaymer_make_photo.
 */
package kotlinx.android.synthetic.main.fragment_zaymer_make_photo

import android.widget.ImageButton
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.otaliastudios.cameraview.CameraView
import robot.zaimer.ru.R

val Fragment.textGallery: TextView get() = requireView().findViewById(R.id.textGallery)

val Fragment.textSwap: TextView get() = requireView().findViewById(R.id.textSwap)

val Fragment.buttonGallery: ImageButton get() = requireView().findViewById(R.id.buttonGallery)

val Fragment.buttonSwap: ImageButton get() = requireView().findViewById(R.id.buttonSwap)

val Fragment.cameraView: CameraView get() = requireView().findViewById(R.id.cameraView)
