package di

import org.koin.core.qualifier.Qualifier
import org.koin.core.qualifier.named

/** Qualifiers of the app-wide values Koin gives by name. */
object ArgKeys {
    /** The currency sign the amounts are shown with. */
    val currencyQualifier: Qualifier = named("currency")
}

/** The currency sign's qualifier, as the signing screens name it. */
val CURRENCY_QUALIFIER: Qualifier = ArgKeys.currencyQualifier
