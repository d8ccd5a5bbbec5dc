/*
 * Collects a snapshot of the device, its OS and the host app into a Serializable value whose JSON
 * keys come from @JsonProperty annotations. createPhoneInfo queries each source in turn: package
 * features by reflection, secure settings, display metrics, telephony, locale, Bluetooth features
 * and Play Services. It guards most lookups with try/catch and hands a string to the nested
 * builder only when it is non-empty. A failed or empty lookup therefore leaves its field null, 0
 * or false. The builder then passes every field to the private constructor in one call.
 */
package com.dortevan.traac.catalog.android;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.io.Serializable;
import java.lang.reflect.Method;

@SuppressWarnings("WeakerAccess")
final class PlatformInfo implements Serializable {
    /**
     * The same value fills both the os and traac-sdk fields.
     */
    public static final String PLATFORM = "Android";
    /**
     * The annotation, not the field name, sets the output key, so renaming a field leaves the key
     * unchanged.
     */
    @JsonProperty("os")
    private String platform;
    @JsonProperty("traac-sdk")
    private String sdk;
    @JsonProperty("app-flavour")
    private String appFlavour;
    @JsonProperty("distinct-id")
    private String deviceId;
    @JsonProperty("app-name")
    private String appName;
    /**
     * Always set from the caller, even when it is 0.
     */
    @JsonProperty("app-version")
    private int appVersionNumber;
    @JsonProperty("app-release")
    private String appReleaseName;
    @JsonProperty("device-type")
    private String deviceType;
    @JsonProperty("device-model")
    private String deviceModel;
    @JsonProperty("os-version")
    private String osVersion;
    @JsonProperty("carrier")
    private String carrierName;
    /**
     * Raw pixel sizes from DisplayMetrics, 0 when the metrics lookup threw.
     */
    @JsonProperty("screen-width")
    private int screenWidth;
    @JsonProperty("screen-height")
    private int screenHeight;
    @JsonProperty("country")
    private String country;
    @JsonProperty("manufacturer")
    private String manufacturer;
    @JsonProperty("traac-sdk-version")
    private String traacBuild;
    @JsonProperty("traac-model-version")
    private String traacModelVersion;
    /**
     * One of "ble", "classic" or "none".
     */
    @JsonProperty("bluetooth-version")
    private String bluetoothVersion;
    @JsonProperty("brand")
    private String brand;
    /**
     * Stays false when the reflective feature lookup fails or returns null.
     */
    @JsonProperty("has-nfc")
    private boolean hasNfc;
    @JsonProperty("has-telephone")
    private boolean hasTelephone;
    @JsonProperty("model")
    private String model;
    /**
     * Taken from DisplayMetrics.densityDpi, for example 420 on a dense phone screen, or 0 on
     * failure.
     */
    @JsonProperty("screen-dpi")
    private int screenDpi;
    /**
     * One of the fixed labels from getGooglePlayServices, such as "available" or "not included".
     */
    @JsonProperty("google-play-services")
    private String googlePlayServices;

    /**
     * The parameter order differs from both the field and builder orders. Many adjacent parameters
     * share a type, so build() must pass arguments in exactly this order, because a swap would
     * still compile.
     */
    private PlatformInfo(String deviceId, String appName, String appFlavour, String appReleaseName,
                         int appVersionNumber, String deviceModel, String model, String manufacturer, String brand,
                         String deviceType, String osVersion, String carrierName, int screenWidth, int screenHeight,
                         int screenDpi, String platform, String country, String sdk, String traacBuild,
                         String traacModelVersion, String bluetoothVersion, boolean hasNfc, boolean hasTelephone,
                         String googlePlayServices) {
        this.deviceId = deviceId;
        this.appName = appName;
        this.appFlavour = appFlavour;
        this.appReleaseName = appReleaseName;
        this.appVersionNumber = appVersionNumber;
        this.deviceModel = deviceModel;
        this.deviceType = deviceType;
        this.osVersion = osVersion;
        this.carrierName = carrierName;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.platform = platform;
        this.country = country;
        this.manufacturer = manufacturer;
        this.sdk = sdk;
        this.traacBuild = traacBuild;
        this.traacModelVersion = traacModelVersion;
        this.bluetoothVersion = bluetoothVersion;
        this.brand = brand;
        this.hasNfc = hasNfc;
        this.hasTelephone = hasTelephone;
        this.model = model;
        this.screenDpi = screenDpi;
        this.googlePlayServices = googlePlayServices;
    }

    /**
     * Each call gives a fresh builder with every field at its default.
     */
    static PlatformInfoBuilder builder() {
        return new PlatformInfoBuilder();
    }

