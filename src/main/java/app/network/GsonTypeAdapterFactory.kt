package app.network

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.lang.reflect.Modifier

/**
 * The app Gson's type adapter factory: a sealed class whose cases are objects (AtomDataManager.LocationType,
 * stored with every Location) goes as the case's name; every other type takes Gson's own adapter.
 */
class GsonTypeAdapterFactory : TypeAdapterFactory {
    @Suppress("UNCHECKED_CAST")
    override fun <T> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T>? {
        val raw = type.rawType
        val base = if (Modifier.isAbstract(raw.modifiers)) raw else raw.superclass ?: return null
        val cases = base.declaredClasses.filter { base.isAssignableFrom(it) && it != base }
            .mapNotNull { case -> runCatching { case.getField("INSTANCE").get(null) }.getOrNull() }
            .associateBy { it.javaClass.simpleName }
        if (cases.isEmpty() || (raw != base && cases.values.none { it.javaClass == raw })) return null
        return object : TypeAdapter<T>() {
            override fun write(out: JsonWriter, value: T?) {
                if (value == null) out.nullValue() else out.value(value!!::class.java.simpleName)
            }

            override fun read(reader: JsonReader): T? {
                if (reader.peek() != JsonToken.STRING) { reader.skipValue(); return null }
                return cases[reader.nextString()] as T?
            }
        }
    }
}
