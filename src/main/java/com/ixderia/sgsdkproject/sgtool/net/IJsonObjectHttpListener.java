/*
 * Implemented by callers of VolleyRequest.sendPostJsonObjectRequest; one of the two methods runs
 * for each request.
 */
package com.ixderia.sgsdkproject.sgtool.net;

import com.android.volley.VolleyError;

import org.json.JSONObject;

/**
 * Result of a request whose answer is a JSON object. Called on the main thread; an answer that is
 * not a JSON object arrives at onErrorResponse as a ParseError.
 */
public interface IJsonObjectHttpListener {

    void onResponse(JSONObject response);

    void onErrorResponse(VolleyError error);
}
