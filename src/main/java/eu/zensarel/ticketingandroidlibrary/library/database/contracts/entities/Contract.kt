/*
 * Builds a binary text record from a ticketing contract and converts it to hex. `Contract` holds
 * mutable fields with defaults, and `toHexString` reads them in a fixed order. It appends each
 * field as padded binary text produced by `app.support` helpers and pads the body to 232 bits. It
 * then adds trailer fields and converts the whole record with `binaryToHex`.
 */
package eu.zensarel.ticketingandroidlibrary.library.database.contracts.entities

import app.support.binaryToHex
import app.support.daysBetweenBits
import app.support.daysBetweenInverted
import app.support.reportException
import app.support.toBcdBinary
import app.support.toBinary52
import app.support.toBinaryPadded

/**
 * The numeric string fields default to "0" because `toHexString` parses them with `toInt`; an
 * empty or non-numeric vehicle class, SAM id or SAM count throws, and the encoder returns "".
 */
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
     * Returns the hex record, or an empty string if any step throws.
     */
    internal fun toHexString(): String {
        try {
            var _contractParser = ""
            _contractParser += contractVersionNumber.toBcdBinary(6)
            _contractParser += contractValidityStartDate.daysBetweenInverted()
            _contractParser += contractTariffProvider.toBcdBinary(5)
            _contractParser += (if (contractTariffIsMultiOperator) 1 else 0)
            _contractParser += contractTariffCounterType.toBcdBinary(3)
            // An empty tariff id is encoded as ten zero bits instead of reaching `toInt`.
            _contractParser += if (contractTariffId.isNotEmpty()) contractTariffId.toInt().toBinaryPadded(10)else 0.toBinaryPadded(10)
            _contractParser += contractVehicleClassAllowed.toInt().toBinaryPadded(2)
            _contractParser += contractSaleSamId.toInt().toBinaryPadded(24)
            _contractParser += contractSaleSamCount.toInt().toBinaryPadded(24)
            _contractParser += contractPriceAmount.toBinaryPadded(16)
            // Stores the passenger count minus one, so 1 passenger becomes 00000 and 3 become
            // 00010.
            _contractParser += (contractPassengersMax - 1).toBinaryPadded(5)
            _contractParser += contractJourneyInterchanges
            // These five presence flags are written in the reverse order of the optional blocks
            // that follow, which run from restrict time to period journeys.
            _contractParser += (if (contractValidityInfoPeriodJourneysValue != 0) "1" else "0");
            _contractParser += (if (contractValidityInfoDurationValue != 0) "1" else "0");
            _contractParser += (if (contractValidityInfoSaleDate.isNotEmpty()) "1" else "0");
            _contractParser += (if (contractValidityInfoRestrictCode?.isNotEmpty() == true) "1" else "0");
            _contractParser += (if (contractValidityInfoRestrictTime?.isNotEmpty() == true) "1" else "0");
            // The stored restrict time is appended verbatim, so it has to be binary text already
            // for `binaryToHex` to read it.
            if (contractValidityInfoRestrictTime?.isNotEmpty() == true) {
                _contractParser += contractValidityInfoRestrictTime ?: "0".toInt().toBinaryPadded(2);
            }
            if (contractValidityInfoRestrictCode?.isNotEmpty() == true) {
                _contractParser += contractValidityInfoRestrictCode ?: "0".toInt().toBinaryPadded(2);
            }
            if (contractValidityInfoSaleDate.isNotEmpty()) {
                _contractParser += contractValidityInfoSaleDate.daysBetweenBits();
            }
            // The duration block is two type bits plus eight value bits, and it is written only
            // when the value is nonzero; a type paired with value 0 is dropped.
            if (contractValidityInfoDurationValue != 0) {
                _contractParser += contractValidityInfoDurationType.toBinaryPadded(2);
                _contractParser += contractValidityInfoDurationValue.toBinaryPadded(8);
            }
            // The period-journeys block is two type bits plus six value bits, and it is written
            // only for a nonzero value.
            if (contractValidityInfoPeriodJourneysValue != 0) {
                _contractParser += contractValidityInfoPeriodJourneysType.toBinaryPadded(2);
                _contractParser += contractValidityInfoPeriodJourneysValue.toBinaryPadded(6);
            }
            // three zero bits, then zero padding up to 232 bits
            _contractParser += 0.toBinaryPadded(3);
            // Fills the body up to exactly 232 bits; for example, 190 bits so far gets 42 zero
            // bits.
            _contractParser += 0.toBinaryPadded(232 - _contractParser.length);
            // From here on, the fields sit at fixed positions after bit 232: 8 and 24 zero bits,
            // the serial number, 32 bits of article id, 4 bits of priority and 8 bits of status.
            _contractParser += 0.toBinaryPadded(8);
            _contractParser += 0.toBinaryPadded(24);
            _contractParser += contractSerialNumber.toBinary52()
            _contractParser += articleId.toBinaryPadded(32);
            _contractParser += contractPriority.toBinaryPadded(4);
            _contractParser += contractStatus.toBinaryPadded(8);
            return _contractParser.binaryToHex();
        } catch (e: Exception) {
            // Callers see failure only as the empty string returned below.
            e.reportException();
            return "";
        }

    }
}
