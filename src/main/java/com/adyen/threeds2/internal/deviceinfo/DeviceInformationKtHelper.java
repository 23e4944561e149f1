/*
 * Returns the values stored in a ConfigParameters object under DEVICE_PARAMETER_BLOCK_LIST, read
 * through getParamValues, from a static-only holder whose two counters are touched on each call.
 */
package com.adyen.threeds2.internal.deviceinfo;

import com.adyen.threeds2.exception.InvalidInputException;
import com.adyen.threeds2.parameters.ConfigParameters;
import com.adyen.threeds2.util.AdyenConfigParameters;

import java.util.Collection;

public class DeviceInformationKtHelper {
    private static int state;
    private static int compatState;

    static {
        state = 1;
        compatState = 0;
    }

    private DeviceInformationKtHelper() {
    }

    public static Collection<String> getRestrictedParameters(ConfigParameters configParameters) throws InvalidInputException {
        int j = 2 % 2;
        int i = state;
        // (i & 77) + (i | 77) equals i + 77; state is set only in the static block, so it stays 1,
        // sum is always 78 (even), compatState becomes 78 and the return below is taken.
        int sum = (i & 77) + (i | 77);
        compatState = sum % 128;
        if (sum % 2 == 0) {
            return AdyenConfigParameters.getParamValues(configParameters, AdyenConfigParameters.DEVICE_PARAMETER_BLOCK_LIST);
        }
        AdyenConfigParameters.getParamValues(configParameters, AdyenConfigParameters.DEVICE_PARAMETER_BLOCK_LIST);
        ((Object) null).hashCode();
        throw null;
    }
}
