/*
 * Declares an empty view model for the password screen, so all of its behaviour comes from c.
 */
package finance.robo.android.devmode.mvvm.password

import com.microsoft.clarity.gd.c

class DevModePasswordViewModel: c() {

}
