/*
 * Groups what one inspection check carries: a network id, a QR code element, SNCB and De Lijn
 * barcode lists and a contract serial number, with equality, hashing and string form written out
 * over all five fields.
 */
package eu.zensarel.ticketingandroidlibrary.library.entities

import eu.zensarel.ticketingandroidlibrary.addons.delijn.apicalls.domain.entities.DelijnBarCode
import eu.zensarel.ticketingandroidlibrary.addons.sncb.apicalls.domain.entities.SncbBarCode
import transport.ValidationModeCodes

data class InspectionTariff(
        var networkId: Int = ValidationModeCodes.codeFor(6),
        var tecQrCodeInspectionElement: String = "",
        var sncbInspectionElements: ArrayList<SncbBarCode> = ArrayList(),
        var delijnInspectionElements: ArrayList<DelijnBarCode> = ArrayList(),
        var contractSerialNumber: String = ""
){
    override fun toString(): String {
        return "InspectionTariff(networkId=$networkId, tecQrCodeInspectionElement=$tecQrCodeInspectionElement, sncbInspectionElements=$sncbInspectionElements, delijnInspectionElements=$delijnInspectionElements, contractSerialNumber=$contractSerialNumber)"
    }

    /**
     * Starts from networkId and folds in each field as 31 * result + hash, wrapping silently on
     * Int overflow; since every field is var, changing one after using the object as a hash set
     * entry or map key changes this value.
     */
    override fun hashCode(): Int {
        var result = networkId
        result = 31 * result + tecQrCodeInspectionElement.hashCode()
        result = 31 * result + sncbInspectionElements.hashCode()
        result = 31 * result + delijnInspectionElements.hashCode()
        result = 31 * result + contractSerialNumber.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is InspectionTariff) return false

        if (networkId != other.networkId) return false
        if (tecQrCodeInspectionElement != other.tecQrCodeInspectionElement) return false
        // ArrayList equality compares size and then elements in order, so it relies on the barcode
        // classes' own equals.
        if (sncbInspectionElements != other.sncbInspectionElements) return false
        if (delijnInspectionElements != other.delijnInspectionElements) return false
        if (contractSerialNumber != other.contractSerialNumber) return false

        return true
    }


}
