/*
 * PinCodeViewModel is a plain subclass of t, adding no members.
 */
package finance.robo.android.pincode.mvvm

import com.microsoft.clarity.eh.t

class PinCodeViewModel : t()
