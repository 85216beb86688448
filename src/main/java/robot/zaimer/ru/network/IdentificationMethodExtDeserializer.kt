package robot.zaimer.ru.network

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import robot.zaimer.ru.dto3.IdentificationMethodExtDTO
import java.lang.reflect.Type

/** A method's extension arrives as the ESIA one (title, info) or the SNILS one (with its number). */
class IdentificationMethodExtDeserializer : JsonDeserializer<IdentificationMethodExtDTO> {
    override fun deserialize(json: JsonElement, typeOfT: Type?, context: JsonDeserializationContext): IdentificationMethodExtDTO =
        if (json.asJsonObject.has("snilsNumber"))
            context.deserialize(json, IdentificationMethodExtDTO.IdentificationMethodSnilsExtDTO::class.java)
        else
            context.deserialize(json, IdentificationMethodExtDTO.IdentificationMethodEsiaExtDTO::class.java)
}
