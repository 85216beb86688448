/*
 * The about page's one view command; Moxy keeps only its last call and replays it on re-attach.
 */
package com.microsoft.clarity.about

import com.microsoft.clarity.companyinfo.CompanyInfo
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

/** The page about the company. */
@StateStrategyType(AddToEndSingleStrategy::class)
interface AboutView : com.microsoft.clarity.yd.i {
    fun showCompanyInfo(companyInfo: CompanyInfo)
}
