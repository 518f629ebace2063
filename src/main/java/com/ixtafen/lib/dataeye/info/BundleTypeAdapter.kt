package com.ixtafen.lib.dataeye.info

import android.os.Bundle
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * Saves a Bundle as a JSON object of its string, number and boolean values: Gson cannot walk a
 * Bundle's own fields on a JVM with modules. Whole numbers come back as Long, others as Double.
 */
internal class BundleTypeAdapter : TypeAdapter<Bundle>() {
  override fun write(out: JsonWriter, bundle: Bundle?) {
    if (bundle == null) {
      out.nullValue()
      return
    }
    out.beginObject()
    bundle.keySet().forEach { key ->
      when (val value = bundle[key]) {
        is Number -> out.name(key).value(value)
        is Boolean -> out.name(key).value(value)
        is String -> out.name(key).value(value)
      }
    }
    out.endObject()
  }

  override fun read(reader: JsonReader): Bundle {
    val bundle = Bundle()
    reader.beginObject()
    while (reader.hasNext()) {
      val key = reader.nextName()
      when (reader.peek()) {
        JsonToken.BOOLEAN -> bundle.putBoolean(key, reader.nextBoolean())
        JsonToken.NUMBER -> reader.nextString().let {
          val whole = it.toLongOrNull()
          if (whole != null) bundle.putLong(key, whole) else bundle.putDouble(key, it.toDouble())
        }
        else -> bundle.putString(key, reader.nextString())
      }
    }
    reader.endObject()
    return bundle
  }
}
