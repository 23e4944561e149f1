/*
 * Holds one contract record exchanged with an API as JSON, with Gson mapping each hyphenated key
 * onto a Kotlin property. Every constructor parameter has a default, so Kotlin also emits a
 * no-argument constructor on the JVM, which Gson can use; keys absent from the JSON then keep
 * those defaults. The class replaces the generated hashCode and equals with hand-written versions
 * that cover the same twenty-seven properties, so two instances that compare equal also hash
 * equally. All properties are var, so an instance can be filled or edited after creation.
 */
package eu.zensarel.ticketingandroidlibrary.library.entities.swagger

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ContractForApiCalls (
    @SerializedName("article-id")
    @Expose
    var articleId: Int = 0,
    @SerializedName("contract-id")
    @Expose
    var contractId: Int = 0,
    @SerializedName("counter-id")
    @Expose
    var counterId: Int = 0,
    @SerializedName("contract-serial-number")
    @Expose
    var contractSerialNumber: String = "",
    @SerializedName("contract-priority")
    @Expose
    var contractPriority: Int = 0,
    @SerializedName("contract-version-number")
    @Expose
    var contractVersionNumber: Int = 0,
    @SerializedName("service-id")
    @Expose
    var serviceId: Int = 0,
    @SerializedName("contract-validity-start-date")
    @Expose
    var contractValidityStartDate: String = "",
    @SerializedName("contract-validity-end-date")
    @Expose
    var contractValidityEndDate: String = "",
    @SerializedName("contract-tariff-id")
    @Expose
    var contractTariffId: String = "0",
    @SerializedName("contract-tariff-is-multi-operator")
    @Expose
    var contractTariffIsMultiOperator: Boolean = true,
    @SerializedName("contract-tariff-counter-type")
    @Expose
    var contractTariffCounterType: Int = 0,
    @SerializedName("contract-tariff-provider")
    @Expose
    var contractTariffProvider: Int = 0,
    @SerializedName("contract-vehicle-class-allowed")
    @Expose
    var contractVehicleClassAllowed: String = "0",
    @SerializedName("contract-sale-sam-id")
    @Expose
    var contractSaleSamId: String = "0",
    @SerializedName("contract-sale-sam-count")
    @Expose
    var contractSaleSamCount: String = "0",
    @SerializedName("contract-passengers-max")
    @Expose
    var contractPassengersMax: Int = 0,
    @SerializedName("contract-journey-interchanges")
    @Expose
    var contractJourneyInterchanges: Int = 0,
    @SerializedName("contract-status")
    @Expose
    var contractStatus: Int = 0,
    @SerializedName("contract-validity-info-restrict-time")
    @Expose
    var contractValidityInfoRestrictTime: String? = null,
    @SerializedName("contract-validity-info-restrict-code")
    @Expose
    var contractValidityInfoRestrictCode: String? = null,
    @SerializedName("contract-validity-info-sale-date")
    @Expose
    var contractValidityInfoSaleDate: String = "",
    @SerializedName("contract-validity-info-duration-type")
    @Expose
    var contractValidityInfoDurationType: Int = 0,
    @SerializedName("contract-validity-info-duration-value")
    @Expose
    var contractValidityInfoDurationValue: Int = 0,
    @SerializedName("contract-validity-info-period-journeys-type")
    @Expose
    var contractValidityInfoPeriodJourneysType: Int = 0,
    @SerializedName("contract-validity-info-period-journeys-value")
    @Expose
    var contractValidityInfoPeriodJourneysValue: Int = 0,
    @SerializedName("contract-price-amount")
    @Expose
    var contractPriceAmount: Int = 0
) {
    // Folds the fields into one Int in declaration order, adding each value and then multiplying
    // by 31 before the next. Reordering the lines changes the hash values but keeps them
    // consistent with equals. Any field edit changes the result, so an instance should not be
    // mutated while it serves as a key in a hash-based collection.
    override fun hashCode(): Int {
        // Worked example: articleId 1 gives 31 here, and contractId 2 on the next line gives (31 +
        // 2) * 31 = 1023. Int overflow wraps silently, which only mixes the bits further.
        var result = articleId * 31
        result = (result + contractId) * 31
        result = (result + counterId) * 31
        result = (result + contractSerialNumber.hashCode()) * 31
        result = (result + contractPriority) * 31
        result = (result + contractVersionNumber) * 31
        result = (result + serviceId) * 31
        result = (result + contractValidityStartDate.hashCode()) * 31
        result = (result + contractValidityEndDate.hashCode()) * 31
        result = (result + contractTariffId.hashCode()) * 31
        // The flag contributes 1 or 0
        result = (result + (if (contractTariffIsMultiOperator) 1 else 0)) * 31
        result = (result + contractTariffCounterType) * 31
        result = (result + contractTariffProvider) * 31
        result = (result + contractVehicleClassAllowed.hashCode()) * 31
        result = (result + contractSaleSamId.hashCode()) * 31
        result = (result + contractSaleSamCount.hashCode()) * 31
        result = (result + contractPassengersMax) * 31
        result = (result + contractJourneyInterchanges) * 31
        result = (result + contractStatus) * 31
        // A null restriction string contributes 0, matching equals, where two nulls compare equal.
        result = (result + (contractValidityInfoRestrictTime?.hashCode() ?: 0)) * 31
        result = (result + (contractValidityInfoRestrictCode?.hashCode() ?: 0)) * 31
        result = (result + contractValidityInfoSaleDate.hashCode()) * 31
        result = (result + contractValidityInfoDurationType) * 31
        result = (result + contractValidityInfoDurationValue) * 31
        result = (result +  contractValidityInfoPeriodJourneysType) * 31
        result = (result + contractValidityInfoPeriodJourneysValue) * 31
        // The last field is added without a final multiplication by 31.
        result += contractPriceAmount
        return result
    }

    // Compares the same twenty-seven properties as hashCode and returns false at the first
    // mismatch. Strings use content equality through Kotlin's == operator, and the nullable ones
    // treat null as equal only to null.
    override fun equals(other: Any?): Boolean {
        // The identity check skips all field comparisons when both references point to the same
        // instance.
        if (this === other) return true
        // Anything that is not a ContractForApiCalls, including null, is unequal. After this
        // check, other is smart-cast, so its properties can be read directly.
        if (other !is ContractForApiCalls) return false

        if (articleId != other.articleId) return false
        if (contractId != other.contractId) return false
        if (counterId != other.counterId) return false
        if (contractSerialNumber != other.contractSerialNumber) return false
        if (contractPriority != other.contractPriority) return false
        if (contractVersionNumber != other.contractVersionNumber) return false
        if (serviceId != other.serviceId) return false
        if (contractValidityStartDate != other.contractValidityStartDate) return false
        if (contractValidityEndDate != other.contractValidityEndDate) return false
        if (contractTariffId != other.contractTariffId) return false
        if (contractTariffIsMultiOperator != other.contractTariffIsMultiOperator) return false
        if (contractTariffCounterType != other.contractTariffCounterType) return false
        if (contractTariffProvider != other.contractTariffProvider) return false
        if (contractVehicleClassAllowed != other.contractVehicleClassAllowed) return false
        if (contractSaleSamId != other.contractSaleSamId) return false
        if (contractSaleSamCount != other.contractSaleSamCount) return false
        if (contractPassengersMax != other.contractPassengersMax) return false
        if (contractJourneyInterchanges != other.contractJourneyInterchanges) return false
        if (contractStatus != other.contractStatus) return false
        if (contractValidityInfoRestrictTime != other.contractValidityInfoRestrictTime) return false
        if (contractValidityInfoRestrictCode != other.contractValidityInfoRestrictCode) return false
        if (contractValidityInfoSaleDate != other.contractValidityInfoSaleDate) return false
        if (contractValidityInfoDurationType != other.contractValidityInfoDurationType) return false
        if (contractValidityInfoDurationValue != other.contractValidityInfoDurationValue) return false
        if (contractValidityInfoPeriodJourneysType != other.contractValidityInfoPeriodJourneysType) return false
        if (contractValidityInfoPeriodJourneysValue != other.contractValidityInfoPeriodJourneysValue) return false
        // Once every earlier field has matched, the comparison of the final field supplies the
        // result directly.
        return contractPriceAmount == other.contractPriceAmount
    }
}
