package robot.zaimer.ru.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.microsoft.clarity.ud.m
import com.microsoft.clarity.ud.o
import com.microsoft.clarity.vd.b
import robot.zaimer.ru.R

class VerticalCalculatorWithNumberPicker (context: Context, attrSet: AttributeSet?) : m(context, attrSet, 0) {

	init {
		b.o(findViewById<View>(R.id.customCalculatorRefundSum), false)
		b.o(findViewById<View>(R.id.customCalculatorRefundDate), false)
	}

	/**
	 * Resolved on first call to the view with id customCalculatorRefundDate, the same view passed
	 * to b.o in init.
	 */
	private val termCalculator by lazy {
		findViewById<o>(R.id.customCalculatorRefundDate)
	}

	override fun getTermCalculator(): o = termCalculator
	
}
