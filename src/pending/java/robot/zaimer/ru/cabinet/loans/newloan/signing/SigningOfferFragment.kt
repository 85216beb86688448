package robot.zaimer.ru.cabinet.loans.newloan.signing

import javax.inject.Inject

import robot.zaimer.ru.cabinet.loans.newloan.signing.base.ABaseSigningOfferFragment

import loansigning.SigningOfferPresenter

open class SigningOfferFragment: ABaseSigningOfferFragment() {

    /**
     * Reading this before injection throws UninitializedPropertyAccessException.
     */
    @Inject
    override lateinit var presenter: SigningOfferPresenter

    companion object
}
