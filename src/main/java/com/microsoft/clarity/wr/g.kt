package com.microsoft.clarity.wr

/** The photo ID root's presenter: the photo steps' own (its child container runs them). */
typealias g = com.microsoft.clarity.rg.f
