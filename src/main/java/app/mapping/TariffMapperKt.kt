/*
 * Copies an SDK tariff field by field into the library's Tariff model. It also provides four
 * membership checks for a line or zone number. Each check strips the number's leading zeros, then
 * looks for an exact match in one of the tariff's semicolon-separated lists.
 */
package app.mapping

import app.article.toArticle
import app.support.reportException
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.Tariff
import eu.zensarel.ticketingandroidlibrary.tariff.entities.SDKTariff

fun SDKTariff.toTariff(): Tariff {
    // The result is created before the try block, so if any assignment throws, the exception is
    // reported and the partly filled Tariff is still returned.
    val tariffNew = Tariff()
    try {
        tariffNew.id = id
        tariffNew.name = name
        tariffNew.tariffId = tariffId
        tariffNew.tariffIdIsMultiOperator = tariffIdIsMultiOperator
        tariffNew.tariffDescription = tariffDescription
        tariffNew.alert = alert
        tariffNew.tariffPaperId = tariffPaperId
        tariffNew.duration = duration
        tariffNew.displayPriority = displayPriority
        tariffNew.available = available
        tariffNew.rebuildable = rebuildable
        tariffNew.certificate = certificate
        tariffNew.type = type
        tariffNew.typeLabel = typeLabel
        tariffNew.authorizedLines = authorizedLines
        tariffNew.forbiddenLines = forbiddenLines
        tariffNew.connectionDuration = connectionDuration
        tariffNew.travelDuration = travelDuration
        tariffNew.usageDuration = usageDuration
        // A null article list stays null; otherwise each article is converted with toArticle,
        // keeping its order.
        tariffNew.articles = articles?.map { article ->  article.toArticle() }?.toTypedArray()
        tariffNew.multiTraveler = multiTraveler
        tariffNew.contractTariffProvider = contractTariffProvider
    } catch (exception: Exception) {
        exception.reportException()
    }
    return tariffNew
}

fun SDKTariff.hasAuthorizedLine(lineNumber: String): Boolean {
    // Example: "007" becomes "7" and "0702" becomes "702". An all-zero input becomes empty, which
    // matches only an empty entry, such as one produced by a trailing or doubled ';'.
    var lineNumberParsed = ""
    var lineNumberStart = false
    // Drop leading zeros before comparing with the configured list
    for (i in lineNumber.indices) {
        val c: Char = lineNumber.get(i)
        if (c != '0' || lineNumberStart) {
            lineNumberParsed += c
            lineNumberStart = true
        }
    }
    // A null list returns false. Entries are compared exactly, with no trimming or zero stripping,
    // so a list entry of "07" or " 7" never matches.
    authorizedLines?.split(";")?.forEach {
        if (it == lineNumberParsed) return true
    }
    return false
}

/**
 * Same zero stripping and exact matching as hasAuthorizedLine, but checked against forbiddenLines.
 */
fun SDKTariff.hasForbiddenLine(lineNumber: String): Boolean {
    var lineNumberParsed = ""
    var lineNumberStart = false
    // Drop leading zeros before comparing with the configured list
    for (i in lineNumber.indices) {
        val c: Char = lineNumber.get(i)
        if (c != '0' || lineNumberStart) {
            lineNumberParsed += c
            lineNumberStart = true
        }
    }
    forbiddenLines?.split(";")?.forEach {
        if (it == lineNumberParsed) return true
    }
    return false
}

/**
 * Same zero stripping and exact matching as the line checks, applied to authorizedZones.
 */
fun SDKTariff.hasAuthorizedZone(zoneNumber: String): Boolean {
    var zoneNumberParsed = ""
    var zoneNumberStart = false
    // Drop leading zeros before comparing with the configured list
    for (i in zoneNumber.indices) {
        val c: Char = zoneNumber.get(i)
        if (c != '0' || zoneNumberStart) {
            zoneNumberParsed += c
            zoneNumberStart = true
        }
    }
    authorizedZones?.split(";")?.forEach {
        if (it == zoneNumberParsed) return true
    }
    return false
}

/**
 * Same zero stripping and exact matching as the line checks, applied to forbiddenZones.
 */
fun SDKTariff.hasForbiddenZone(zoneNumber: String): Boolean {
    var zoneNumberParsed = ""
    var zoneNumberStart = false
    // Drop leading zeros before comparing with the configured list
    for (i in zoneNumber.indices) {
        val c: Char = zoneNumber.get(i)
        if (c != '0' || zoneNumberStart) {
            zoneNumberParsed += c
            zoneNumberStart = true
        }
    }
    forbiddenZones?.split(";")?.forEach {
        if (it == zoneNumberParsed) return true
    }
    return false
}
