/*
 * Order ids and pay-event reporting for a channel. packPayParams stamps the order id and records
 * the user, packPayEventData turns the PayParams into a form, and sendPayEvent queues that form
 * with a status. Only the queue head has a request in flight; its answer removes it and starts the
 * next, so events reach the server one at a time.
 */
package com.cynevel.sdk.game.order;

import android.content.Context;

import com.android.volley.VolleyError;
import com.cynevel.sdk.plugin.pay.PayParams;
import com.cynevel.sdk.utils.SGDebug;
import com.ixderia.sgsdkproject.sgtool.net.IJsonObjectHttpListener;
import com.ixderia.sgsdkproject.sgtool.net.VolleyRequest;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Random;

/**
 * Order events of a channel pay: gives each pay an SDK order id and reports its status ("0"
 * created, "1" paid, "2" failed) to the SDK server.
 */
public class OrderEventMrg {

    private final Context mContext;
    private final String mUrlNickname;
    /**
     * Shared by all orders: packPayEventData reports the user given to the latest packPayParams
     * call.
     */
    private String mUserId = "";
    private final Random mRandom = new Random();
    /**
     * The head is the event whose request is in flight; the rest wait their turn.
     */
    private final LinkedList<Runnable> mQueue = new LinkedList<Runnable>();

    public OrderEventMrg(Context pContext, String pUrlNickname) {
        mContext = pContext;
        mUrlNickname = pUrlNickname;
    }

    /** Sets a new SDK order id on pPayParams and keeps the user the events are sent for. */
    public void packPayParams(PayParams pPayParams, String pUserId) {
        mUserId = pUserId == null ? "" : pUserId;
        // Current milliseconds followed by four zero-padded random digits: a time of 12345 and a
        // draw of 42 give "123450042".
        pPayParams.setSdkOrderId(System.currentTimeMillis() + String.format("%04d", mRandom.nextInt(10000)));
    }

    /**
     * Call packPayParams first, or order_id is null and uid empty; unset text fields appear as the
     * string "null".
     */
    public Map<String, String> packPayEventData(PayParams pPayParams) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("order_id", pPayParams.getSdkOrderId());
        data.put("uid", mUserId);
        data.put("product_id", String.valueOf(pPayParams.getProductId()));
        data.put("product_name", String.valueOf(pPayParams.getProductName()));
        data.put("price", String.valueOf(pPayParams.getPrice()));
        data.put("notify_url", String.valueOf(pPayParams.getPayNotifyUrl()));
        data.put("pay_type", OrderEventUtils.getPayType());
        data.put("urlNickname", mUrlNickname);
        return data;
    }

    /**
     * Posts the event with its status; pCallback (may be null) gets whether the server took it
     * (answer code 0). Events go one at a time, so the server gets them in the order sent.
     */
    public void sendPayEvent(String url, Map<String, String> params, final String status, final IOrderCallback pCallback) {
        // Copied so the caller's map is left unchanged and the same map can be reused with another
        // status.
        final Map<String, String> form = new HashMap<String, String>(params);
        form.put("status", status);
        final String eventUrl = url;
        mQueue.add(new Runnable() {
            @Override
            public void run() {
                VolleyRequest.sendPostJsonObjectRequest(mContext, eventUrl, form, new IJsonObjectHttpListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        SGDebug.d("pay event " + status + " -> " + response);
                        answer(pCallback, response.optInt("code", -1) == 0);
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        SGDebug.d("pay event " + status + " failed: " + error);
                        answer(pCallback, false);
                    }
                });
            }
        });
        // A size of one means nothing was in flight, so this event starts now; otherwise the
        // running event's answer will start it.
        if (mQueue.size() == 1) {
            mQueue.peek().run();
        }
    }

    // Runs on the UI thread (Volley's delivery): answers, then starts the next queued event.
    private void answer(IOrderCallback pCallback, boolean isSucc) {
        // The finished event is removed before the next one starts, so the next one becomes the
        // head.
        mQueue.poll();
        if (pCallback != null) {
            pCallback.onCallback(isSucc);
        }
        if (!mQueue.isEmpty()) {
            mQueue.peek().run();
        }
    }
}
