/*
 * Binds the pin screen to a concrete presenter. moxy injects mPinCodePresenter, and getPresenter
 * returns it to every base-class call.
 */
package finance.robo.android.pincode.ui

open class PinCodeFragment : APinCodeFragment<com.microsoft.clarity.gh.j, com.microsoft.clarity.fh.j>(), com.microsoft.clarity.gh.j {

    companion object

    @moxy.presenter.InjectPresenter
    lateinit var mPinCodePresenter: com.microsoft.clarity.fh.j

    final override fun getPresenter(): com.microsoft.clarity.fh.j = mPinCodePresenter

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
