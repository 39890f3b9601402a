package com.melrafen.pt.utils;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.MapperFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

public class JacksonUtil {
    /**
     * Unknown keys are skipped; key case is ignored, so that the upper-case keys of beans such as
     * AddSubjectForTrainerNew (getVALUE) match.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
            .configure(MapperFeature.ACCEPT_CASE_INSENSITIVE_PROPERTIES, true);

    public static <T> T json2pojo(String json, Class<T> clazz) throws Exception {
        return MAPPER.readValue(json, clazz);
    }
}
