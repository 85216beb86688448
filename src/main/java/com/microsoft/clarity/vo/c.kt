package com.microsoft.clarity.vo

/**
 * The contest page's presenter. The page is opened from the guest calculator's banner, in the guest
 * shell; "get loan" goes back to that calculator, where the loan is asked for.
 */
class c(private val router: com.microsoft.clarity.so.i) {
    fun onGetLoanClick() = router.exit()
}
