/*
 * Wraps an API answer. data stays an untyped JsonElement, so each caller parses it into its own
 * type.
 */
package com.belviza.tvmall.entity;

import com.google.gson.JsonElement;

/**
 * The server's envelope: code 0 means data holds the answer.
 */
public class ResponseJson {

    private int code;
    private JsonElement data;

    public int getCode() {
        return code;
    }

    public JsonElement getData() {
        return data;
    }
}
