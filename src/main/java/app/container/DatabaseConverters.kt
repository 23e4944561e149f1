/*
 * Room type converters that turn JSON text read from database columns back into typed values, with
 * every call parsing through a fresh Gson instance. Each method parses a nullable String against
 * one fixed class with Gson.fromJson, which returns null for null or empty text, and the methods
 * differ mainly in how they handle that null.
 */
package app.container

import androidx.room.TypeConverter
import com.google.gson.Gson
import eu.zensarel.ticketingandroidlibrary.article.entities.SDKArticle
import eu.zensarel.ticketingandroidlibrary.counters.entities.SDKCounterTypeAsDateAndNumberOfDays
import eu.zensarel.ticketingandroidlibrary.counters.entities.SDKCounterTypeAsDateAndNumberOfJourneys
import eu.zensarel.ticketingandroidlibrary.counters.entities.SDKCounterTypeAsNumberOfJourneys
import eu.zensarel.ticketingandroidlibrary.counters.entities.SDKCounterTypeAsReverseNumberOfJourney
import eu.zensarel.ticketingandroidlibrary.counters.entities.SDKCounterTypeAsValidityStartDate
import eu.zensarel.ticketingandroidlibrary.counters.entities.SDKCounterTypeAsValidityStartTimeAndNumberOfDays
import eu.zensarel.ticketingandroidlibrary.counters.entities.SDKCounterTypeAsValidityStartTimeAndNumberOfJourneys
import eu.zensarel.ticketingandroidlibrary.library.database.holderprofile.entities.HolderProfile

class DatabaseConverters {
    @TypeConverter
    fun toIntegerArray(value: String?): Array<Int> {
        // Null or empty text falls back to an empty array, so callers always get a non-null Array.
        return Gson().fromJson(value, Array<Int>::class.java) ?: emptyArray()
    }

    /**
     * Unlike toIntegerArray, null or empty text yields null here; otherwise the parsed array is
     * turned into a List.
     */
    @TypeConverter
    fun toArticleList(value: String?): List<SDKArticle>? =
        Gson().fromJson(value, Array<SDKArticle>::class.java)?.toList()

    /**
     * Each counter converter below parses into one counter class and passes Gson's result straight
     * through, so its inferred type is nullable and null text gives null.
     */
    @TypeConverter
    fun toReverseNumberOfJourneyCounter(value: String?) =
        Gson().fromJson(value, SDKCounterTypeAsReverseNumberOfJourney::class.java)

    @TypeConverter
    fun toValidityStartDateCounter(value: String?) =
        Gson().fromJson(value, SDKCounterTypeAsValidityStartDate::class.java)

    @TypeConverter
    fun toDateAndNumberOfDaysCounter(value: String?) =
        Gson().fromJson(value, SDKCounterTypeAsDateAndNumberOfDays::class.java)

    @TypeConverter
    fun toDateAndNumberOfJourneysCounter(value: String?) =
        Gson().fromJson(value, SDKCounterTypeAsDateAndNumberOfJourneys::class.java)

    @TypeConverter
    fun toNumberOfJourneysCounter(value: String?) =
        Gson().fromJson(value, SDKCounterTypeAsNumberOfJourneys::class.java)

    @TypeConverter
    fun toValidityStartTimeAndNumberOfDaysCounter(value: String?) =
        Gson().fromJson(value, SDKCounterTypeAsValidityStartTimeAndNumberOfDays::class.java)

    @TypeConverter
    fun toValidityStartTimeAndNumberOfJourneysCounter(value: String?) =
        Gson().fromJson(value, SDKCounterTypeAsValidityStartTimeAndNumberOfJourneys::class.java)

    @TypeConverter
    fun toHolderProfileArray(value: String?) =
        Gson().fromJson(value, Array<HolderProfile>::class.java)

    /**
     * Gson parses into a raw Map; the as? cast only checks that the result is a Map, and a null
     * parse falls back to emptyMap.
     */
    @TypeConverter
    fun toStringMap(value: String?): Map<String, String> =
        Gson().fromJson(value, Map::class.java) as? Map<String, String> ?: emptyMap()

}
