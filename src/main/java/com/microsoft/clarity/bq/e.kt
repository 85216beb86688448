package com.microsoft.clarity.bq

/** How the loan money is paid out, and the ways it is repaid. */
enum class e {
    CARD, QIWI, BANK, CONTACT, GOLDEN_CROWN, YANDEX, TEST, SBERBANK_ONLINE, ELECSNET, BALANCE
}
