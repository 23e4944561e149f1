/*
 * Builds the device data map for data version 1.6 by walking a fixed, ordered list of pairs. Each
 * pair joins a deferred lookup of a parameter's identifier with a factory that creates the
 * parameter object. get resolves the identifier first, then either records a RESTRICTED failure or
 * creates and reads the parameter, and stores each result under its identifier in an
 * insertion-ordered map. The block list given to the constructor is the only state kept between
 * calls: each call builds a new list and a new map, so no result is reused. The nested provider
 * classes are factories of the same shape as the lambda literals in the list, and they are used as
 * entries there.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.bluetooth.Address
import com.adyen.threeds2.internal.deviceinfo.parameter.bluetooth.BondedDevicesAlias
import com.adyen.threeds2.internal.deviceinfo.parameter.bluetooth.BondedDevicesMac
import com.adyen.threeds2.internal.deviceinfo.parameter.bluetooth.IsEnabled
import com.adyen.threeds2.internal.deviceinfo.parameter.build.Board
import com.adyen.threeds2.internal.deviceinfo.parameter.build.Bootloader
import com.adyen.threeds2.internal.deviceinfo.parameter.build.Brand
import com.adyen.threeds2.internal.deviceinfo.parameter.build.Device
import com.adyen.threeds2.internal.deviceinfo.parameter.build.Fingerprint
import com.adyen.threeds2.internal.deviceinfo.parameter.build.Hardware
import com.adyen.threeds2.internal.deviceinfo.parameter.build.Id
import com.adyen.threeds2.internal.deviceinfo.parameter.build.Manufacturer
import com.adyen.threeds2.internal.deviceinfo.parameter.build.Product
import com.adyen.threeds2.internal.deviceinfo.parameter.build.Radio
import com.adyen.threeds2.internal.deviceinfo.parameter.build.Serial
import com.adyen.threeds2.internal.deviceinfo.parameter.build.Sku
import com.adyen.threeds2.internal.deviceinfo.parameter.build.Supported32BitAbis
import com.adyen.threeds2.internal.deviceinfo.parameter.build.Supported64BitAbis
import com.adyen.threeds2.internal.deviceinfo.parameter.build.Tags
import com.adyen.threeds2.internal.deviceinfo.parameter.build.Time
import com.adyen.threeds2.internal.deviceinfo.parameter.build.Type
import com.adyen.threeds2.internal.deviceinfo.parameter.build.User
import com.adyen.threeds2.internal.deviceinfo.parameter.build.version.Codename
import com.adyen.threeds2.internal.deviceinfo.parameter.build.version.Incremental
import com.adyen.threeds2.internal.deviceinfo.parameter.build.version.SecurityPatch
import com.adyen.threeds2.internal.deviceinfo.parameter.common.AppId
import com.adyen.threeds2.internal.deviceinfo.parameter.common.DateTime
import com.adyen.threeds2.internal.deviceinfo.parameter.common.DeviceModel
import com.adyen.threeds2.internal.deviceinfo.parameter.common.DeviceName
import com.adyen.threeds2.internal.deviceinfo.parameter.common.IpAddress
import com.adyen.threeds2.internal.deviceinfo.parameter.common.Locale
import com.adyen.threeds2.internal.deviceinfo.parameter.common.Location
import com.adyen.threeds2.internal.deviceinfo.parameter.common.Longitude
import com.adyen.threeds2.internal.deviceinfo.parameter.common.OsName
import com.adyen.threeds2.internal.deviceinfo.parameter.common.OsVersion
import com.adyen.threeds2.internal.deviceinfo.parameter.common.PackageName
import com.adyen.threeds2.internal.deviceinfo.parameter.common.Platform
import com.adyen.threeds2.internal.deviceinfo.parameter.common.SdkVersion
import com.adyen.threeds2.internal.deviceinfo.parameter.common.TimeZone
import com.adyen.threeds2.internal.deviceinfo.parameter.displaymetrics.Density
import com.adyen.threeds2.internal.deviceinfo.parameter.displaymetrics.DensityDpi
import com.adyen.threeds2.internal.deviceinfo.parameter.displaymetrics.ScaledDensity
import com.adyen.threeds2.internal.deviceinfo.parameter.displaymetrics.Ydpi
import com.adyen.threeds2.internal.deviceinfo.parameter.environment.GetExternalStorageState
import com.adyen.threeds2.internal.deviceinfo.parameter.locale.GetAvailableLocales
import com.adyen.threeds2.internal.deviceinfo.parameter.packagemanager.GetInstalledApplications
import com.adyen.threeds2.internal.deviceinfo.parameter.packagemanager.GetInstallerPackageName
import com.adyen.threeds2.internal.deviceinfo.parameter.packagemanager.GetSystemAvailableFeatures
import com.adyen.threeds2.internal.deviceinfo.parameter.packagemanager.GetSystemSharedLibraryNames
import com.adyen.threeds2.internal.deviceinfo.parameter.packagemanager.IsSafeMode
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.global.AirplaneModeRadios
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.global.ApplyRampingRinger
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.global.AutoTime
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.global.DataRoaming
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.global.DevelopmentSettingsEnabled
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.global.DeviceProvisioned
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.global.TransitionAnimationScale
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.global.UsbMassStorageEnabled
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.global.WaitForDebugger
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.global.WifiNetworksAvailableNotificationOn
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.secure.AccessibilityDisplayInversionEnabled
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.secure.AllowedGeolocationOrigins
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.secure.AndroidId
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.secure.DefaultInputMethod
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.secure.EnabledAccessibilityServices
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.secure.EnabledInputMethods
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.secure.InputMethodSelectorVisibility
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.secure.InstallNonMarketApps
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.secure.LocationMode
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.secure.RttCallingMode
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.secure.SecureFrpMode
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.secure.SkipFirstUseHints
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.secure.SysPropSettingVersion
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.secure.TtsDefaultPitch
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.secure.TtsDefaultRate
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.secure.TtsDefaultSynth
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.AccelerometerRotation
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.BluetoothDiscoverability
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.BluetoothDiscoverabilityTimeout
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.DtmfToneWhenDialing
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.EndButtonBehaviour
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.FontScale
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.HapticFeedbackEnabled
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.MuteStreamsAffected
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.ScreenBrightness
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.ScreenOffTimeout
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.TextAutoPunctuate
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.TextAutoReplace
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.TextShowPassword
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.VibrateWhenRinging
import com.adyen.threeds2.internal.deviceinfo.parameter.telephony.GroupIdentifierLevelOne
import com.adyen.threeds2.internal.deviceinfo.parameter.telephony.HasIccCard
import com.adyen.threeds2.internal.deviceinfo.parameter.telephony.ImeiSv
import com.adyen.threeds2.internal.deviceinfo.parameter.telephony.IsSmsCapable
import com.adyen.threeds2.internal.deviceinfo.parameter.telephony.IsTtyModeSupported
import com.adyen.threeds2.internal.deviceinfo.parameter.telephony.IsVoiceCapable
import com.adyen.threeds2.internal.deviceinfo.parameter.telephony.IsWorldPhone
import com.adyen.threeds2.internal.deviceinfo.parameter.telephony.LineOneNumber
import com.adyen.threeds2.internal.deviceinfo.parameter.telephony.ManufacturerCode
import com.adyen.threeds2.internal.deviceinfo.parameter.telephony.MmsUaProfUrl
import com.adyen.threeds2.internal.deviceinfo.parameter.telephony.MultiSimSupported
import com.adyen.threeds2.internal.deviceinfo.parameter.telephony.NetworkCountryIso
import com.adyen.threeds2.internal.deviceinfo.parameter.telephony.NetworkOperator
import com.adyen.threeds2.internal.deviceinfo.parameter.telephony.NetworkType
import com.adyen.threeds2.internal.deviceinfo.parameter.telephony.PhoneType
import com.adyen.threeds2.internal.deviceinfo.parameter.telephony.SimCarrierId
import com.adyen.threeds2.internal.deviceinfo.parameter.telephony.SimCarrierIdName
import com.adyen.threeds2.internal.deviceinfo.parameter.telephony.SimCountryIso
import com.adyen.threeds2.internal.deviceinfo.parameter.telephony.SimOperatorName
import com.adyen.threeds2.internal.deviceinfo.parameter.telephony.SimSerialNumber
import com.adyen.threeds2.internal.deviceinfo.parameter.telephony.SimSpecificCarrierId
import com.adyen.threeds2.internal.deviceinfo.parameter.telephony.SimSpecificCarrierIdName
import com.adyen.threeds2.internal.deviceinfo.parameter.telephony.SimState
import com.adyen.threeds2.internal.deviceinfo.parameter.telephony.SubscriberId
import com.adyen.threeds2.internal.deviceinfo.parameter.telephony.SubscriptionId
import com.adyen.threeds2.internal.deviceinfo.parameter.telephony.VoiceMailAlphaTag
import com.adyen.threeds2.internal.deviceinfo.parameter.telephony.VoiceMailNumber
import com.adyen.threeds2.internal.deviceinfo.parameter.webview.WebViewUserAgent
import com.adyen.threeds2.internal.deviceinfo.parameter.wifi.Bssid
import com.adyen.threeds2.internal.deviceinfo.parameter.wifi.Is5GhzBandSupported
import com.adyen.threeds2.internal.deviceinfo.parameter.wifi.IsDeviceToApRttSupported
import com.adyen.threeds2.internal.deviceinfo.parameter.wifi.IsPreferredNetworkOffloadSupported
import com.adyen.threeds2.internal.deviceinfo.parameter.wifi.NetworkId
import com.adyen.threeds2.internal.deviceinfo.parameter.wifi.Ssid

import kotlin.jvm.internal.Lambda

/**
 * Collects the device parameters of device data version 1.6: each parameter's identifier mapped to
 * the result read from the device, or to a RESTRICTED failure when the identifier is among
 * [restrictedParameters] (null when the configuration names no block list).
 */
