/*
 * Serves as the ValueConsumer for an ApiResult of ApiResponse at the end of a request, and it also
 * accepts a null result.
 */
package com.belrorix.appadskit.internal

import com.belrorix.appadskit.client.SAAKClientImpl
import kotlin.jvm.internal.Ref

class ResponseConsumer<T>(
    client: SAAKClientImpl,
    payloadRef: Ref.ObjectRef<RequestPayload>
) :
    ValueConsumer<ApiResult<ApiResponse>> {

    // The response is ignored.
    override fun accept(apiResult: ApiResult<ApiResponse>?) {}
}
