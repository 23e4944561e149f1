package eu.zensarel.ticketingandroidlibrary.addons.stib.apicalls.domain.entities

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.ReturnedData

/**
 * Represents the top-level response structure returned when validation secrets are requested.
 *
 * This data class encapsulates both metadata about the returned data and, if applicable,
 * the secrets themselves. It is deserialized from a JSON response using Gson.
 *
 * The `@Expose` and `@SerializedName` annotations allow customizing how Gson maps JSON fields
 * to this class.
 *
 * @property returnedData Contains metadata about the operation's result. May be `null` if not returned.
 * @property stibSecretsResponseFromApi Holds the secrets returned from the API. May be `null` if the response didn't include secrets.
 */
data class GetStibValidationSecretResponse (
    @SerializedName("returned-data")
    @Expose
    val returnedData: ReturnedData? = null,

    @SerializedName("secrets")
    @Expose
    var stibSecretsResponseFromApi: StibSecretsResponseFromApi? = null,
)
