/*
 * Shows a fully expanded bottom sheet notice whose close icon and continue button both just
 * dismiss it. Views are found through findCachedView, which remembers each lookup until the view
 * is destroyed.
 */
package robot.zaimer.ru.ui

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.widget.AppCompatImageView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import finance.robo.android.core.base.ABottomSheetDialogFragment
import robot.zaimer.ru.R

class VPNNotificationBottomSheet : ABottomSheetDialogFragment() {

	companion object {
		const val DEFAULT_CODE = 0
	}

	private val viewCache = mutableMapOf<Int, View>()

	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
		return BottomSheetDialog(requireContext(), theme).apply {
			behavior.state = BottomSheetBehavior.STATE_EXPANDED
		}
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		val view = inflater.inflate(R.layout.bottom_sheet_vpn_notification, container, false)
		return view
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		
		findCachedView(R.id.imageClose)
				.let { it as AppCompatImageView }
				.setOnClickListener { dismiss() }
		
		findCachedView(R.id.buttonContinue)
				.let { it as Button }
				.setOnClickListener { dismiss() }
		
	}

	override fun clearSavedStates() {
		viewCache.clear()
	}

	fun findCachedView(id: Int): View? {
		// If the fragment has no view or the id is missing, the lambda returns null from the
		// function, so nothing is stored and a later call searches again.
		return viewCache.getOrPut(id) { view?.findViewById(id)?: return null }
	}

	/**
	 * Clearing here stops views of a destroyed layout from being returned after the view is
	 * recreated.
	 */
	override fun onDestroyView() {
		super.onDestroyView()
		clearSavedStates()
	}

}
