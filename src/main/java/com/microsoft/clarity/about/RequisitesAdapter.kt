package com.microsoft.clarity.about

/** The company's requisites, shown as the contacts are. */
class RequisitesAdapter : ContactsAdapter()
