/*
 * Open view model with no members, used by both instruction screens.
 */
package finance.robo.android.photoid.mvvm.ui.instruction

import com.microsoft.clarity.gd.c

open class PhotoIdInstructionViewModel : c()
