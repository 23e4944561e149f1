/*
 * String helpers that turn text into fixed-width bit strings and hex, parse dates through a shared
 * DateParser, and write debug logs. Date parsing is serialized on the DateParser class and falls
 * back to epoch zero or zero bits on failure. The bit encoders pad on the left and report failures
 * through reportException.
 */
package app.support

import android.util.Log
import app.config2.AppConfig
import app.date.DateParser
import java.math.BigInteger
import java.nio.ByteBuffer
import java.text.ParseException
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.time.temporal.ChronoUnit
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * endInclusive is used as an exclusive end, so 0..3 on "abcd" gives "abc".
 */
fun String.substringRange(range: IntRange) = substring(range.start, range.endInclusive)

fun String.padWithZeros(targetLength: Int): String {
    if (this.length >= targetLength) return this
    return "0".repeat(targetLength - this.length) + this
}

/**
 * Each char's low 8 bits are written as 8 binary digits, so "A" (65) gives "01000001". The binary
 * text is read back as a decimal number so that %08d can zero-pad it.
 */
fun String.toBinary8(): String {
    val sb = StringBuilder()
    this.toCharArray().forEach {
        val s = Integer.toString(it.code and 0xFF, 2)
        sb.append(String.format("%08d", Integer.parseInt(s)))
    }
    return sb.toString()
}

/**
 * Reads the string as a decimal integer and writes it in binary, left-padded to 52 bits and never
 * truncated: "5" gives 49 zeros then "101". Non-numeric input is reported and gives 52 zeros.
 */
fun String.toBinary52(): String {
    try {
        val binString = BigInteger(this).toString(2)
        return if (binString.length < 52) {
            val mPreBinData = StringBuilder()
            for (i in 0 until 52 - binString.length) mPreBinData.append("0")
            mPreBinData.append(binString)
            mPreBinData.toString()
        } else {
            binString
        }
    } catch (e: Exception) {
        e.reportException()
    }
    return "0".repeat(52)
}

val ZERO = 0

private val hexBits = hashMapOf(
    "0" to "0000",
    "1" to "0001",
    "2" to "0010",
    "3" to "0011",
    "4" to "0100",
    "5" to "0101",
    "6" to "0110",
    "7" to "0111",
    "8" to "1000",
    "9" to "1001",
    "A" to "1010",
    "B" to "1011",
    "C" to "1100",
    "D" to "1101",
    "E" to "1110",
    "F" to "1111"
)

fun String.checkDebugMode(){
    try {
        if (AppConfig.debugMode) {
        }
    } catch (e: Exception) {
        e.reportException()
    }
}

fun String.parseDate(): Date {
    var date_t = Date(0L)
    try {
        // Locking on the DateParser class serializes use of its shared instance; on failure the
        // epoch Date(0) is returned.
        date_t = synchronized(DateParser::class.java) {
            DateParser.instance.parse(this)
        }
    } catch (e: Exception) {
        e.reportException()
    }
    return date_t
}

fun String.hexToInt(): Int = Integer.parseInt(this, 16)

fun String.parseDateAlt(): Date {
    var date_t = Date(0L)
    try {
        date_t = synchronized(DateParser::class.java) {
            DateParser.instance.parse(this)
        }
    } catch (e: Exception) {
        e.reportException()
    }
    return date_t
}

/**
 * Counts calendar days from 1 Jan 1997 to the parsed date and returns the count as at least 14
 * bits, so 2 Jan 1997 gives "00000000000001". Any failure gives 14 zeros.
 */
fun String.daysBetweenBits(): String {
    return try {
        val selectedDateText = synchronized(DateParser::class.java) {
            DateParser.instance.parse(this)
        }

        val sdf = SimpleDateFormat("dd/MM/yyyy HH:mm:ss")
        val refCal = Calendar.getInstance()
        refCal.time = selectedDateText
        sdf.timeZone = TimeZone.getTimeZone("Europe/Paris")
        // The reference is parsed as Paris midnight, and refCalFix reads its fields in Paris, so
        // the day is 1 Jan 1997 whatever the device zone.
        val dateFixed = sdf.parse("01/01/1997 00:00:00") ?: Date()

        val refCalFix = Calendar.getInstance()
        refCalFix.time = dateFixed
        refCalFix.timeZone = TimeZone.getTimeZone("Europe/Paris")

        val mFromRef = LocalDate.of(refCalFix.get(Calendar.YEAR),
            refCalFix.get(Calendar.MONTH) + 1,
            refCalFix.get(Calendar.DAY_OF_MONTH)
        )

        val calA = Calendar.getInstance()
        calA.time = selectedDateText
        // The parsed date's calendar day is read in the default zone, which refCal holds.
        calA.timeZone = refCal.timeZone
        val convertDateFormat = LocalDate.of(
            calA.get(Calendar.YEAR),
            calA.get(Calendar.MONTH) + 1,
            calA.get(Calendar.DAY_OF_MONTH)
        )

        // Both sides are LocalDate values, so time of day and DST shifts don't change the count.
        // Dates after the reference give positive counts.
        val days = ChronoUnit.DAYS.between(mFromRef, convertDateFormat)
        ("NUMBER OF DAYS " + days).logDebug()
        val bits = days.toInt().toBinaryPadded(14)
        bits
    } catch (e: Exception) {
        val bits = 0.toBinaryPadded(14)
        bits
    }
}


/**
 * Gives the same day count as daysBetweenBits, but with every bit flipped, so 1 day gives
 * "11111111111110". The outer failure path returns 14 zeros, not flipped ones.
 */
