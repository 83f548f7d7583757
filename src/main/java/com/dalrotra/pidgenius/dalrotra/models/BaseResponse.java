/*
 * Generic Gson shape of a service reply, with the element type chosen by each caller.
 */
package com.dalrotra.pidgenius.dalrotra.models;

import java.util.List;

/**
 * Reply of the translation service: {"payload": {"content": [...]}}.
 */
public class BaseResponse<T> {

    private Payload<T> payload;

    public Payload<T> getPayload() {
        return payload;
    }

    public static class Payload<T> {

        /**
         * Gson leaves this null when the reply has no content field.
         */
        private List<T> content;

        public List<T> getContent() {
            return content;
        }
    }
}
