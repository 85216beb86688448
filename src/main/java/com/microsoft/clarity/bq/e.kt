package com.microsoft.clarity.bq

/** How the loan money is paid out. */
enum class e {
    CARD, QIWI, BANK, CONTACT, GOLDEN_CROWN, YANDEX, TEST
}
