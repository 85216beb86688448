/*
 * Declares the solvency rating screen's command; its add-to-end-single strategy replays only the
 * latest rating to a reattached screen.
 */
package sm

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType
import robot.zaimer.ru.dto.SolvencyRatingDTO

/** The customer's solvency rating. */
@StateStrategyType(AddToEndSingleStrategy::class)
interface SolvencyRatingView : com.microsoft.clarity.yd.i {
    fun showSolvencyRating(solvencyRating: SolvencyRatingDTO)
}
