/*
 * Turns a PlatformInfo device and app snapshot into a PLATFORM Context, whose metadata comes from
 * TraacParsingUtils.objectToTraacMetadata.
 */
package com.dortevan.traac.catalog.android;

import com.dortevan.traac.model.Context;
import com.dortevan.traac.model.ContextType;
import com.dortevan.traac.providers.TraacParsingUtils;
import com.dortevan.traac.trackers.AnalyticsTracker;

import org.json.JSONException;

@SuppressWarnings("WeakerAccess")
public final class ContextsAndroid {

    private ContextsAndroid() {
    }

    /**
     * JSONException is declared for the metadata conversion step, since createPhoneInfo declares
     * no checked exceptions.
     */
    public static Context createPlatformContext(android.content.Context context, String appName, int appVersionNumber,
                                                String appReleaseName, String appFlavour) throws JSONException {
        // createPhoneInfo takes the release name before the version number, the reverse of this
        // method's order; the SDK build string is fixed here.
        PlatformInfo platformInfo = PlatformInfo.createPhoneInfo(context, appName, appReleaseName,
                appVersionNumber, appFlavour, "2.0.4", AnalyticsTracker.MODEL_VERSION);
        return Context.builder(ContextType.PLATFORM)
                .metadata(TraacParsingUtils.objectToTraacMetadata(platformInfo))
                .build();
    }
}
