/*
 * Ignores the step index and shows the title of currentAddressType as the current step name; the
 * next-step text still comes from steps.
 */
package robot.zaimer.ru.ui

import android.content.Context
import android.util.AttributeSet
import addresstype.AddressType

class AddressRegistrationProgressBlock (ctx: Context, attr: AttributeSet?) :
    RegistrationProgressBlock(ctx, attr, 0) {

    var currentAddressType : AddressType = AddressType.REGISTRATION

    override fun getStepName(step: Int): String {
        return context.getString(currentAddressType.titleRes)
    }

}
