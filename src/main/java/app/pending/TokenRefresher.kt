/*
 * Keeps the stored service token usable. isTokenValidAt derives an expiry instant from the current
 * transport file's serial number and compares it with a given date. When that check fails or a
 * refresh is forced, refreshTokenIfNeeded asks the acknowledge gateway for a new serial number and
 * writes it to the transport repository. Every refresh outcome after the transport-file and
 * readiness checks is reported through ExecutionResultSender as a TOKEN_UPDATE success or failure.
 * Both paths need DatabaseHolder.instance set, and the refresh also needs ApiFactory.instance.
 */
package app.pending

import app.api.ApiFactory
import app.years.CardOperation
import app.dalrelix.ExecutionResultSender
import app.container.DatabaseHolder
import app.state.AppState
import app.support.hexToInt
import app.support.logDebug
import app.support.reportException
import eu.zensarel.ticketingandroidlibrary.library.api.acknowledge.entities.ExecutionResultCode
import eu.zensarel.ticketingandroidlibrary.library.api.acknowledge.entities.ExecutionResultStep
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Token refresh check/update operations.
 */
object TokenRefresher {

    @JvmStatic
    fun isTokenAvailable(): Boolean = isTokenValidAt(isTest = false, currentDate = Date())

    /**
     * Returns true when the token was already valid and force is false, or when a new serial
     * number was stored. Every other case returns false. The early returns inside try leave the
     * function at once, so hasAvailableToken is only set on the success path or by the catch
     * block.
     */
    fun refreshTokenIfNeeded(isTest: Boolean = false, currentDate: Date = Date(), force: Boolean = false): Boolean {
        val hasAvailableToken = try {
            if (force || !isTokenValidAt(isTest, currentDate)) {
                "FUNCTION verifyTokenAvailabilityAndUpdate START".logDebug()

                val currentTransportFile = DatabaseHolder.instance!!.transportRepository.getCurrentTransportFile()
                // A missing transport file or an app that is not ready returns false without
                // reporting any execution result.
                if (currentTransportFile == null) {
                    "FUNCTION verifyTokenAvailabilityAndUpdate NOT TRANSPORT ENTITY RETURN".logDebug()
                    return false
                }

                if (!AppState.isReady()) {
                    return false
                }

                val acknowledge = ApiFactory.instance!!.createAcknowledgeGateway(isTest)
                // The request sends the transport file's service id and the display name of the
                // device's default locale language.
                val serviceUpdateCall = acknowledge.updateToken(currentTransportFile.serviceId, Locale.getDefault().displayLanguage)
                val serviceUpdateResponse = serviceUpdateCall.execute()

                // A failed response, a missing body, a rejected execution code, a missing serial
                // number and a vanished transport file all report FAILURE with the same arguments
                // and return false.
                if (!serviceUpdateResponse.isSuccessful) {
                    ExecutionResultSender.sendExecutionResult(
                        ExecutionResultCode.FAILURE.code,
                        ExecutionResultStep.TOKEN_UPDATE.step,
                        CardOperation.TOKEN_UPDATE.code,
                        null,
                        20
                    )
                    "FUNCTION verifyTokenAvailabilityAndUpdate FAILED TO REFRESH TOKEN RETURN".logDebug()
                    return false
                }

                val serviceUpdate = serviceUpdateResponse.body()
                if (serviceUpdate == null) {
                    ExecutionResultSender.sendExecutionResult(
                        ExecutionResultCode.FAILURE.code,
                        ExecutionResultStep.TOKEN_UPDATE.step,
                        CardOperation.TOKEN_UPDATE.code,
                        null,
                        20
                    )
                    "FUNCTION verifyTokenAvailabilityAndUpdate FAILED TO REFRESH TOKEN RETURN".logDebug()
                    return false
                }

                // A returnedData block is accepted only when executionCode is exactly 0. A missing
                // returnedData block is not treated as a failure.
                if (serviceUpdate.returnedData != null &&
                    (serviceUpdate.returnedData?.executionCode == null || serviceUpdate.returnedData?.executionCode != 0)
                ) {
                    ExecutionResultSender.sendExecutionResult(
                        ExecutionResultCode.FAILURE.code,
                        ExecutionResultStep.TOKEN_UPDATE.step,
                        CardOperation.TOKEN_UPDATE.code,
                        null,
                        20
                    )
                    "FUNCTION verifyTokenAvailabilityAndUpdate FAILED TO REFRESH TOKEN RETURN".logDebug()
                    return false
                }

                if (serviceUpdate.serialNumber == null) {
                    ExecutionResultSender.sendExecutionResult(
                        ExecutionResultCode.FAILURE.code,
                        ExecutionResultStep.TOKEN_UPDATE.step,
                        CardOperation.TOKEN_UPDATE.code,
                        null,
                        20
                    )
                    return false
                }

                // The transport file is read again after the network call. If it is gone by then,
                // the new serial number is not stored.
                if (DatabaseHolder.instance!!.transportRepository.getCurrentTransportFile() == null) {
                    ExecutionResultSender.sendExecutionResult(
                        ExecutionResultCode.FAILURE.code,
                        ExecutionResultStep.TOKEN_UPDATE.step,
                        CardOperation.TOKEN_UPDATE.code,
                        null,
                        20
                    )
                    return false
                }

                "FUNCTION verifyTokenAvailabilityAndUpdate UPDATE LOCAL TOKEN WITH REFRESHED TOKEN ${serviceUpdate.serialNumber}".logDebug()
                // The !! holds because serialNumber was checked for null just above.
                DatabaseHolder.instance!!.transportRepository.updateSerialNumberByServiceId(serviceUpdate.serialNumber!!)
                "FUNCTION verifyTokenAvailabilityAndUpdate END".logDebug()

                ExecutionResultSender.sendExecutionResult(
                    ExecutionResultCode.SUCCESS.code,
                    ExecutionResultStep.TOKEN_UPDATE.step,
                    CardOperation.TOKEN_UPDATE.code,
                    null,
                    20
                )
            }
            // Reached when the token was still valid (with no report sent) or after the refresh
            // was stored and reported as SUCCESS.
            true
        } catch (exception: Exception) {
            // This also catches a null DatabaseHolder.instance or ApiFactory.instance thrown by
            // !!, and errors thrown by execute().
            exception.reportException()
            ExecutionResultSender.sendExecutionResult(
                ExecutionResultCode.FAILURE.code,
                ExecutionResultStep.TOKEN_UPDATE.step,
                CardOperation.TOKEN_UPDATE.code,
                null,
                20
            )
            false
        }

        return hasAvailableToken
    }

