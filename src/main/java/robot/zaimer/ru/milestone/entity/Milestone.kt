package robot.zaimer.ru.milestone.entity

import android.os.Parcelable

/**
 * The customer's current step, as the backend reports it; each step opens its own screen.
 */
abstract class Milestone : Parcelable
