/*
 * Declares an empty view model for the dev-mode screen, so all of its behaviour comes from c.
 */
package finance.robo.android.devmode.mvvm.ui

import com.microsoft.clarity.gd.c

class DevModeViewModel: c() {

}
