package finance.robo.android.core.ui.list

/** An item of a v1 list, whatever its kind. */
interface IRecyclerViewItem
