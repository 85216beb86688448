package finance.robo.android.core.base

import androidx.fragment.app.DialogFragment
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import robot.zaimer.ru.R

/** Gives a bottom sheet the app's sheet theme; called from onCreate, before its dialog exists. */
fun BottomSheetDialogFragment.initBottomSheet() {
    setStyle(DialogFragment.STYLE_NORMAL, R.style.AppBottomSheetDialogTheme)
}
