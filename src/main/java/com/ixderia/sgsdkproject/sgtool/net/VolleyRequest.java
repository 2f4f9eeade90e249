/*
 * Callers pick one of two static senders. One is a GET whose map becomes a query string and whose
 * body arrives as text. The other is a form POST whose body the nested FormJsonRequest parses into
 * a JSONObject. Both turn caching off and add the request to the lazily made queue, so each send
 * returns at once and the answer comes later through the listener; a null listener drops it.
 */
package com.ixderia.sgsdkproject.sgtool.net;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Sends requests on one shared Volley queue, made on first use from the application context.
 * Volley delivers answers and errors on the main thread. Responses are never taken from the cache,
 * since the same URL is often sent again as a report.
 */
public class VolleyRequest {

    /**
     * One queue serves the whole process, made on first use by getRequestQueue.
     */
    private static RequestQueue sRequestQueue;

    /**
     * Synchronized so that two first calls from different threads cannot make two queues. The
     * application context keeps the queue from holding an Activity.
     */
    private static synchronized RequestQueue getRequestQueue(Context context) {
        if (sRequestQueue == null) {
            sRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return sRequestQueue;
    }

    /**
     * GET; params, when not null, are added to the URL as a query string.
     */
    public static void sendGetStringRequest(Context context, String url, Map<String, String> params,
                                            final IStringHttpListener listener) {
        StringRequest request = new StringRequest(Request.Method.GET, appendQuery(url, params),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (listener != null) {
                            listener.onResponse(response);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (listener != null) {
                            listener.onErrorResponse(error);
                        }
                    }
                });
        // With caching off the answer is neither stored nor looked up, so every send reaches the
        // server.
        request.setShouldCache(false);
        getRequestQueue(context).add(request);
    }

    /**
     * POST with params as form fields; the answer is parsed as a JSON object.
     */
    public static void sendPostJsonObjectRequest(Context context, String url, Map<String, String> params,
                                                 IJsonObjectHttpListener listener) {
        FormJsonRequest request = new FormJsonRequest(url, params, listener);
        request.setShouldCache(false);
        getRequestQueue(context).add(request);
    }

    private static String appendQuery(String url, Map<String, String> params) {
        // A null or empty map leaves the URL unchanged.
        if (params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        // '?' starts a new query and '&' extends an existing one, e.g. "/p?a=1" with b = "x y"
        // gives "/p?a=1&b=x+y".
        sb.append(url.indexOf('?') < 0 ? '?' : '&');
        boolean first = true;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (!first) {
                sb.append('&');
            }
            first = false;
            // Keys and values are both encoded, in the map's iteration order.
            sb.append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
        }
        return sb.toString();
    }

    private static String encode(String value) {
        // A null key or value becomes "", so it is sent as an empty parameter.
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /**
     * A POST whose form body comes from getParams and whose answer is a JSONObject. Success goes
     * through deliverResponse, and errors go to the listener handed to Request's constructor.
     */
    private static class FormJsonRequest extends Request<JSONObject> {

        private final Map<String, String> mParams;
        private final IJsonObjectHttpListener mListener;

        FormJsonRequest(String url, Map<String, String> params, final IJsonObjectHttpListener listener) {
            // The error path captures the listener in this anonymous class, because the
            // constructor must call super before the field can be set.
            super(Method.POST, url, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (listener != null) {
                        listener.onErrorResponse(error);
                    }
                }
            });
            mParams = params;
            mListener = listener;
        }

        @Override
        protected Map<String, String> getParams() {
            // Volley encodes this map as the form body, in UTF-8 by default; a null or empty map
            // sends no body.
            return mParams;
        }

        @Override
        protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
            try {
                // The charset comes from the Content-Type header, or UTF-8 when the header names
                // none.
                String text = new String(response.data,
                        HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
                // An answer that is not a JSON object, such as a JSON array or plain text, throws
                // JSONException and becomes a ParseError.
                return Response.success(new JSONObject(text),
                        HttpHeaderParser.parseCacheHeaders(response));
            } catch (UnsupportedEncodingException e) {
                return Response.error(new ParseError(e));
            } catch (JSONException e) {
                return Response.error(new ParseError(e));
            }
        }

        @Override
        protected void deliverResponse(JSONObject response) {
            // A null listener drops the parsed answer.
            if (mListener != null) {
                mListener.onResponse(response);
            }
        }
    }
}
