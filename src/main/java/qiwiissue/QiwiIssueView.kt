package qiwiissue

import issuance.IssuanceView

/** The QIWI wallet's payout form: the wallet number starts as the customer's phone. */
interface QiwiIssueView : IssuanceView {
    override fun setPhone(phone: String)
}