fun String.daysBetweenInverted(): String {
    return try {
        val selectedDateText = synchronized(DateParser::class.java) {
            DateParser.instance.parse(this)
        }
        ("PARSED DATE " + selectedDateText.formatIsoGmt()).logDebug()
        val sdf = SimpleDateFormat("dd/MM/yyyy hh:mm:ss")
        val refCal = Calendar.getInstance()
        refCal.time = selectedDateText
        sdf.timeZone = TimeZone.getTimeZone("Europe/Paris")
        val dateFixed = sdf.parse("01/01/1997 00:00:00") ?: Date()
        ("DATE TO COMPARE " + dateFixed.formatIsoGmt()).logDebug()

        val refCalFix = Calendar.getInstance()
        refCalFix.time = dateFixed
        refCalFix.timeZone = TimeZone.getTimeZone("Europe/Paris")

        val mFromRef = LocalDate.of(refCalFix.get(Calendar.YEAR),
            refCalFix.get(Calendar.MONTH) + 1,
            refCalFix.get(Calendar.DAY_OF_MONTH)
        )
        ("DATE TO COMPARE CONVERTED " + mFromRef).logDebug()

        val calA = Calendar.getInstance()
        calA.time = selectedDateText
        calA.timeZone = refCal.timeZone
        val convertDateFormat = LocalDate.of(
            calA.get(Calendar.YEAR),
            calA.get(Calendar.MONTH) + 1,
            calA.get(Calendar.DAY_OF_MONTH)
        )
        ("PARSED DATE CONVERTED " + convertDateFormat).logDebug()
        val days = ChronoUnit.DAYS.between(mFromRef, convertDateFormat)
        ("NOMBRE DE JOUR TROUVÉ " + days).logDebug()
        val bits = try {
            val news = days.toInt().toBinaryPadded(14)
            news.map {
                if (it.toString() == "1") "0" else "1"
            }.joinToString("")
        } catch (e: Exception) {
            e.reportException()
            "0".repeat(14)
        }
        bits
    } catch (e: Exception) {
        val bits = 0.toBinaryPadded(14)
        bits
    }
}


/**
 * Logs only when debugMode is set. Logcat truncates long entries, so text over 4000 chars goes out
 * in 4000-char chunks: 9000 chars gives chunks 0..2 of 4000, 4000 and 1000.
 */
fun String.logDebug() {
    try {
        if (AppConfig.debugMode) {
            if (this.length > 4000) {
                Log.v("LOG", "sb.length = " + this.length)
                // chunkCount is the index of the last chunk, so the loop runs chunkCount + 1 times
                // and the final chunk takes whatever remains.
                val chunkCount: Int = this.length / 4000
                for (i in 0..chunkCount) {
                    val max: Int = 4000 * (i + 1)
                    if (max >= this.length) {
                        val chunk = this.substring(4000 * i)
                        Log.v("LOG", "chunk $i of $chunkCount:$chunk")
                    } else {
                        val chunk = this.substring(4000 * i, max)
                        Log.v("LOG", "chunk $i of $chunkCount:$chunk")
                    }
                }
            } else {
                Log.v("LOG", this)
            }
        }
    } catch (e: Exception) {
        e.reportException()
    }
}


/**
 * Parses "HH:mm" in the default locale and zone, so the Date falls on 1 Jan 1970, and "08:30" is
 * 8.5 hours after local midnight. Bad input throws ParseException.
 */
@Throws(ParseException::class)
fun String.parseTime(): Date {
    val minuteFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
    return minuteFormat.parse(this) ?: Date(0L)
}



/**
 * Splits the bits into 8-bit groups and turns each group into two hex digits: "0000000111111111"
 * gives "01FF".
 */
fun String.binaryToHex(): String {
    var hexVal = ""
    val splits = this.chunked(8)
    for (binTmp in splits) {
        val hexStr = binTmp.binaryToHexPadded(2)
        hexVal += hexStr
    }
    return hexVal
}

fun String.binaryToHexPadded(nbPos: Int): String {
    // The text is parsed as a signed 16-bit short, so values above 32767 throw
    // NumberFormatException. The buffer always holds two bytes, so hex has four digits, and with
    // nbPos 2 only the low byte is kept.
    val bytes = ByteBuffer.allocate(2).putShort(this.toShort(2)).array()
    var hex = ""
    for (b in bytes) {
        hex += String.format("%02X", b)
    }
    return when {
        hex.length < nbPos -> "0".repeat(nbPos - hex.length) + hex
        // The until range ends at hex.length inclusive, which substringRange treats as exclusive,
        // so this keeps the last nbPos digits.
        hex.length > nbPos -> hex.substringRange(hex.length - nbPos until hex.length + 1)
        else -> hex
    }
}

/**
 * Keeps only the digits, encodes each as 4 bits, and left-pads to 76 bits without truncating: "12"
 * gives 68 zeros then "00010010".
 */
fun String.toBcdBits(): String {
    return try {
        var resultString = ""
        val cleaned = this.filter {
            Character.isDigit(it)
        }
        val reversed = cleaned.reversed()
        for (i in reversed.indices) {
            val nbr = Character.getNumericValue(reversed[i])
            val bin = nbr.toBinaryPadded(4)
            resultString = bin + resultString
        }
        val result = if (resultString.length < 76) {
            val mPreBinData = StringBuilder()
            for (i in 0 until 76 - resultString.length) mPreBinData.append("0")
            mPreBinData.append(resultString)
            mPreBinData.toString()
        } else {
            resultString
        }
        result
    } catch (e: Exception){
        e.reportException()
        ""
    }
}
