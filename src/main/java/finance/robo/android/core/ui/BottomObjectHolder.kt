package finance.robo.android.core.ui

/** A parent fragment given the position of the entry picked in a [BottomObjectPickerDialog]. */
interface BottomObjectHolder {
    fun onChange(position: Int)
}
