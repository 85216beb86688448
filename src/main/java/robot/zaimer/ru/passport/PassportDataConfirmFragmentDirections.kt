package robot.zaimer.ru.passport

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import robot.zaimer.ru.R

/** The actions of the passport confirmation's navigation graph (xml/passport_data_confirm_graph). */
class PassportDataConfirmFragmentDirections private constructor() {
    companion object {
        /** To the passport form, where the data is changed. */
        fun toPassportDataChange(): NavDirections = ActionOnlyNavDirections(R.id.toPassportDataChange)
    }
}
