package images

import android.widget.ImageView
import robot.zaimer.ru.R

/** The app's info pictures, by number: 0 the idea, 1 the error, 2 the call. */
object ImageViews {
    private val images = intArrayOf(R.drawable.robot_idea, R.drawable.ic_error_placeholder, R.drawable.ic_antenna)

    fun setImage(view: ImageView, image: Int) = view.setImageResource(images[image])
}
