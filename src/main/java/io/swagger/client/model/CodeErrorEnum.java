/*
 * Maps the string in an error body's code to one of two constants, through a Gson adapter that
 * reads and writes each constant's value text.
 */
package io.swagger.client.model;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * CodeError: the codes of the error bodies ({"code": ..., "message": ...}) that the app tells
 * apart; AppException.getCode() carries them.
 */
public class CodeErrorEnum {

    @JsonAdapter(CodeEnum.Adapter.class)
    public enum CodeEnum {
        CREDENTIAL_ERROR("CREDENTIAL_ERROR"),
        TREATMENT_NOT_FOUND("TREATMENT_NOT_FOUND");

        private String value;

        CodeEnum(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        @Override
        public String toString() {
            return String.valueOf(value);
        }

        /**
         * Linear scan over the constants comparing value text exactly and case-sensitively; any
         * other string, such as "credential_error", yields null instead of an exception, so
         * callers must check for null.
         */
        public static CodeEnum fromValue(String text) {
            for (CodeEnum b : CodeEnum.values()) {
                if (String.valueOf(b.value).equals(text)) {
                    return b;
                }
            }
            return null;
        }

        public static class Adapter extends TypeAdapter<CodeEnum> {
            @Override
            public void write(final JsonWriter jsonWriter, final CodeEnum enumeration) throws IOException {
                jsonWriter.value(enumeration.getValue());
            }

            @Override
            public CodeEnum read(final JsonReader jsonReader) throws IOException {
                // The JSON token must be a string; its text goes straight to fromValue, so an
                // unknown code deserializes as null.
                String value = jsonReader.nextString();
                return CodeEnum.fromValue(String.valueOf(value));
            }
        }
    }
}
