package app.qr

import app.support.reportException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

data class DecodedQRData(
    val QRData: String,
    var dateAndHour: Date = Date(),
    var networkId: Int = 0,
    var protocolVersion: Int = 0,
    var messageLength: Int = 65,
    var messageType: Int = 101,
    var languageCode: Int = 0,
    var pfeStateIsLocalised: Boolean = false,
    var validationState: Boolean = false,
    var consultationAvailable: Boolean = false,
    var communicateGround: Boolean = false,
    var darkMode: Boolean = false,
    var vehicleId: Int = 0,
    var serviceAvailable: Boolean = false,
    var providerNumber: Int = 0,
    var agentSerialNumber: String = "",
    var agentExploitNumber: Int = 0,
    var agentMatriculeNumber: Int = 0,
    var commercialTrip: Boolean = false,
    var commercialId: String = "",
    var numberNetworkLine: Int = 0,
    var numberLine: Int = 0,
    var serviceTypeLine: Int = 0,
    var IdTrip: Int = 0,
    var direction: Int = 0,
    var physicalStop: Int = 0,
    var zoneNumber: Int = 0,
    var nextPhysicalStop: Int = 0,
    var nextZoneNumber: Int = 0,
    var freePeriod: Boolean = false
) {

    /**
     * Parses QRData in place and returns this same instance, or null when the length is not
     * exactly 113 or any field fails to parse. Fields are fixed-width and contiguous from offset 0
     * to 113; for example, chars 24 to 31 give vehicleId. Flag digits are true when equal to 1,
     * except validationState and consultationAvailable, which are true for any digit other than 1.
     * agentSerialNumber and commercialId stay as strings and keep leading zeros, while numeric
     * fields drop them.
     */
    fun decode(): DecodedQRData? {
        try {
            val substringLength = 113
            // The date uses the device's default locale and time zone and a two-digit year.
            // SimpleDateFormat is lenient by default, so an out-of-range month or hour rolls over
            // instead of failing.
            return if (this.QRData.length == substringLength) {
                // Création du format de date
                val formatter = SimpleDateFormat("yyMMddHHmmss", Locale.getDefault())

                // Date et heure
                dateAndHour = formatter.parse(
                    this.QRData.substring(0, 12)
                ) ?: Date()

                // Id du réseau
                networkId = this.QRData.substring(12, 14).toInt()

                // Version du protocole
                protocolVersion = this.QRData.substring(14, 15).toInt()

                // Type de message
                messageType = this.QRData.substring(15, 18).toInt()

                // Langue du code
                languageCode = this.QRData.substring(18, 19).toInt()

                // PFE status is localised
                pfeStateIsLocalised = this.QRData.substring(19, 20).toInt() == 1

                // State of the validation
                validationState = this.QRData.substring(20, 21).toInt() != 1

                // Consultation availability
                consultationAvailable = this.QRData.substring(21, 22).toInt() != 1

                // Communication with the ground
                communicateGround = this.QRData.substring(22, 23).toInt() == 1

                // Mode nuit
                darkMode = this.QRData.substring(23, 24).toInt() == 1

                // Identifiant du véhicule
                vehicleId = this.QRData.substring(24, 32).toInt()

                // Service disponible
                serviceAvailable = this.QRData.substring(32, 33).toInt() == 1

                // Numéro du fournisseur
                providerNumber = this.QRData.substring(33, 36).toInt()

                // Numéro de série de l'agent
                agentSerialNumber = this.QRData.substring(36, 52)

                // Numéro d'exploitation de l'agent
                agentExploitNumber = this.QRData.substring(52, 55).toInt()

                // Matricule de l'agent
                agentMatriculeNumber = this.QRData.substring(55, 63).toInt()

                // Voyage commercial
                commercialTrip = this.QRData.substring(63, 64).toInt() == 1

                // Identifiant commercial
                commercialId = this.QRData.substring(64, 74)

                // Numéro de réseau
                numberNetworkLine = this.QRData.substring(74, 77).toInt()

                // Numéro de ligne
                numberLine = this.QRData.substring(77, 82).toInt()

                // Type de service de la ligne
                serviceTypeLine = this.QRData.substring(82, 85).toInt()

                // Numéro d'identification du voyage
                IdTrip = this.QRData.substring(85, 91).toInt()

                // Direction
                direction = this.QRData.substring(91, 92).toInt()

                // Arrêt physique
                physicalStop = this.QRData.substring(92, 97).toInt()

                // Numéro de zone
                zoneNumber = this.QRData.substring(97, 102).toInt()

                // Prochain arrêt physique
                nextPhysicalStop = this.QRData.substring(102, 107).toInt()

                // Prochaine zone
                nextZoneNumber = this.QRData.substring(107, 112).toInt()

                // Period franchise
                freePeriod = this.QRData.substring(112, 113).toInt() == 1

                this
            } else {
                null
            }
        } catch (e: Exception) {
            // A NumberFormatException or ParseException lands here after earlier fields were
            // already assigned, so this instance may be left partly updated.
            e.reportException()
            return null
        }
    }
}
