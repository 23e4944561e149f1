/*
 * Factory function that yields a new Product parameter on each call; it needs no context, so the
 * companion's single shared instance serves every caller.
 */
package com.adyen.threeds2.internal.deviceinfo

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.build.Product

internal class ProductProvider : () -> DeviceParameter {

    override fun invoke() = createParameter()

    private fun createParameter() = Product()

    companion object {
        val instance = ProductProvider()
    }
}
