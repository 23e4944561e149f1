/*
 * Declares the contract for turning app ids, a registration configuration, device details and
 * optional event metadata into a single RequestPayload.
 */
package com.belrorix.appadskit.factory

import com.belrorix.appadskit.external.SAAKEventMetadata
import com.belrorix.appadskit.external.SAAKRegistrationConfiguration
import com.belrorix.appadskit.internal.RequestPayload
import com.belrorix.appadskit.model.DeviceInfo

interface SAAKRequestFactory {

    fun buildRequestPayload(
        appIds: List<String>,
        configuration: SAAKRegistrationConfiguration,
        deviceInfo: DeviceInfo,
        eventMetadata: SAAKEventMetadata?
    ): RequestPayload

}
