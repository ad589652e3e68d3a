package com.selvatro.guaranteeclaim_android.utilities;

import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;

/**
 * Builds the Gson used to read server replies.
 */
public class GSONUtility {

    /**
     * A new GsonBuilder. Numbers read into an untyped value (APIResponse.data) keep their text, so
     * an id sent as the JSON number 12 reads back into a String field as "12", not "12.0", when
     * the data is written out and parsed again.
     */
    public static GsonBuilder createGsonBuilder() {
        return new GsonBuilder()
                .setObjectToNumberStrategy(ToNumberPolicy.LAZILY_PARSED_NUMBER);
    }
}
