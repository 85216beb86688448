/*
 * Maps identification method types to stored ints and back: 0 is none, any other value is ordinal
 * plus one.
 */
package com.microsoft.clarity.bq

import robot.zaimer.ru.dto.IdentificationMethodTypeDTO

/**
 * [IdentificationMethodTypeDTO] stored as an int: ordinal + 1, 0 for none.
 */
object d {
    fun d(type: Int): String? = if (type == 0) null else IdentificationMethodTypeDTO.values()[type - 1].name

    fun f(type: Int): String = d(type) ?: "null"

    /**
     * valueOf throws on an unknown name.
     */
    fun h(name: String?): Int = if (name == null) 0 else IdentificationMethodTypeDTO.valueOf(name).ordinal + 1
}
