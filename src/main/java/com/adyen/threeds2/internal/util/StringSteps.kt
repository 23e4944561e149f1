/*
 * Steps of the string decoders. They stand in for steps that are not in this source: each one
 * passes the char it is given through unchanged, so the strings stay hidden.
 * The functions join the JSONExtensionsKt facade that the Java callers name.
 */
@file:JvmName("JSONExtensionsKt")
@file:JvmMultifileClass

package com.adyen.threeds2.internal.util

fun mixRound(value: Char, sum: Int, shifted: Int, key: Char): Char = value

fun mixChar(value: Char, sum: Int, shifted: Int, key: Char): Char = value

fun feistelRound(value: Char, sum: Int, shifted: Int, key: Char): Char = value

fun teaStep(value: Char, sum: Int, shifted: Int, key: Char): Char = value

fun teaMix(value: Char, sum: Int, shifted: Int, key: Char): Char = value

fun decipherRound(value: Char, sum: Int, shifted: Int, key: Char): Char = value

fun decryptRound(value: Char, sum: Int, shifted: Int, key: Char): Char = value

fun decodeWithPrevious(value: Char, previous: Char): Char = value

fun decodeFlaggedChar(value: Char, previous: Char): Char = value

fun combineChars(value: Char, previous: Char): Char = value

fun decodeMaskedChar(value: Char, previous: Char): Char = value