    /**
     * Each section below reads one source and sets a builder value only when the result is usable;
     * exceptions in the guarded sections are swallowed, so one failing source does not stop the
     * rest.
     */
    public static PlatformInfo createPhoneInfo(Context context, String appName, String appReleaseName,
                                               int appVersionNumber, String appFlavour, String traacBuild,
                                               String traacModelVersion) {
        PlatformInfoBuilder builder = PlatformInfo.builder();
        try {
            PackageManager manager = context.getPackageManager();
            // The feature check is looked up by reflection; any exception, including from invoke,
            // skips both flags and leaves them false.
            Method m = manager.getClass().getMethod("hasSystemFeature", String.class);
            if (m != null) {
                // invoke returns a boxed Boolean, and the null checks below keep a null from being
                // unboxed.
                Boolean hasNfc = (Boolean) m.invoke(manager, "android.hardware.nfc");
                Boolean hasTelephone = (Boolean) m.invoke(manager, "android.hardware.telephony");
                if (hasNfc != null) {
                    builder.hasNfc(hasNfc);

                }
                if (hasTelephone != null) {
                    builder.hasTelephone(hasTelephone);
                }
            }
        } catch (Exception ignore) {
        }

        builder.platform(PLATFORM);
        builder.sdk(PLATFORM);
        if (!TextUtils.isEmpty(appFlavour)) {
            builder.appFlavour(appFlavour);
        }

        // device id
        String id = null;
        try {
            // The secure-settings ID; if the read fails or is empty, deviceId stays null.
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception ignore) {
        }

        if (!TextUtils.isEmpty(id)) {
            builder.deviceId(id);
        }

        // app name
        if (!TextUtils.isEmpty(appName)) {
            builder.appName(appName);
        }

        //app version number
        builder.appVersionNumber(appVersionNumber);

        // app release name
        if (!TextUtils.isEmpty(appReleaseName)) {
            builder.appReleaseName(appReleaseName);
        }

        // device type
        String deviceType = null;
        try {
            // 600 is compared against the smallest screen side in dp, so the type does not change
            // with rotation.
            if (isTabletIfDpiBiggerThan(context, 600))
                deviceType = "Tablet";
            else
                deviceType = "Phone";
        } catch (Exception ignore) {
        }
        // deviceType is null only when the tablet check threw.
        if (!TextUtils.isEmpty(deviceType)) {
            builder.deviceType(deviceType);
        }

        // hardware model
        String deviceModel = Build.DEVICE;
        if (!TextUtils.isEmpty(deviceModel)) {
            builder.deviceModel(deviceModel);
        }

        // os version
        String osVersion = null;
        try {
            osVersion = String.valueOf(Build.VERSION.RELEASE);
        } catch (Exception ignore) {
        }
        if (!TextUtils.isEmpty(osVersion)) {
            builder.osVersion(osVersion);
        }

        // carrier name
        String carrier = null;
        try {
            // If getCarrier throws, carrier stays null and the field is left unset; otherwise the
            // "Unknown" fallback keeps it non-empty.
            carrier = getCarrier(context);
        } catch (Exception ignore) {
        }

        if (!TextUtils.isEmpty(carrier)) {
            builder.carrierName(carrier);
        }

        // screen size
        int screenWidth = 0;
        int screenHeight = 0;
        int screenDpi = 0;
        // If reading the metrics fails part way, the values read so far are kept, and the rest
        // stay 0.
        try {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            screenWidth = metrics.widthPixels;
            screenHeight = metrics.heightPixels;
            screenDpi = metrics.densityDpi;
        } catch (Exception ignore) {
        }
        // Unlike the string fields, the ints are set even when they are 0.
        builder.screenWidth(screenWidth)
                .screenHeight(screenHeight)
                .screenDpi(screenDpi);

        // country
        String country = null;
        try {
            // A three-letter code from the app's configured locale, for example "USA" for
            // Locale.US; lookup errors leave country unset.
            country = getIso3Country(context);
        } catch (Exception ignore) {
        }
        if (!TextUtils.isEmpty(country)) {
            builder.country(country);
        }

        String manufacturer = Build.MANUFACTURER;
        if (!TextUtils.isEmpty(manufacturer)) {
            builder.manufacturer(manufacturer);
        }

        String brand = Build.BRAND;
        if (!TextUtils.isEmpty(brand)) {
            builder.brand(brand);
        }

        String model = Build.MODEL;
        if (!TextUtils.isEmpty(model)) {
            builder.model(model);
        }

        // This call has no try block, so an exception from the package manager here leaves
        // createPhoneInfo without a result.
        String bluetoothVersion = getBluetoothVersion(context);
        if (!TextUtils.isEmpty(bluetoothVersion)) {
            builder.bluetoothVersion(bluetoothVersion);
        }

        // getGooglePlayServices catches every Throwable and always returns a label, so this field
        // is set on each run that reaches here.
        String googlePlayServices = getGooglePlayServices(context);
        if (!TextUtils.isEmpty(googlePlayServices)) {
            builder.googlePlayServices(googlePlayServices);
        }

        if (!TextUtils.isEmpty(traacBuild)) {
            builder.traacBuild(traacBuild);
        }

        if (!TextUtils.isEmpty(traacModelVersion)) {
            // The setter is named modelVersion but fills traacModelVersion.
            builder.modelVersion(traacModelVersion);
        }

        // Any value left unset keeps the builder default: null, 0 or false.
        return builder.build();
    }

