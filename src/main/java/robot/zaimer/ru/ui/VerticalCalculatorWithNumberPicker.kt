package robot.zaimer.ru.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.microsoft.clarity.ud.m
import com.microsoft.clarity.ud.SliderCalculator
import com.microsoft.clarity.vd.b
import robot.zaimer.ru.R

class VerticalCalculatorWithNumberPicker (context: Context, attrSet: AttributeSet?) : m(context, attrSet, 0) {

	init {
		b.o(findViewById<View>(R.id.customCalculatorRefundSum), false)
		b.o(findViewById<View>(R.id.customCalculatorRefundDate), false)
	}

	/**
	 * Made on first call; it writes the term into the view with id customCalculatorRefundDate, the
	 * same view hidden by b.o in init.
	 */
	@get:JvmName("refundDateTermCalculator")
	private val termCalculator by lazy {
		SliderCalculator(findViewById<android.widget.TextView>(R.id.customCalculatorRefundDate)) { formatting.AmountFormatter.formatDays(it, context) }
	}

	override fun getTermCalculator(): SliderCalculator = termCalculator
	
}
