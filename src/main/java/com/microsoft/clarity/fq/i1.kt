package com.microsoft.clarity.fq

/** What a login by code asks for besides the code, as the server names it. */
enum class i1 {
    BIRTHDATE,
    FIO;

    companion object {
        fun of(name: String?): i1? = values().firstOrNull { it.name == name }
    }
}
