package com.microsoft.clarity.ht

/** The facts pager, as the card scoring screen names it. */
typealias a = facts.FactsPagerAdapter
