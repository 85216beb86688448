package com.microsoft.clarity.vs

import android.content.Context
import com.google.gson.Gson
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import robot.zaimer.ru.R
import robot.zaimer.ru.cicerone.Screens
import robot.zaimer.ru.network.RegistrationApi
import robot.zaimer.ru.network.Session
import robot.zaimer.ru.network.details
import robot.zaimer.ru.registration.dto.PotentialCustomerRegistrationInfoDTO
import ru.terrakok.cicerone.Router

/**
 * Confirms the registration phone by its SMS code. The right code opens the customer's session
 * and the next step of the path; a wrong one shows on the code field; field errors of the profile
 * go back to the profile screen; too many wrong codes lock the screen.
 */
class e(context: Context, private val info: PotentialCustomerRegistrationInfoDTO) :
    com.microsoft.clarity.jt.a<k>(context), KoinComponent, com.microsoft.clarity.ed.e {

    override val presenterScope = MainScope()

    private val api: RegistrationApi = get()
    private val router: com.microsoft.clarity.bs.f = get()

    private val phone get() = info.smsLiveTime?.phone ?: info.potentialCustomer?.phoneMobile.orEmpty()

    override val resendDelaySeconds = (info.smsLiveTime?.resendingTimeout ?: 60).toLong()

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        viewState.setFioVisible(false)
        viewState.setBirthDateVisible(false)
    }

    override fun s() = onContinue("")

    fun onContinue(code: String) {
        viewState.M2(true)
        e {
            val response = try {
                api.confirmSms(mapOf("phone" to phone, "code" to code))
            } catch (e: Exception) {
                viewState.M2(false)
                viewState.A2 { onContinue(code) }
                return@e
            }
            val token = response.body()?.get("token")?.asString
            when {
                token != null -> {
                    get<Session>().open(token)
                    openMilestone()
                }
                response.code() == 423 -> {
                    viewState.M2(false)
                    viewState.showCredentialsError()
                }
                response.code() == 422 -> {
                    viewState.M2(false)
                    val details = response.details(get<Gson>())
                    if (details.isNotEmpty() && details.keys.all { it in PROFILE_FIELDS }) {
                        viewState.showDetailsErrors(details)
                        router.exit()
                    } else viewState.c3(details)
                }
                else -> {
                    viewState.M2(false)
                    viewState.showErrorResId(R.string.error_something_went_wrong)
                }
            }
        }
    }

    /** Opens the screen of the customer's next step. */
    private fun openMilestone() {
        e {
            val screen = try {
                api.milestone().body()?.let { Screens.forMilestone(it) }
            } catch (e: Exception) {
                null
            }
            viewState.M2(false)
            screen?.let { get<Router>().newRootScreen(it) } ?: viewState.P3 { viewState.M2(true); openMilestone() }
        }
    }

    override fun sendCode(done: (sent: Boolean) -> Unit) {
        e {
            done(try {
                api.resendSms(mapOf("phone" to phone)).isSuccessful
            } catch (e: Exception) {
                false
            })
        }
    }

    /** Back to the phone screen to give another number. */
    fun onChangePhone() {
        router.navigateTo(Screens.RegistrationChangeNumber)
    }

    override fun onDestroy() {
        presenterScope.cancel()
        super.onDestroy()
    }

    private companion object {
        /** The profile's fields, whose errors are shown on the profile screen. */
        val PROFILE_FIELDS = setOf("phone", "email")
    }
}
