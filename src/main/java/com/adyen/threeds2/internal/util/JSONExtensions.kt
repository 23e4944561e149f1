@file:JvmName("JSONExtensionsKt")
@file:JvmMultifileClass

package com.adyen.threeds2.internal.util

import org.json.JSONArray
import org.json.JSONObject

/**
 * Removes every entry of the object, nested objects and arrays first, so no confidential value
 * stays reachable through it.
 */
fun JSONObject.destroy() {
    keys().asSequence().toList().forEach { key ->
        when (val value = opt(key)) {
            is JSONObject -> value.destroy()
            is JSONArray -> value.destroy()
        }
        remove(key)
    }
}

private fun JSONArray.destroy() {
    for (index in length() - 1 downTo 0) {
        when (val value = opt(index)) {
            is JSONObject -> value.destroy()
            is JSONArray -> value.destroy()
        }
        remove(index)
    }
}
