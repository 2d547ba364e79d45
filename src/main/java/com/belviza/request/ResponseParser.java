/*
 * Turns a decoded response body into the result type, throwing ParseError on failure.
 */
package com.belviza.request;

import com.android.volley.NetworkResponse;

interface ResponseParser<T> {
    T parse(NetworkResponse networkResponse, String responseString) throws ParseError;
}
