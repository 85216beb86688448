/*
 * Declares a view model with no members beyond its superclass.
 */
package finance.robo.android.photoid.mvvm.ui.icons

import com.microsoft.clarity.gd.c

class PhotoIconsViewModel : c()
