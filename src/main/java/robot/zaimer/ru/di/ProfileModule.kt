/*
 * Makes ProfileApi and ComplaintApi from the shared Retrofit, keeps one Complaint object for the
 * complaint screens, and binds two interfaces with anonymous objects. One of these hands out the
 * ProfileApi singleton; the other maps card brands to drawables.
 */
package robot.zaimer.ru.di

import com.microsoft.clarity.cq.h
import org.koin.dsl.module
import retrofit2.Retrofit
import robot.zaimer.ru.R
import robot.zaimer.ru.network.ProfileApi

/** Objects of the profile, bank cards, settings, documents, complaints and rating. */
val profileModule = module {
    single<ProfileApi> { get<Retrofit>().create(ProfileApi::class.java) }
    single<robot.zaimer.ru.network.ComplaintApi> { get<Retrofit>().create(robot.zaimer.ru.network.ComplaintApi::class.java) }
    // The complaint being made, which its screens fill in turn
    single { com.microsoft.clarity.wo.Complaint() }
    single<com.microsoft.clarity.st.a> { object : com.microsoft.clarity.st.a { override fun a(): ProfileApi = get() } }
    single<com.microsoft.clarity.od.a> {
        object : com.microsoft.clarity.od.a {
            /**
             * The when has no else branch, so if h gains a value this stops compiling until a
             * branch is added.
             */
            override fun a(brand: h): Int = when (brand) {
                h.VISA -> R.drawable.ic_card_visa
                h.MASTERCARD -> R.drawable.ic_card_mastercard
                h.MIR -> R.drawable.ic_card_mir
                h.MAESTRO -> R.drawable.ic_card_maestro
                h.UNKNOWN -> R.drawable.ic_card_unknown
            }
        }
    }
}