    fun isTokenValidAt(isTest: Boolean, currentDate: Date): Boolean {
        return try {
            "FUNCTION verifyTokenAvailabilityAndUpdate START".logDebug()
            val currentTransportFile = DatabaseHolder.instance!!.transportRepository.getCurrentTransportFile()
            if (currentTransportFile == null) {
                "FUNCTION verifyTokenAvailabilityAndUpdate NOT TRANSPORT ENTITY RETURN".logDebug()
                return false
            }

            // The value hexToInt gives for the first four characters is halved into days. For
            // example, a value of 8000 gives 4000 days, which is 345,600,000,000 ms. A serial
            // number shorter than four characters makes substring throw, which returns false
            // below, so a refresh is attempted.
            val daysSinceEpoch = currentTransportFile.serialNumber.substring(0, 4).hexToInt() / 2.0
            val millisTillExpire = daysSinceEpoch * 24.0 * 60.0 * 60.0 * 1000.0
            // Expiry is counted forward from this fixed instant in milliseconds.
            val epochDate = Date(1_262_304_000_000L)
            val tokenExpireDate = Date((epochDate.time + millisTillExpire).toLong())
            val diff = (tokenExpireDate.time - currentDate.time).toDouble()
            val millisPerHour = TimeUnit.HOURS.toMillis(1).toDouble()
            val distanceInHours = diff / millisPerHour

            // Test mode needs more than 5 minutes left, since 60 × hours converts to minutes,
            // while live mode needs more than 24 hours. With 3 hours left, test gives 180 > 5, so
            // true, and live gives 3 > 24, so false. An already expired token gives a negative
            // distance, so false in both modes.
            when {
                isTest && 60 * distanceInHours > 5 -> {
                    "FUNCTION verifyTokenAvailabilityAndUpdate TOKEN IS VALID RETURN ${currentTransportFile.serialNumber}".logDebug()
                    true
                }
                !isTest && distanceInHours > 24 -> {
                    "FUNCTION verifyTokenAvailabilityAndUpdate TOKEN IS VALID RETURN ${currentTransportFile.serialNumber}".logDebug()
                    true
                }
                else -> false
            }
        } catch (exception: Exception) {
            exception.reportException()
            false
        }
    }
}
