package servicemodels

/** A paid add-on service of the loan: its [price], its page ([url]) and whether it is taken ([state]). */
data class ServiceItem(val id: String, val title: String, val price: Float, val url: String, var state: Boolean)
