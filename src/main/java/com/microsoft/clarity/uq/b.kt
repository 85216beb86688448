package com.microsoft.clarity.uq

/**
 * The wait while the lender verifies the installment: as the verification's wait, it greets the
 * customer by name, and back leaves for the cabinet.
 */
class b : com.microsoft.clarity.ut.d()
