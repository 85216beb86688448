/*
 * Gives the shared signing-offer screen its CreditOfferAndSigningPresenter, which Moxy injects
 * into the field.
 */
package robot.zaimer.ru.cabinet.loans.newloan.creditofferandsigning

import moxy.presenter.InjectPresenter
import offersigning.CreditOfferAndSigningPresenter
import robot.zaimer.ru.cabinet.loans.newloan.signing.base.ABaseSigningOfferFragment

class CreditOfferAndSigningFragment: ABaseSigningOfferFragment<CreditOfferAndSigningPresenter>() { @InjectPresenter override lateinit var presenter: CreditOfferAndSigningPresenter
}
