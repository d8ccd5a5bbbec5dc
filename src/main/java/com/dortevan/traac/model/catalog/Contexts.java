package com.dortevan.traac.model.catalog;

import com.dortevan.traac.model.Context;
import com.dortevan.traac.model.ContextType;
import com.dortevan.traac.providers.TraacParsingUtils;

import java.util.Map;

import org.json.JSONObject;

/**
 * Both factories always build a PRODUCT context. They differ only in where the name:value pairs
 * come from, and TraacParsingUtils does the conversion to metadata.
 */
public final class Contexts {
    private Contexts() { }

    /**
     * Returns a product context with the given name:value pairs as metadata.
     */
    public static Context fromJsonObject(final JSONObject json) {
        return Context.builder(ContextType.PRODUCT)
                .metadata(TraacParsingUtils.jsonToTraacMetadata(json))
                .build();
    }

    /**
     * Returns a product context with the given name:value pairs as metadata.
     */
    public static Context fromMap(final Map<String, String> stringValueMap) {
        return Context.builder(ContextType.PRODUCT)
                .metadata(TraacParsingUtils.mapToTraacMetadata(stringValueMap))
                .build();
    }
}
