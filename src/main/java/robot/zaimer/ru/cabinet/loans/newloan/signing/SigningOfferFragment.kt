/*
 * Supplies the shared offer-signing screen with a Moxy-injected SigningOfferPresenter; the class
 * is open, so subclasses can reuse the binding.
 */
package robot.zaimer.ru.cabinet.loans.newloan.signing

import moxy.presenter.InjectPresenter

import robot.zaimer.ru.cabinet.loans.newloan.signing.base.ABaseSigningOfferFragment

import loansigning.SigningOfferPresenter

open class SigningOfferFragment: ABaseSigningOfferFragment<SigningOfferPresenter>() {

    @InjectPresenter
    override lateinit var presenter: SigningOfferPresenter

    companion object
}
