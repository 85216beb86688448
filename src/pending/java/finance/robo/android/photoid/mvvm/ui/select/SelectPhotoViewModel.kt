/*
 * View model for the select-photo screen, adding nothing to its base k.
 */
package finance.robo.android.photoid.mvvm.ui.select

import com.microsoft.clarity.qg.k

internal class SelectPhotoViewModel : k()
