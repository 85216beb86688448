package offersigning

import signingpresenter.BaseSigningOfferPresenter

/** Presenter of the offer signed on the same screen: the amount, term and method may all change. */
class CreditOfferAndSigningPresenter : BaseSigningOfferPresenter() {
    override val canChangeAmount = true
    override val canChangeIssueMethod = true
}
