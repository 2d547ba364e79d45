/*
 * Volley request that decodes the response body and hands the text to a ResponseParser. A
 * successful 200 gzip body is inflated first, then decoded with the charset from the response
 * headers, defaulting to utf-8. The parsed value is returned together with cache metadata from the
 * headers. A parse failure or an unknown charset becomes a Volley ParseError, and the parsed value
 * reaches the success listener through deliverResponse.
 */
package com.belviza.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.belviza.log.Logger;
import com.belviza.util.GzipUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

class NetworkRequest<T> extends Request<T> {

    private Response.Listener<T> listener;

    private ResponseParser<T> parser;

    private Map<String, String> headers;

    private String body;

    NetworkRequest(int method, String url, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    void setParser(ResponseParser<T> parser) {
        this.parser = parser;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {

        // Stays null unless gzip inflation succeeds, and null means the raw response.data is
        // decoded.
        byte[] responseBytes = null;

        // Decompression is tried only when response.statusCode is 200 and Content-Encoding is gzip.
        // Otherwise, or when decompression throws, the raw response.data is decoded.
        if (response.statusCode == HttpURLConnection.HTTP_OK) {
            try {
                String contentEnc = response.headers.get("Content-Encoding");
                if ("gzip".equalsIgnoreCase(contentEnc)) {
                    Logger.debug("NetworkRequest", "Response data size : " + (response.data == null ? 0 : response.data.length));
                    responseBytes = GzipUtils.decompress(response.data);
                    Logger.debug("NetworkRequest", "Uncompress data size : " + (responseBytes == null ? 0 : responseBytes.length));
                }
            } catch (IOException e) {
                Logger.error("NetworkRequest", "", e);
            }
        }

        try {
            // Reads the charset from the Content-Type header and falls back to utf-8 when none is
            // named.
            String charset = HttpHeaderParser.parseCharset(response.headers, PROTOCOL_CHARSET);
            String data = new String(responseBytes == null ? response.data : responseBytes, charset);
            // The parser's own ParseError is a checked type of this package. It is caught below
            // and wrapped in Volley's class of the same name, which is why the Volley class is
            // written out in full.
            return Response.success(parser.parse(response, data), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new com.android.volley.ParseError(e));
        } catch (ParseError parseError) {
            return Response.error(new com.android.volley.ParseError(parseError));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        // Receives the value parsed in parseNetworkResponse, after Volley hands it back for
        // delivery.
        listener.onResponse(response);
    }

    /**
     * New headers are merged into any already set. Even a null map creates an empty one, so getHeaders()
     * stops returning null after this call.
     */
    void setHeaders(Map<String, String> headers) {
        // RequestBuilder.build always calls this method, so a request made by the builder never
        // returns null from getHeaders. Entries are copied into a private map, so later changes to
        // the caller's map do not reach the request.
        if (this.headers == null)
            this.headers = new HashMap<>();
        if (headers != null)
            this.headers.putAll(headers);
    }

    @Override
    public void deliverError(VolleyError error) {
        super.deliverError(error);
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }

    void setBody(String body) {
        this.body = body;
    }

    /**
     * The same charset is used to encode the body and as the default for decoding the response.
     */
    final static String PROTOCOL_CHARSET = "utf-8";

    @Override
    public byte[] getBody() {
        try {
            // A null body gives a null byte array, meaning the request carries no body.
            return body == null ? null : body.getBytes(PROTOCOL_CHARSET);
        } catch (UnsupportedEncodingException uee) {
            VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", body, PROTOCOL_CHARSET);
            return null;
        }
    }
}
