package com.microsoft.clarity.ts

/** The wait while the lender verifies the updated passport: the verification wait, greeting by name. */
class b : com.microsoft.clarity.ut.d()
