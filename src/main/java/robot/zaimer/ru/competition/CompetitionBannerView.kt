/*
 * A banner view that inflates its own layout and paints three parts of it: the root, the back
 * image and the front image. Their background resources come from the CompetitionBannerView
 * styleable attributes. All of this happens once in init, so changing the three fields afterwards
 * repaints nothing.
 */
package robot.zaimer.ru.competition

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import robot.zaimer.ru.R

class CompetitionBannerView(
        context: Context,
        attrs: AttributeSet?
)
    : ConstraintLayout(context, attrs, 0, 0) {
  val viewCache =
          java.util.LinkedHashMap<Int, android.view.View>()

  var layoutRootBackground = 0

  var backBackground = 0

  var frontBackground = 0


  init {
    // Inflating must come first, because the lookups below search this view's children, and a
    // missing child would make the casts fail.
    View.inflate(context, R.layout.layout_competition_banner, this)

    context?.let {
      it.theme.obtainStyledAttributes(attrs, R.styleable.CompetitionBannerView, 0, 0).apply {

        // Indices 0, 1 and 2 are positions in the styleable array in its declared order. An absent
        // attribute gives 0, and setBackgroundResource(0) removes the background.
        layoutRootBackground = getResourceId(0,
                0)

        backBackground = getResourceId(1,
                        0)

        frontBackground = getResourceId(2,
                0)
        recycle()
      }
    }

    (getCachedView(R.id.layoutRoot) as ConstraintLayout)
            .apply {
              setBackgroundResource(layoutRootBackground)
            }

    (getCachedView(R.id.imageCompetitionBack) as AppCompatImageView)
            .apply {
              setBackgroundResource(backBackground)
            }

    (getCachedView(R.id.imageCompetitionFront) as AppCompatImageView)
            .apply {
              setBackgroundResource(frontBackground)
            }
  }

  fun getCachedView(viewId: Int): android.view.View? {
    var returnView: android.view.View? = this.viewCache.get(viewId)
    if (returnView == null) {
      val view: android.view.View? = this

      if (view != null) {
        returnView = view.findViewById(viewId)
        if (returnView != null) {
          this.viewCache.put(viewId, returnView)
        }
      } else {
        returnView = null
      }
    }

    return returnView
  }
}
