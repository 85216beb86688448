/*
 * Shows a static loan info layout with no logic of its own.
 */
package robot.zaimer.ru.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import finance.robo.android.core.base.AFragment

import robot.zaimer.ru.R

class LoanInfoFragment : AFragment() {

    /**
     * Passing false for attachToRoot leaves adding the view to the fragment manager.
     */
    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View =
            inflater.inflate(R.layout.fragment_loan_info, group, false)
}
