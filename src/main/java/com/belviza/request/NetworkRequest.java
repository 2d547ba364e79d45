package com.belviza.request;

import com.android.volley.ab;
import com.android.volley.ac;
import com.android.volley.m;
import com.android.volley.o;
import com.android.volley.p;
import com.android.volley.toolbox.j;
import com.android.volley.u;
import com.android.volley.v;
import com.android.volley.w;
import com.belviza.log.Logger;
import com.belviza.util.GzipUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * Hands body parsing to the ResponseParser and sends optional headers and a string body encoded as
 * utf-8.
 */
class NetworkRequest<T> extends p<T> {

    private w<T> listener;

    private ResponseParser<T> parser;

    private Map<String, String> headers;

    private String body;

    NetworkRequest(int method, String url, w<T> listener, v errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    void setParser(ResponseParser<T> parser) {
        this.parser = parser;
    }

    @Override
    protected u<T> a(m response) {

        byte[] responseBytes = null;

        // Decompression is tried only when response.a is 200 and Content-Encoding is gzip.
        // Otherwise, or when decompression throws, the raw response.b is decoded.
        if (response.a == 200) {
            try {
                String contentEnc = response.c.get("Content-Encoding");
                if ("gzip".equalsIgnoreCase(contentEnc)) {
                    Logger.debug("NetworkRequest", "Response data size : " + (response.b == null ? 0 : response.b.length));
                    responseBytes = GzipUtils.decompress(response.b);
                    Logger.debug("NetworkRequest", "Uncompress data size : " + (responseBytes == null ? 0 : responseBytes.length));
                }
            } catch (IOException e) {
                Logger.error("NetworkRequest", "", e);
            }
        }

        try {
            String charset = j.a(response.c, PROTOCOL_CHARSET);
            String data = new String(responseBytes == null ? response.b : responseBytes, charset);
            // setParser must have been called before the response arrives, because a null parser
            // is not checked here.
            return u.a(parser.parse(response, data), j.a(response));
        } catch (UnsupportedEncodingException e) {
            return u.a(new o(e));
        } catch (ParseError parseError) {
            return u.a(new o(parseError));
        }
    }

    @Override
    protected void a(T response) {
        listener.a(response);
    }

    /**
     * New headers are merged into any already set. Even a null map creates an empty one, so h()
     * stops returning null after this call.
     */
    void setHeaders(Map<String, String> headers) {
        if (this.headers == null)
            this.headers = new HashMap<>();
        if (headers != null)
            this.headers.putAll(headers);
    }

    @Override
    public void b(ab error) {
        super.b(error);
    }

    @Override
    public Map<String, String> h() {
        return headers;
    }

    void setBody(String body) {
        this.body = body;
    }

    final static String PROTOCOL_CHARSET = "utf-8";

    @Override
    public byte[] p() {
        try {
            // A null body yields null rather than an empty array.
            return body == null ? null : body.getBytes(PROTOCOL_CHARSET);
        } catch (UnsupportedEncodingException uee) {
            ac.d("Unsupported Encoding while trying to get the bytes of %s using %s", body, PROTOCOL_CHARSET);
            return null;
        }
    }
}
