/*
 * Builds a multipart/form-data upload body for Volley and hands the raw reply to a listener.
 * getBody writes one part for each non-null text field from getParams, then one octet-stream part
 * for each DataPart from getByteData, then the closing boundary. getBodyContentType advertises the
 * same boundary, which lets the server split the parts. Subclasses supply the fields and the files
 * by overriding those two methods.
 */
package com.pelberel.railway2;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * A Volley request whose body is multipart/form-data: the text fields of getParams() and the file
 * parts of getByteData(). The listener receives the raw NetworkResponse.
 */
public class VolleyMultipartRequest extends Request<NetworkResponse> {

    /**
     * Fixed once per request from the clock in milliseconds; the content type and every delimiter
     * in the body must use this same value.
     */
    private final String boundary = "volley-" + System.currentTimeMillis();
    private final Response.Listener<NetworkResponse> listener;

    public VolleyMultipartRequest(int method, String url, Response.Listener<NetworkResponse> listener,
                                  Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    /** File parts by field name; none unless a subclass overrides it. */
    protected Map<String, DataPart> getByteData() throws AuthFailureError {
        return null;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + boundary;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            // Volley's default getParams returns null, hence the null check.
            Map<String, String> params = getParams();
            if (params != null) {
                for (Map.Entry<String, String> field : params.entrySet()) {
                    // a field that the screen never filled (null) is left out
                    if (field.getValue() != null) {
                        // With boundary volley-5 and field a=1, this writes --volley-5, a
                        // Content-Disposition line naming a, a blank line, then 1 and CRLF.
                        write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\""
                                + field.getKey() + "\"\r\n\r\n" + field.getValue() + "\r\n");
                    }
                }
            }
            Map<String, DataPart> files = getByteData();
            if (files != null) {
                for (Map.Entry<String, DataPart> file : files.entrySet()) {
                    write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + file.getKey()
                            + "\"; filename=\"" + file.getValue().fileName
                            + "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
                    // The file's bytes follow the headers unchanged, so content must not be null.
                    out.write(file.getValue().content);
                    write(out, "\r\n");
                }
            }
            // The closing delimiter with its two trailing dashes marks the last part; without it
            // the body is not a complete multipart message.
            write(out, "--" + boundary + "--\r\n");
        } catch (IOException e) {
            // The writes only declare IOException through OutputStream.write(byte[]). getBody may
            // throw only AuthFailureError, so the exception is rethrown unchecked.
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String text) throws IOException {
        out.write(text.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        // The response is not parsed: the whole NetworkResponse (status, headers and bytes) is
        // passed on, with a cache entry built from its headers.
        return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(NetworkResponse response) {
        listener.onResponse(response);
    }

    /** One file part: the name it is uploaded under and its bytes. */
    public static class DataPart {
        public String fileName;
        public byte[] content;

        /**
         * Keeps the given array itself, so any later change to it changes the uploaded bytes.
         */
        public DataPart(String fileName, byte[] content) {
            this.fileName = fileName;
            this.content = content;
        }
    }
}
