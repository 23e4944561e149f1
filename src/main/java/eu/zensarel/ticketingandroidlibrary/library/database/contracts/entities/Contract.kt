package eu.zensarel.ticketingandroidlibrary.library.database.contracts.entities

import support.binaryToHex
import support.daysBetweenBits
import support.daysBetweenInverted
import support.reportException
import support.toBcdBinary
import support.toBinary52
import support.toBinaryPadded

data class Contract(
    var contractId: Int = 0,
    var counterId: Int = 0,
    var serviceId: Int = 0,
    var contractLinkedTransportAid: String = "",
    var contractPriority: Int = 0,
    var contractVersionNumber: Int = 0,
    var articleId: Int = 0,
    var contractSerialNumber: String = "",
    var contractValidityStartDate: String = "",
    var contractValidityEndDate: String = "",
    var contractTariffProvider: Int = 0,
    var contractTariffIsMultiOperator: Boolean = true,
    var contractTariffCounterType: Int = 0,
    var contractTariffId: String = "0",
    var contractVehicleClassAllowed: String = "0",
    var contractSaleSamId: String = "0",
    var contractSaleSamCount: String = "0",
    var contractPriceAmount: Int = 0,
    var contractPassengersMax: Int = 0,
    var contractJourneyInterchanges: Int = 0,
    var contractValidityInfoRestrictTime: String? = null,
    var contractValidityInfoRestrictCode: String? = null,
    var contractValidityInfoSaleDate: String = "",
    var contractValidityInfoDurationType: Int = 0,
    var contractValidityInfoDurationValue: Int = 0,
    var contractValidityInfoPeriodJourneysType: Int = 0,
    var contractValidityInfoPeriodJourneysValue: Int = 0,
    var contractStatus: Int = 0
)
{
    /**
     * Builds the record as a string of '0'/'1' characters and returns it as hex. Any failure
     * yields "" rather than a partial record.
     */
    internal fun toHexString(): String {
        try {
            var _contractParser = ""
            _contractParser += toBcdBinary(contractVersionNumber, 6)
            _contractParser += daysBetweenInverted(contractValidityStartDate)
            _contractParser += toBcdBinary(contractTariffProvider, 5)
            _contractParser += (if (contractTariffIsMultiOperator) 1 else 0)
            _contractParser += toBcdBinary(contractTariffCounterType, 3)
            // An empty tariff id is written as 0. A non-numeric id throws and ends in the empty
            // result.
            _contractParser += if (contractTariffId.isNotEmpty()) toBinaryPadded(contractTariffId.toInt(),
                10
            )else toBinaryPadded(0, 10)
            _contractParser += toBinaryPadded(contractVehicleClassAllowed.toInt(), 2)
            _contractParser += toBinaryPadded(contractSaleSamId.toInt(), 24)
            _contractParser += toBinaryPadded(contractSaleSamCount.toInt(), 24)
            _contractParser += toBinaryPadded(contractPriceAmount, 16)
            // Stored minus one, so 1 passenger encodes as 0 and 5 bits cover 1 to 32.
            _contractParser += toBinaryPadded(contractPassengersMax - 1, 5)
            _contractParser += contractJourneyInterchanges
            // Presence bits run in reverse of the blocks written below: this flag is for the
            // period-journeys block, which is written last.
            _contractParser += (if (contractValidityInfoPeriodJourneysValue != 0) "1" else "0");
            _contractParser += (if (contractValidityInfoDurationValue != 0) "1" else "0");
            _contractParser += (if (contractValidityInfoSaleDate.isNotEmpty()) "1" else "0");
            _contractParser += (if (contractValidityInfoRestrictCode?.isNotEmpty() == true) "1" else "0");
            _contractParser += (if (contractValidityInfoRestrictTime?.isNotEmpty() == true) "1" else "0");
            if (contractValidityInfoRestrictTime?.isNotEmpty() == true) {
                _contractParser += contractValidityInfoRestrictTime ?: toBinaryPadded("0".toInt(), 2);
            }
            if (contractValidityInfoRestrictCode?.isNotEmpty() == true) {
                _contractParser += contractValidityInfoRestrictCode ?: toBinaryPadded("0".toInt(), 2);
            }
            if (contractValidityInfoSaleDate.isNotEmpty()) {
                _contractParser += daysBetweenBits(contractValidityInfoSaleDate);
            }
            // The duration type is written only with a non-zero value, so a type with value 0 is
            // dropped.
            if (contractValidityInfoDurationValue != 0) {
                _contractParser += toBinaryPadded(contractValidityInfoDurationType,2);
                _contractParser += toBinaryPadded(contractValidityInfoDurationValue,8);
            }
            if (contractValidityInfoPeriodJourneysValue != 0) {
                _contractParser += toBinaryPadded(contractValidityInfoPeriodJourneysType,2);
                _contractParser += toBinaryPadded(contractValidityInfoPeriodJourneysValue,6);
            }
            // three zero bits, then zero padding up to 232 bits
            _contractParser += toBinaryPadded(0, 3);
            // Pads the variable-length part to exactly 232 bits, so the fields after it always
            // start at the same offset.
            _contractParser += toBinaryPadded(0, 232 - _contractParser.length);
            // After the 232-bit block come 8 + 24 zero bits, the serial number, then 32 + 4 + 8
            // bits for article, priority and status.
            _contractParser += toBinaryPadded(0, 8);
            _contractParser += toBinaryPadded(0, 24);
            _contractParser += toBinary52(contractSerialNumber)
            _contractParser += toBinaryPadded(articleId, 32);
            _contractParser += toBinaryPadded(contractPriority,4);
            _contractParser += toBinaryPadded(contractStatus,8);
            return binaryToHex(_contractParser);
        } catch (e: Exception) {
            // Reported and swallowed: callers must treat "" as failure.
            reportException(e);
            return "";
        }

    }
}
