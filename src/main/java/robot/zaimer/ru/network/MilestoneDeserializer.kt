package robot.zaimer.ru.network

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import robot.zaimer.ru.milestone.entity.Milestone
import java.lang.reflect.Type

/**
 * A milestone arrives as {"type": "Scoring", ...its fields}; the type names the class
 * robot.zaimer.ru.milestone.entity.ScoringMilestone.
 */
internal class MilestoneDeserializer : JsonDeserializer<Milestone> {
    override fun deserialize(json: JsonElement, typeOfT: Type?, context: JsonDeserializationContext): Milestone {
        val type = json.asJsonObject.get("type")?.asString ?: throw JsonParseException("milestone without type: $json")
        val cls = try {
            Class.forName("${Milestone::class.java.`package`!!.name}.${type}Milestone")
        } catch (e: ClassNotFoundException) {
            throw JsonParseException("unknown milestone $type", e)
        }
        // a milestone without data is a Kotlin object: its one instance
        val single = cls.fields.firstOrNull { it.name == "INSTANCE" }?.get(null)
        return (single ?: context.deserialize(json, cls)) as Milestone
    }
}
