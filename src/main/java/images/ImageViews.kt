package images

import android.widget.ImageView
import robot.zaimer.ru.R

/**
 * The app's info pictures, by number: 0 the idea, 1 the error, 2 the call, 4 a campaign whose
 * picture failed to load, 5 the client of the credit rate, 7 the reached limit, 8 a campaign
 * without a picture (3 and 6 the idea).
 */
object ImageViews {
    private val images = intArrayOf(
        R.drawable.robot_idea, R.drawable.ic_error_placeholder, R.drawable.ic_antenna, R.drawable.robot_idea,
        R.drawable.ic_campaign_placeholder, R.drawable.ic_credit_rate_client, R.drawable.robot_idea,
        R.drawable.ic_limit_reached, R.drawable.ic_campaign_placeholder,
    )

    fun setImage(view: ImageView, image: Int) = view.setImageResource(images[image])

    /** The picture's drawable id. */
    fun getImage(image: Int): Int = images[image]
}
