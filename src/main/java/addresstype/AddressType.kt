package addresstype

import androidx.annotation.StringRes
import robot.zaimer.ru.R

/** Which address the customer is entering, with its title. */
enum class AddressType(@StringRes val titleRes: Int) {
    REGISTRATION(R.string.core_lists_address_registration),
    ACTUAL(R.string.core_lists_address_actual),
}
