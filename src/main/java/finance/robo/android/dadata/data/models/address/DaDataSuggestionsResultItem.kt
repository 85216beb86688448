package finance.robo.android.dadata.data.models.address

import com.google.gson.annotations.SerializedName as b

/**
 * Getters read data on every access. code and name throw when the key is absent or holds a
 * non-String; the others return null instead.
 */
data class DaDataSuggestionsResultItem(
    /**
     * Отформатированный адрес
     */
    @field:b("value")
    val value: String,

    /**
     * Полный адрес
     */
    @field:b("unrestricted_value")
    val unrestrictedValue: String,

    /**
     * Сырой адрес
     */
    @field:b("data")
    val data: DaDataResultData
) {

    /**
     * Город
     *
     * @return [String]
     */
    val city: String?
        get() = data["city"] as? String

    /**
     * Область
     *
     * @return [String]
     */
    val regionWithType: String?
        get() = data["region_with_type"] as? String

    /**
     * Населенный пункт
     *
     * @return [String]
     */
    val settlement: String?
        get() = data["settlement"] as? String

    /**
     * Дом
     *
     * @return [String]
     */
    val house: String?
        get() = data["house"] as? String

    /**
     * Улица
     *
     * @return [String]
     */
    val streetWithType: String?
        get() = data["street_with_type"] as? String

    /**
     * Код
     *
     * @return [String]
     */
    val code: String
        get() = data["code"] as String

    /**
     * Имя
     *
     * @return [String]
     */
    val name: String
        get() = data["name"] as String

    /**
     * Район
     *
     * @return [String]
     */
    val areaWithType: String?
        get() = data["area_with_type"] as? String

    /**
     * Returns null for a null or absent key, but a present non-String value, such as a number,
     * throws ClassCastException.
     */
    fun getDataField(field: String?): String? {
        return data[field] as String?
    }

    /**
     * Printing an item gives only the formatted address.
     */
    override fun toString(): String {
        return value
    }
}
