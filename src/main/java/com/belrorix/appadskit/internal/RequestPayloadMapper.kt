/*
 * Maps device details to serialized request bytes, using the client's request factory with the app
 * ids, configuration and metadata captured at construction.
 */
package com.belrorix.appadskit.internal

import com.belrorix.appadskit.client.SAAKClientImpl
import com.belrorix.appadskit.external.SAAKEventMetadata
import com.belrorix.appadskit.external.SAAKRegistrationConfiguration
import com.belrorix.appadskit.model.DeviceInfo
import kotlin.jvm.internal.Ref

class RequestPayloadMapper<T, R>(
    val client: SAAKClientImpl,
    val appIds: List<String>,
    val configuration: SAAKRegistrationConfiguration,
    val eventMetadata: SAAKEventMetadata?,
    val payloadRef: Ref.ObjectRef<RequestPayload>
) :  ValueMapper<DeviceInfo, ByteArray> {

    override fun apply(deviceInfo: DeviceInfo): ByteArray {
        val payload = client.sAAKRequestFactory.buildRequestPayload(
            appIds, configuration, deviceInfo, eventMetadata
        )
        // The payload is stored in the shared reference before serialization, so code holding
        // payloadRef can reach the object behind the returned bytes.
        payloadRef.element = payload
        return PayloadSerializer.serialize(payload)
    }
}
