/*
 * Implemented by callers of VolleyRequest.sendGetStringRequest; one of the two methods runs for
 * each request.
 */
package com.ixderia.sgsdkproject.sgtool.net;

import com.android.volley.VolleyError;

/**
 * Result of a request whose answer is read as text. Called on the main thread.
 */
public interface IStringHttpListener {

    void onResponse(String response);

    void onErrorResponse(VolleyError error);
}
