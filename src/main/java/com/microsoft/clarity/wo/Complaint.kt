package com.microsoft.clarity.wo

import ru.terrakok.cicerone.Router

/** The complaint being made, step by step: the form, then the personal data, then the code. */
class Complaint {
    var theme: String = ""
    var text: String = ""
    var files: List<n> = emptyList()
    /** The complaint the server took, waiting for its code. */
    var id: String? = null
}

/** Back on a complaint screen: one screen back. */
class Back(private val router: Router) {
    fun a() = router.exit()
}
