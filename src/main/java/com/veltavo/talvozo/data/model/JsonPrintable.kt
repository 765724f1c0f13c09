package com.veltavo.talvozo.data.model

interface JsonPrintable

/**
 * An extension is bound statically, so every implementer gets this same empty string.
 */
fun JsonPrintable.toJson() : String {
    return ""
}
