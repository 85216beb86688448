package com.microsoft.clarity.bo

/** The wait while the lender verifies the loan application, shown in the cabinet's loans tab. */
class b : com.microsoft.clarity.ut.d()
