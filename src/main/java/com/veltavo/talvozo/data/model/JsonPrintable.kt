package com.veltavo.talvozo.data.model

import com.google.gson.Gson

interface JsonPrintable

/**
 * The JSON form of [obj] (by default the receiver itself), as the models' toString gives it.
 */
fun JsonPrintable.toJson(obj: Any? = this) : String {
    return Gson().toJson(obj)
}
