/*
 * Builds the outgoing RequestPayload by copying device fields, turning UUID strings into 16-byte
 * arrays and filling every event field, with defaults when metadata is absent. buildRequestPayload
 * does the work and calls the two helpers below for the app ids and the ad id.
 */
package com.belrorix.appadskit.factory

import com.belrorix.appadskit.external.SAAKEventMetadata
import com.belrorix.appadskit.external.SAAKRegistrationConfiguration
import com.belrorix.appadskit.internal.RequestPayload
import com.belrorix.appadskit.model.DeviceInfo
import java.nio.ByteBuffer
import java.util.UUID

class SAAKRequestFactoryImpl: SAAKRequestFactory {

    override fun buildRequestPayload(
        appIds: List<String>,
        configuration: SAAKRegistrationConfiguration,
        deviceInfo: DeviceInfo,
        eventMetadata: SAAKEventMetadata?
    ): RequestPayload {
        val requestPayload = RequestPayload()
        requestPayload.setBundleId(deviceInfo.bundleId)
        // Each app id must be a UUID string, because one malformed entry makes UUID.fromString
        // throw IllegalArgumentException and no payload is returned.
        requestPayload.appIds = getSnapKitAppIdsByteArray(appIds)
        requestPayload.setConversionEvent(configuration.saakConversionEvent.toProto())
        requestPayload.setPlatform(2)
        requestPayload.setLogSource(2)
        requestPayload.setLimitAdTrackingEnabled(deviceInfo.limitAdTrackingEnabled)
        requestPayload.setDeviceModel(deviceInfo.deviceModel)
        requestPayload.setOsVersion(deviceInfo.osVersion)
        requestPayload.setSystemUptimeMs(deviceInfo.systemUptimeMs)
        requestPayload.setLastBootTime(deviceInfo.lastBootTime)
        // The timestamp is taken when the payload is built, not from the device info or the event
        // metadata.
        requestPayload.setTimestampMs(System.currentTimeMillis())
        // deviceInfo.gaid must be a UUID string here, since an empty or malformed value makes
        // UUID.fromString throw.
        requestPayload.setGaid(getBytesFromUUID(UUID.fromString(deviceInfo.gaid)))
        // With null metadata, every event field gets a neutral default: empty strings, zero items
        // and false flags.
        requestPayload.setItemCategory(eventMetadata?.itemCategory ?: "")
        requestPayload.setItemIds(eventMetadata?.itemIds ?: "")
        requestPayload.setDescription(eventMetadata?.description ?: "")
        requestPayload.setNumberItems(eventMetadata?.numberItems ?: 0)
        requestPayload.setPrice(eventMetadata?.price ?: "")
        requestPayload.setCurrency(eventMetadata?.currency ?: "")
        requestPayload.setPaymentInfoAvailable(eventMetadata?.paymentInfoAvailable ?: false)
        requestPayload.setTransactionId(eventMetadata?.transactionId ?: "")
        requestPayload.setSearchString(eventMetadata?.searchString ?: "")
        requestPayload.setSignUpMethod(eventMetadata?.signUpMethod ?: "")
        requestPayload.setSuccess(eventMetadata?.success ?: false)
        requestPayload.setLevel(eventMetadata?.level ?: "")
        requestPayload.setHashedEmail(eventMetadata?.hashedEmail ?: "")
        requestPayload.setHashedPhoneNumber(eventMetadata?.hashedPhoneNumber ?: "")
        requestPayload.setSdkVersion("1.0.0")
        return requestPayload
    }

    fun getSnapKitAppIdsByteArray(snapKitAppIds: List<String>): Array<ByteArray> {
        return snapKitAppIds.map { id -> getBytesFromUUID(UUID.fromString(id)) }.toTypedArray()
    }

    /**
     * Packs the UUID into 16 bytes in big-endian order, high 64 bits first; for
     * 00000000-0000-0001-0000-000000000002, byte 7 is 1 and byte 15 is 2.
     */
    fun getBytesFromUUID(uuid: UUID): ByteArray {
        val bb = ByteBuffer.wrap(ByteArray(16))
        bb.putLong(uuid.mostSignificantBits)
        bb.putLong(uuid.leastSignificantBits)
        return bb.array()
    }

}
