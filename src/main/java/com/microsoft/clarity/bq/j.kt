package com.microsoft.clarity.bq

/** A person's sex, as the passport gives it. */
enum class j { MALE, FEMALE }
