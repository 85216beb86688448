package com.microsoft.clarity.do_

import com.microsoft.clarity.rd.CardsFlowView
import robot.zaimer.ru.cabinet.profile.ProfileAreaPresenter

/** The presenter of the customer's own cards (the profile's "my cards"). */
class c : ProfileAreaPresenter<CardsFlowView>()
