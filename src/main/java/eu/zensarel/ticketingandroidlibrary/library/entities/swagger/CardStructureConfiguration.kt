/*
 * Pairs the stored environment-and-holder entity with a maximum contract count for JSON exchange;
 * the entity defaults to null and maxContract to 0.
 */
package eu.zensarel.ticketingandroidlibrary.library.entities.swagger

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import eu.zensarel.ticketingandroidlibrary.library.database.environmentAndHolder.entities.EnvironmentAndHolder

class CardStructureConfiguration(
    @Expose
    @SerializedName("environment-and-holder")
    var environmentAndHolder: EnvironmentAndHolder? = null,
    @Expose
    @SerializedName("max-contract")
    var maxContract: Int? = 0
)
