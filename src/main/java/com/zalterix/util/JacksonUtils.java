/*
 * Shares a single ObjectMapper that ignores unknown JSON fields instead of failing. Its two
 * helpers read a string into a given class and write a value as a JSON string, and both pass
 * Jackson's IOException through.
 */
package com.zalterix.util;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

public class JacksonUtils {
    public static final ObjectMapper DEFAULT_MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    public static <T> T readAs(String json, Class<T> type) throws IOException {
        return DEFAULT_MAPPER.readValue(json, type);
    }

    public static String writeAsString(Object value) throws IOException {
        return DEFAULT_MAPPER.writeValueAsString(value);
    }
}
