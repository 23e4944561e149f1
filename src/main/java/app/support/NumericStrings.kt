/*
 * Helpers that render an Int as fixed-width text: decimal with leading zeros, plain binary, or
 * packed decimal at 4 bits per digit.
 */
package app.support

/**
 * Left-pads with zeros but never truncates: 7.padNumber(3) gives "007", while 1234.padNumber(3)
 * gives "1234".
 */
fun Int.padNumber(targetLength: Int): String {
    val str = this.toString()
    if (str.length >= targetLength) return str
    val builder = StringBuilder()
    for (i in 0 until targetLength - str.length) {
        builder.append("0")
    }
    builder.append(str)
    return builder.toString()
}

/**
 * Each decimal digit becomes 4 bits, and the result is then left-padded to targetLength or cut to
 * its last targetLength bits. For example, 12345 with 16 keeps only the bits of 2345, and the
 * leading digit is dropped. Any exception yields an empty string.
 */
fun Int.toBcdBinary(targetLength: Int): String {
    return try {
        val reversed = toString().reversed()
        var result = ""
        for (ch in reversed) {
            val bin = Character.getNumericValue(ch).toBinaryPadded(4)
            result = bin + result
        }
        if (result.length < targetLength) {
            val builder = StringBuilder()
            for (i in 0 until targetLength - result.length) builder.append("0")
            builder.append(result)
            result = builder.toString()
        } else if (result.length > targetLength) {
            result = result.substringRange(
                IntRange(
                    start = result.length - targetLength,
                    endInclusive = result.length
                )
            )
        }
        result
    } catch (e: Exception) {
        ""
    }
}

/**
 * Pads but never truncates. Because Integer.toBinaryString writes negative values as 32-bit two's
 * complement, they come out longer than any targetLength under 32.
 */
fun Int.toBinaryPadded(targetLength: Int): String {
    return try {
        var binaryString = Integer.toBinaryString(this)
        if (binaryString.length < targetLength) {
            binaryString = "0".repeat(targetLength - binaryString.length) + binaryString
        }
        binaryString
    } catch (e: Exception) {
        e.reportException()
        "0".repeat(targetLength)
    }
}
