/*
 * Reads typed values out of a kotlinx JSON object and returns each as a Result instead of
 * throwing, so the caller decides when to fail. The public readers go either through the private
 * getString or through a direct lookup, and missing or invalidFormat build every failure by
 * pairing a result code with a ThreeDS2ChallengeException that carries the matching protocol error
 * type and the field. The Opt variants first ask isAbsent and succeed with null for a missing key
 * or a JSON null. Otherwise they hand over to the required reader, so a present value of the wrong
 * kind still fails.
 */
package com.adyen.threeds2.internal.api

import com.adyen.threeds2.internal.api.challenge.model.type.ErrorType
import com.adyen.threeds2.internal.exception.ThreeDS2ChallengeException
import com.adyen.threeds2.internal.result.MessageField
import com.adyen.threeds2.internal.result.Result
import com.adyen.threeds2.internal.result.ResultCode
import java.util.UUID
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

// Typed reads of the fields of a message. A required field that is absent (or null) fails as a
// missing data element, a field of the wrong kind as a data element of invalid format; the failure
// names the field, and getOrThrow throws it as a ThreeDS2ChallengeException.

fun JsonObject.getString(field: MessageField): Result<String> = getString(field.identifier, field)

/**
 * The raw key becomes the failing name, and the field is NONE.
 */
fun JsonObject.getString(name: String): Result<String> = getString(name, MessageField.NONE)

fun JsonObject.getOptString(field: MessageField): Result<String?> =
    if (isAbsent(field.identifier)) Result.Success(null) else getString(field)

/**
 * Only a JSON string is accepted and then converted: "12" gives 12, while "1.5" or "abc" fail as
 * invalid format. A bare number 12 already fails in getString because it is not a string
 * primitive.
 */
fun JsonObject.getInt(field: MessageField): Result<Int> = when (val string = getString(field)) {
    is Result.Failure -> string
    is Result.Success -> string.value.toIntOrNull()?.let { Result.Success(it) } ?: invalidFormat(field)
}

/**
 * On success the string is returned exactly as read, without being normalised into a UUID.
 */
fun JsonObject.getUuid(field: MessageField): Result<String> = when (val string = getString(field)) {
    is Result.Failure -> string
    is Result.Success -> if (isUuid(string.value)) string else invalidFormat(field)
}

fun JsonObject.getOptUuid(field: MessageField): Result<String?> =
    if (isAbsent(field.identifier)) Result.Success(null) else getUuid(field)

fun JsonObject.getJsonArray(field: MessageField): Result<JsonArray> = when (val element = this[field.identifier]) {
    // An array is the only kind accepted; an object or a primitive fails as invalid format.
    null, is JsonNull -> missing(field.identifier, field)
    is JsonArray -> Result.Success(element)
    else -> invalidFormat(field)
}

fun JsonObject.getOptJsonArray(field: MessageField): Result<JsonArray?> =
    if (isAbsent(field.identifier)) Result.Success(null) else getJsonArray(field)

fun JsonObject.getJsonObject(field: MessageField): Result<JsonObject> = when (val element = this[field.identifier]) {
    // Any non-null element goes to asJsonObject, so an array or a string here fails as invalid
    // format.
    null, is JsonNull -> missing(field.identifier, field)
    else -> element.asJsonObject(field)
}

fun JsonObject.getOptJsonObject(field: MessageField): Result<JsonObject?> =
    if (isAbsent(field.identifier)) Result.Success(null) else getJsonObject(field)

fun JsonElement.asJsonObject(field: MessageField): Result<JsonObject> =
    if (this is JsonObject) Result.Success(this) else invalidFormat(field)

/**
 * isString tells quoted primitives from unquoted ones, so true or 5 fail as invalid format even
 * though their content could be read as text.
 */
private fun JsonObject.getString(name: String, field: MessageField): Result<String> = when (val element = this[name]) {
    null, is JsonNull -> missing(name, field)
    is JsonPrimitive -> if (element.isString) Result.Success(element.content) else invalidFormat(name, field)
    else -> invalidFormat(name, field)
}

/**
 * A key mapped to JSON null counts as absent, the same as a missing key.
 */
private fun JsonObject.isAbsent(name: String): Boolean = this[name].let { it == null || it is JsonNull }

/**
 * Both tests must pass: the string must be exactly 36 characters, and UUID.fromString must not
 * throw on it. A canonical 8-4-4-4-12 hex form passes.
 */
private fun isUuid(value: String): Boolean =
    value.length == 36 && runCatching { UUID.fromString(value) }.isSuccess

private fun missing(name: String, field: MessageField): Result.Failure = Result.Failure(
    ResultCode.MESSAGE_FIELD_MISSING,
    ThreeDS2ChallengeException(name, ErrorType.REQUIRED_DATA_ELEMENT_MISSING, ResultCode.MESSAGE_FIELD_MISSING, field),
    field
)

private fun invalidFormat(field: MessageField): Result.Failure = invalidFormat(field.identifier, field)

private fun invalidFormat(name: String, field: MessageField): Result.Failure = Result.Failure(
    ResultCode.MESSAGE_FIELD_INVALID_FORMAT,
    ThreeDS2ChallengeException(name, ErrorType.DATA_ELEMENT_INVALID_FORMAT,
        ResultCode.MESSAGE_FIELD_INVALID_FORMAT, field),
    field
)
