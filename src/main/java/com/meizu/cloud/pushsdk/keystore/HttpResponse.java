/*
 * Holds the status code and body text that HttpClient.performRequest reads; toString renders both
 * as JSON after a fixed prefix.
 */
package com.meizu.cloud.pushsdk.keystore;

import apkmanager.stringen.v1.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpResponse {
    private final int responseCode;
    private final String body;

    public HttpResponse(int respCode, String body) {
        this.responseCode = respCode;
        this.body = body;
    }

    @Override
    public String toString() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringDecoder._se_v1("").intern(), responseCode);
            // org.json's put with a null value removes the key, so a null body is left out of the
            // output.
            jsonObject.put(StringDecoder._se_v1("").intern(), body);
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
        return StringDecoder._se_v1("").intern() + jsonObject.toString();
    }
}
