/*
 * Declares the make-photo view model as a subclass of i, with no members of its own.
 */
package finance.robo.android.photoid.mvvm.ui.make

import com.microsoft.clarity.og.i

class MakePhotoViewModel : i() {


}
