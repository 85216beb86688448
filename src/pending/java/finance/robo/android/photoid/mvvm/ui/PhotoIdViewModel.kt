/*
 * Holds the photoIdStarted flag that PhotoIdFragment.O4 reads and sets. startPhotoId hands an
 * action to the inherited i and names itself as the retry.
 */
package finance.robo.android.photoid.mvvm.ui

import com.microsoft.clarity.gd.c

class PhotoIdViewModel :
    c() {
    var photoIdStarted = false

    fun startPhotoId() {
        this.i(
            action = {
                com.microsoft.clarity.g.c.g(this@PhotoIdViewModel)
                throw NullPointerException()
            },
            retry = ::startPhotoId
        )
        throw NullPointerException()
    }
}
