package com.torrafen.refactor.network.serialization

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import java.lang.reflect.Type

/**
 * Reads a number field that the server sometimes sends as "" (or null): those become null, any
 * other value is read as the number type given (Double, Long or Int, boxed or primitive class).
 */
class EmptyStringNumberDeserializer(private val numberClass: Class<*>) : JsonDeserializer<Number?> {

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): Number? {
        if (json == null || json.isJsonNull) return null
        if (!json.isJsonPrimitive) throw JsonParseException("Expected a number but was $json")
        val primitive = json.asJsonPrimitive
        if (primitive.isString && primitive.asString.isBlank()) return null
        return try {
            when (numberClass) {
                java.lang.Double.TYPE, java.lang.Double::class.java -> primitive.asDouble
                java.lang.Long.TYPE, java.lang.Long::class.java -> primitive.asLong
                Integer.TYPE, Integer::class.java -> primitive.asInt
                else -> primitive.asNumber
            }
        } catch (e: NumberFormatException) {
            throw JsonParseException(e)
        }
    }
}