    /**
     * Low-energy support is checked first, so a device that reports both features gets "ble".
     */
    public static String getBluetoothVersion(Context context) {
        if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            return "ble";
        } else if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH)) {
            return "classic";
        } else {
            return "none";
        }

    }

    /**
     * Pull the carrier name from the device, or "Unknown" if there is none.
     */
    private static String getCarrier(Context context) {
        // The network operator name takes priority; the SIM operator name is only consulted when
        // the network name is null or empty.
        TelephonyManager telMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String carrier = telMgr.getNetworkOperatorName();
        if (TextUtils.isEmpty(carrier))
            carrier = telMgr.getSimOperatorName();
        if (TextUtils.isEmpty(carrier))
            carrier = "Unknown";

        return carrier;
    }

    /**
     * Maps the availability code to a label. The RuntimeException catch must come before the
     * Throwable one, which would otherwise absorb it. Errors such as NoClassDefFoundError, when
     * the Play Services classes are not on the classpath, give "not included".
     */
    public static String getGooglePlayServices(Context context) {
        try {
            int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
            switch (resultCode) {
                case ConnectionResult.SUCCESS:
                    return "available";
                case ConnectionResult.SERVICE_MISSING:
                    return "missing";
                case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
                    return "out of date";
                case ConnectionResult.SERVICE_DISABLED:
                    return "disabled";
                case ConnectionResult.SERVICE_INVALID:
                    return "invalid";
                // Any result code not listed above, including newer ones, becomes "unknown".
                default:
                    return "unknown";
            }
        } catch (RuntimeException exception) {
            return "not configured";

        } catch (Throwable t) {
            return "not included";
        }
    }

    private static String getIso3Country(Context context) {
        // The country comes from the configured locale, not from the SIM or the network.
        return context.getResources().getConfiguration().locale.getISO3Country();
    }

    /**
     * Checks whether the smallest screen width, in dp, is at least the given size.
     *
     * @param context    app context
     * @param screenSize define what screen size the tablet tends to have
     * @return true if you were in tablet size
     */
    private static boolean isTabletIfDpiBiggerThan(Context context, int screenSize) {
        // Uses the shorter side, so the orientation doesn't matter. For example, 1200 px at density
        // 2.0 is 600 dp, a tablet because the test is >=; 1080 px at 2.625 is about 411 dp, a
        // phone, in landscape as well.
        float widthDp = Math.min(context.getResources().getDisplayMetrics().widthPixels, context.getResources().getDisplayMetrics().heightPixels) / context.getResources().getDisplayMetrics().density;
        // The test is inclusive, so a smallest width of exactly 600 dp counts as a tablet.
        return widthDp >= screenSize;
    }

    /**
     * A mutable builder with chained setters; a later call to the same setter overwrites the
     * earlier value, and build() can be called more than once, giving a new PlatformInfo each
     * time.
     */
    public static class PlatformInfoBuilder {
        private String appFlavour;
        private String appName;
        private String appReleaseName;
        private int appVersionNumber;
        private String bluetoothVersion;
        private String brand;
        private String carrierName;
        private String country;
        private String deviceId;
        private String deviceModel;
        private String deviceType;
        private String googlePlayServices;
        private boolean hasNfc;
        private boolean hasTelephone;
        private String manufacturer;
        private String model;
        private String osVersion;
        private String platform;
        private int screenDpi;
        private int screenHeight;
        private int screenWidth;
        private String sdk;
        private String traacBuild;
        private String traacModelVersion;

        PlatformInfoBuilder() {
        }

        public PlatformInfoBuilder appFlavour(String appFlavour) {
            this.appFlavour = appFlavour;
            return this;
        }

        public PlatformInfoBuilder appName(String appName) {
            this.appName = appName;
            return this;
        }

        public PlatformInfoBuilder appReleaseName(String appReleaseName) {
            this.appReleaseName = appReleaseName;
            return this;
        }

        public PlatformInfoBuilder appVersionNumber(int appVersionNumber) {
            this.appVersionNumber = appVersionNumber;
            return this;
        }

        public PlatformInfoBuilder bluetoothVersion(String bluetoothVersion) {
            this.bluetoothVersion = bluetoothVersion;
            return this;
        }

        public PlatformInfoBuilder brand(String brand) {
            this.brand = brand;
            return this;
        }

        /**
         * Passes the fields in the constructor's parameter order, which is not the order they are
         * declared in here.
         */
        public PlatformInfo build() {
            return new PlatformInfo(deviceId, appName, appFlavour, appReleaseName, appVersionNumber, deviceModel,
                    model, manufacturer, brand, deviceType, osVersion, carrierName, screenWidth, screenHeight,
                    screenDpi, platform, country, sdk, traacBuild, traacModelVersion, bluetoothVersion, hasNfc,
                    hasTelephone, googlePlayServices);
        }

        public PlatformInfoBuilder carrierName(String carrierName) {
            this.carrierName = carrierName;
            return this;
        }

        public PlatformInfoBuilder country(String country) {
            this.country = country;
            return this;
        }

        public PlatformInfoBuilder deviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public PlatformInfoBuilder deviceModel(String deviceModel) {
            this.deviceModel = deviceModel;
            return this;
        }

        public PlatformInfoBuilder deviceType(String deviceType) {
            this.deviceType = deviceType;
            return this;
        }

        public PlatformInfoBuilder googlePlayServices(String googlePlayServices) {
            this.googlePlayServices = googlePlayServices;
            return this;
        }

        public PlatformInfoBuilder hasNfc(boolean hasNfc) {
            this.hasNfc = hasNfc;
            return this;
        }

        public PlatformInfoBuilder hasTelephone(boolean hasTelephone) {
            this.hasTelephone = hasTelephone;
            return this;
        }

        public PlatformInfoBuilder manufacturer(String manufacturer) {
            this.manufacturer = manufacturer;
            return this;
        }

        public PlatformInfoBuilder model(String model) {
            this.model = model;
            return this;
        }

        /**
         * Its name differs from the field it writes, traacModelVersion, which the JSON key
         * "traac-model-version" comes from.
         */
        public PlatformInfoBuilder modelVersion(String traacModelVersion) {
            this.traacModelVersion = traacModelVersion;
            return this;
        }

        public PlatformInfoBuilder osVersion(String osVersion) {
            this.osVersion = osVersion;
            return this;
        }

        public PlatformInfoBuilder platform(String platform) {
            this.platform = platform;
            return this;
        }

        public PlatformInfoBuilder screenDpi(int screenDpi) {
            this.screenDpi = screenDpi;
            return this;
        }

        public PlatformInfoBuilder screenHeight(int screenHeight) {
            this.screenHeight = screenHeight;
            return this;
        }

        public PlatformInfoBuilder screenWidth(int screenWidth) {
            this.screenWidth = screenWidth;
            return this;
        }

        public PlatformInfoBuilder sdk(String sdk) {
            this.sdk = sdk;
            return this;
        }

        @Override
        public String toString() {
            // Reads the current builder fields without building a PlatformInfo, so it can be
            // called at any stage.
            return "coPlatformInfoBuilder(deviceId=" + deviceId + ", appName=" + appName + ", appFlavour=" + appFlavour
                    + ", appReleaseName=" + appReleaseName + ", appVersionNumber=" + appVersionNumber
                    + ", deviceModel=" + deviceModel + ", deviceType=" + deviceType + ", osVersion=" + osVersion
                    + ", carrierName=" + carrierName + ", screenWidth=" + screenWidth + ", screenHeight="
                    + screenHeight + ", platform=" + platform + ", country=" + country + ", manufacturer="
                    + manufacturer + ", traacBuild=" + traacBuild + ", traacModelVersion=" + traacModelVersion
                    + ", bluetoothVersion=" + bluetoothVersion + ", brand=" + brand + ", hasNfc=" + hasNfc
                    + ", hasTelephone=" + hasTelephone + ", model=" + model + ", screenDpi=" + screenDpi
                    + ", googlePlayServices=" + googlePlayServices + ")";
        }

        /**
         * ContextsAndroid passes the fixed build string through createPhoneInfo to this setter; an
         * empty value is never set.
         */
        public PlatformInfoBuilder traacBuild(String traacBuild) {
            this.traacBuild = traacBuild;
            return this;
        }
    }
}
