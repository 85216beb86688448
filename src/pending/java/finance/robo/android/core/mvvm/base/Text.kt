/*
 * Holds text as a resource id plus format arguments and turns it into a String only once a Context
 * is given.
 */
package finance.robo.android.core.mvvm.base

import android.content.Context
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import kotlinx.android.parcel.RawValue

sealed class Text : Parcelable {
    abstract fun resolve(context: Context): String

    @Parcelize
    class ResourceText(val resourceId: Int, vararg val args: @RawValue Any) : Text() {
        constructor(resourceId: Int) : this(resourceId, *emptyArray<Any>())

        override fun resolve(context: Context): String {
            // args are spread as format arguments; the one-argument constructor passes none.
            return context.resources.getString(resourceId, *args)
        }
    }
}
