package finance.robo.android.rateapp.mvvm.rating

import com.microsoft.clarity.gd.c

/**
 * Adds no members; all of its state and behavior come from c.
 */
internal class RatingViewModel : c()