internal class DeviceParametersDataVersion16(private val restrictedParameters: Collection<String>?) {

    /**
     * Reads the listed parameters for the given application and returns a new map from identifier
     * to result. The application goes to the factories that need a context, while entries such as
     * { Brand() } take none. Within this method, only the identifier lookup is wrapped in
     * runCatching; anything thrown while creating a parameter or calling its get() is not caught
     * here and leaves the method without a map. With a null or empty block list, every entry whose
     * identifier resolves is read from the device, in list order, on the calling thread.
     */
    fun get(application: Application): MutableMap<String, DeviceParameterResult> {
        // Both sides of each pair are functions rather than values, so no parameter code runs
        // while the list is built. The identifier lambda runs only inside runCatching in the loop
        // below, and the factory runs only after the identifier is known and found not to be
        // blocked. Calls written directly into the list, such as osVersionProvider(),
        // BoardProvider() or LocaleProvider(application), do run now, but only to produce a
        // factory; the parameter object itself is still created later. The list order fixes the
        // order of keys in the returned map, so moving an entry changes both when that parameter
        // is read and where it appears.
        val providers: List<Pair<() -> String, () -> DeviceParameter>> = listOf(
            { Platform.IDENTIFIER } to PlatformLambda,
            { DeviceModel.IDENTIFIER } to { DeviceModel() },
            { OsName.IDENTIFIER } to { OsName() },
            { OsVersion.IDENTIFIER } to osVersionProvider(),
            { Locale.IDENTIFIER } to LocaleProvider(application),
            { TimeZone.IDENTIFIER } to { TimeZone() },
            { DateTime.IDENTIFIER } to { DateTime() },
            { Longitude.IDENTIFIER } to { Longitude(Location(application)) },
            { IpAddress.IDENTIFIER } to { IpAddress(application) },
            { SdkVersion.IDENTIFIER } to { SdkVersion() },
            { DeviceName.IDENTIFIER } to { DeviceName(application) },
            { PackageName.IDENTIFIER } to PackageNameLambda(application),
            { AppId.IDENTIFIER } to DeviceParametersDataVersion16AppId(application),
            { IsWorldPhone.IDENTIFIER } to IsWorldPhoneParameterFactory(application),
            { IsTtyModeSupported.IDENTIFIER } to { IsTtyModeSupported(application) },
            { IsSmsCapable.IDENTIFIER } to IsSmsCapableLambda(application),
            { IsVoiceCapable.IDENTIFIER } to { IsVoiceCapable(application) },
            { LineOneNumber.IDENTIFIER } to { LineOneNumber(application) },
            { MultiSimSupported.IDENTIFIER } to { MultiSimSupported(application) },
            { NetworkCountryIso.IDENTIFIER } to NetworkCountryIsoParameter(application),
            { NetworkOperator.IDENTIFIER } to { NetworkOperator(application) },
            { NetworkType.IDENTIFIER } to NetworkTypeParameter(application),
            { PhoneType.IDENTIFIER } to { PhoneType(application) },
            { SimCarrierId.IDENTIFIER } to SimCarrierIdParameterProvider(application),
            { SimCarrierIdName.IDENTIFIER } to { SimCarrierIdName(application) },
            { SimSpecificCarrierId.IDENTIFIER } to { SimSpecificCarrierId(application) },
            { SimSpecificCarrierIdName.IDENTIFIER } to { SimSpecificCarrierIdName(application) },
            { SimCountryIso.IDENTIFIER } to SimCountryIsoProvider(application),
            { SimOperatorName.IDENTIFIER } to SimOperatorNameProvider(application),
            { SimSerialNumber.IDENTIFIER } to SimSerialNumberProvider(application),
            { SimState.IDENTIFIER } to { SimState(application) },
            { SubscriberId.IDENTIFIER } to { SubscriberId(application) },
            { SubscriptionId.IDENTIFIER } to SubscriptionIdProvider(application),
            { GroupIdentifierLevelOne.IDENTIFIER } to DeviceParametersDataVersion16GroupIdentifierLevelOne(application),
            { HasIccCard.IDENTIFIER } to hasIccCardProvider(application),
            { ImeiSv.IDENTIFIER } to imeiSvProvider(application),
            { ManufacturerCode.IDENTIFIER } to ManufacturerCodeProvider(application),
            { MmsUaProfUrl.IDENTIFIER } to MmsUaProfUrlProvider(application),
            { VoiceMailAlphaTag.IDENTIFIER } to VoiceMailAlphaTagLambda(application),
            { VoiceMailNumber.IDENTIFIER } to VoiceMailNumberProvider(application),
            { Bssid.IDENTIFIER } to { Bssid(application) },
            { Ssid.IDENTIFIER } to SsidParameterProvider(application),
            { NetworkId.IDENTIFIER } to NetworkIdProvider(application),
            { Is5GhzBandSupported.IDENTIFIER } to Is5GhzBandSupportedProvider(application),
            { IsDeviceToApRttSupported.IDENTIFIER } to IsDeviceToApRttSupportedLambda(application),
            { IsPreferredNetworkOffloadSupported.IDENTIFIER } to IsPreferredNetworkOffloadSupportedProvider(application),
            { Address.IDENTIFIER } to { Address(application) },
            { BondedDevicesAlias.IDENTIFIER } to { BondedDevicesAlias(application) },
            { BondedDevicesMac.IDENTIFIER } to BondedDevicesMacParameterProvider(application),
            { IsEnabled.IDENTIFIER } to IsEnabledProvider(application),
            { Board.IDENTIFIER } to BoardProvider(),
            { Bootloader.IDENTIFIER } to BootloaderLambda,
            { Brand.IDENTIFIER } to { Brand() },
            { Device.IDENTIFIER } to deviceProvider(),
            { Fingerprint.IDENTIFIER } to FingerprintParameterProvider.instance,
            { Hardware.IDENTIFIER } to { Hardware() },
            { Id.IDENTIFIER } to IdLambda,
            { Manufacturer.IDENTIFIER } to ManufacturerProvider,
            { Product.IDENTIFIER } to ProductProvider.instance,
            { Radio.IDENTIFIER } to DeviceParametersDataVersion16Radio,
            { Serial.IDENTIFIER } to { Serial() },
            { Sku.IDENTIFIER } to SkuProvider,
            { Supported32BitAbis.IDENTIFIER } to { Supported32BitAbis() },
            { Supported64BitAbis.IDENTIFIER } to Supported64BitAbisProvider.instance,
            { Tags.IDENTIFIER } to { Tags() },
            { Time.IDENTIFIER } to TimeParameterFactory,
            { Type.IDENTIFIER } to TypeProvider(),
            { User.IDENTIFIER } to { User() },
            { Codename.IDENTIFIER } to CodenameParameter,
            { Incremental.IDENTIFIER } to IncrementalLambda,
            { SecurityPatch.IDENTIFIER } to SecurityPatchProvider(),
            { Density.IDENTIFIER } to DensityParameterProvider(application),
            { DensityDpi.IDENTIFIER } to { DensityDpi(application) },
            { ScaledDensity.IDENTIFIER } to ScaledDensityParameterFactory(application),
            { Ydpi.IDENTIFIER } to YdpiLambda(application),
            { GetExternalStorageState.IDENTIFIER } to { GetExternalStorageState() },
            { GetAvailableLocales.IDENTIFIER } to { GetAvailableLocales(application) },
            { GetInstalledApplications.IDENTIFIER } to InstalledApplicationsLambda,
            { GetInstallerPackageName.IDENTIFIER } to { GetInstallerPackageName(application) },
            { GetSystemAvailableFeatures.IDENTIFIER } to SystemAvailableFeaturesParameterProvider(application),
            { GetSystemSharedLibraryNames.IDENTIFIER } to GetSystemSharedLibraryNamesProvider(application),
            { IsSafeMode.IDENTIFIER } to DeviceParametersDataVersion16IsSafeMode(application),
            { AirplaneModeRadios.IDENTIFIER } to AirplaneModeRadiosProvider(application),
            { ApplyRampingRinger.IDENTIFIER } to ApplyRampingRingerProvider(application),
            { AutoTime.IDENTIFIER } to AutoTimeParameterProvider(application),
            { DataRoaming.IDENTIFIER } to DeviceParametersDataVersion16DataRoaming(application),
            { DevelopmentSettingsEnabled.IDENTIFIER } to { DevelopmentSettingsEnabled(application) },
            { DeviceProvisioned.IDENTIFIER } to { DeviceProvisioned(application) },
            { TransitionAnimationScale.IDENTIFIER } to TransitionAnimationScaleProvider(application),
            { UsbMassStorageEnabled.IDENTIFIER } to { UsbMassStorageEnabled(application) },
            { WaitForDebugger.IDENTIFIER } to WaitForDebuggerProvider(application),
            { WifiNetworksAvailableNotificationOn.IDENTIFIER } to WifiNetworksAvailableNotificationOnLambda(application),
            { AccessibilityDisplayInversionEnabled.IDENTIFIER } to AccessibilityDisplayInversionParameter(application),
            { AllowedGeolocationOrigins.IDENTIFIER } to AllowedGeolocationOriginsParameterProvider(application),
            { AndroidId.IDENTIFIER } to AndroidIdProvider(application),
            { DefaultInputMethod.IDENTIFIER } to DefaultInputMethodProvider(application),
            { EnabledAccessibilityServices.IDENTIFIER } to { EnabledAccessibilityServices(application) },
            { EnabledInputMethods.IDENTIFIER } to { EnabledInputMethods(application) },
            { InputMethodSelectorVisibility.IDENTIFIER } to { InputMethodSelectorVisibility(application) },
            { InstallNonMarketApps.IDENTIFIER } to { InstallNonMarketApps(application) },
            { LocationMode.IDENTIFIER } to { LocationMode(application) },
            { RttCallingMode.IDENTIFIER } to { RttCallingMode(application) },
            { SecureFrpMode.IDENTIFIER } to SecureFrpModeLambda(application),
            { SkipFirstUseHints.IDENTIFIER } to FirstUseHintsParameter(application),
            { SysPropSettingVersion.IDENTIFIER } to SysPropSettingProvider.instance,
            { TtsDefaultPitch.IDENTIFIER } to TtsDefaultPitchProvider(application),
            { TtsDefaultRate.IDENTIFIER } to { TtsDefaultRate(application) },
            { TtsDefaultSynth.IDENTIFIER } to TtsDefaultSynthParameterFactory(application),
            { AccelerometerRotation.IDENTIFIER } to AccelerometerRotationLambda(application),
            { BluetoothDiscoverability.IDENTIFIER } to { BluetoothDiscoverability(application) },
            { BluetoothDiscoverabilityTimeout.IDENTIFIER } to bluetoothDiscoverabilityTimeoutProvider(application),
            { DtmfToneWhenDialing.IDENTIFIER } to DtmfToneProvider(application),
            { EndButtonBehaviour.IDENTIFIER } to DeviceParametersDataVersion16EndButtonBehaviour(application),
            { FontScale.IDENTIFIER } to FontScaleParameterFactory(application),
            { HapticFeedbackEnabled.IDENTIFIER } to { HapticFeedbackEnabled(application) },
            { MuteStreamsAffected.IDENTIFIER } to { MuteStreamsAffected(application) },
            { ScreenBrightness.IDENTIFIER } to ScreenBrightnessProvider(application),
            { ScreenOffTimeout.IDENTIFIER } to ScreenOffTimeoutProvider(application),
            { TextAutoPunctuate.IDENTIFIER } to TextAutoPunctuateProvider(application),
            { TextAutoReplace.IDENTIFIER } to TextAutoReplaceParameterFactory(application),
            { TextShowPassword.IDENTIFIER } to textShowPasswordProvider(application),
            { VibrateWhenRinging.IDENTIFIER } to VibrateWhenRingingParameter(application),
            { WebViewUserAgent.IDENTIFIER } to { WebViewUserAgent(application) }
        )
        // A LinkedHashMap keeps keys in the order they are first inserted, which here is the order
        // of the provider list minus skipped entries. If two pairs yielded the same identifier,
        // the later result would replace the earlier value while the key kept its first slot, so
        // at most one entry per identifier remains. For example, if the third and the ninth pair
        // both yielded one key, the map would hold the ninth pair's result in the slot the third
        // pair created. A plain HashMap would keep the same entries but lose this order.
        val deviceParameters = LinkedHashMap<String, DeviceParameterResult>()
        // Each pair is destructured into the identifier function and the factory. runCatching
        // catches any Throwable, which includes an error raised while a parameter class
        // initialises its IDENTIFIER, and getOrNull turns that failure into null. The identifier
        // functions are typed to return a non-null String, so null here only ever means a failure.
        // return@forEach ends just this iteration and moves to the next pair; it does not return
        // from get, so one unusable class drops only its own key while the remaining parameters
        // are still collected.
        providers.forEach { (identifierOf, provider) ->
            // A parameter whose class cannot build its identifier has no key to be reported under.
            val identifier = runCatching(identifierOf).getOrNull() ?: return@forEach
            // A restricted parameter is never read: only the reason lands in the device data.
            deviceParameters[identifier] = if (restrictedParameters?.contains(identifier) == true) {
                // Membership is decided by the given collection's own contains, and comparing with
                // == true makes a null block list mean that nothing is restricted. The factory is
                // not invoked in this branch, so the restricted parameter object is never even
                // constructed. Example: with restrictedParameters holding AndroidId.IDENTIFIER,
                // the map gets that key mapped to a Failure whose reason code is "RE01", while
                // every other key is read as usual. A blocked identifier still appears as a key,
                // so the receiver can tell a restricted parameter from one that is absent.
                DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.RESTRICTED)
            } else {
                // Creates a fresh parameter object through the factory and asks it for its result
                // straight away. The object itself is not kept, so the map holds only the
                // DeviceParameterResult, and whatever get() returns, Success or Failure, is stored
                // unchanged under the identifier. Because each factory builds a new object on
                // every call, calling this method twice reads the device twice rather than reusing
                // earlier values. The order in which these objects are created follows the
                // provider list, one after another, with none created ahead of its turn.
                provider().get()
            }
        }
        // The caller receives the mutable map itself and may add or remove entries afterwards
        // without touching any state of this class. Its size is the number of pairs whose
        // identifier resolved, less any repeated identifiers; blocked entries count toward it,
        // since they still get a key with a RESTRICTED failure. Every value is non-null, being
        // either the RESTRICTED failure built above or the object returned by a parameter's get().
        return deviceParameters
    }

    /**
     * Creates the [Density] device parameter on demand.
     */
    internal class DensityParameterProvider(private val application: Application) :
        Lambda<DeviceParameter>(0), () -> DeviceParameter {

        /**
         * Each call returns a fresh instance, and nothing is cached between calls.
         */
        override fun invoke(): DeviceParameter = Density(application)
    }

    /**
     * Creates the [BondedDevicesMac] device parameter on demand.
     */
    internal class BondedDevicesMacParameterProvider(private val application: Application) :
        Lambda<DeviceParameter>(0), () -> DeviceParameter {

        /**
         * No instance is kept, so repeated calls construct separate objects.
         */
        override fun invoke(): DeviceParameter = BondedDevicesMac(application)
    }

    /**
     * Creates the [GetSystemAvailableFeatures] device parameter on demand.
     */
    internal class SystemAvailableFeaturesParameterProvider(private val application: Application) :
        Lambda<DeviceParameter>(0), () -> DeviceParameter {

        /**
         * A new object comes back on every call, built from the same Application reference.
         */
        override fun invoke(): DeviceParameter = GetSystemAvailableFeatures(application)
    }

    /**
     * Creates the [AllowedGeolocationOrigins] device parameter on demand.
     */
    internal class AllowedGeolocationOriginsParameterProvider(private val application: Application) :
        Lambda<DeviceParameter>(0), () -> DeviceParameter {

        /**
         * Returns a new instance per call rather than reusing an earlier one.
         */
        override fun invoke(): DeviceParameter = AllowedGeolocationOrigins(application)
    }

    /**
     * Creates the [AutoTime] device parameter on demand.
     */
    internal class AutoTimeParameterProvider(private val application: Application) :
        Lambda<DeviceParameter>(0), () -> DeviceParameter {

        /**
         * Repeated calls produce distinct AutoTime objects, and no result is memoized.
         */
        override fun invoke(): DeviceParameter = AutoTime(application)
    }

    /**
     * Creates the [SimCarrierId] device parameter on demand.
     */
    internal class SimCarrierIdParameterProvider(private val application: Application) :
        Lambda<DeviceParameter>(0), () -> DeviceParameter {

        /**
         * Nothing is cached, so every invocation yields its own instance.
         */
        override fun invoke(): DeviceParameter = SimCarrierId(application)
    }
}
