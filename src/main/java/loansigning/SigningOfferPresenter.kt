package loansigning

import signingpresenter.BaseSigningOfferPresenter

/** Presenter of signing an offer whose amount and method were chosen before: only the method may change. */
class SigningOfferPresenter : BaseSigningOfferPresenter() {
    override val canChangeAmount = false
    override val canChangeIssueMethod = true
}
