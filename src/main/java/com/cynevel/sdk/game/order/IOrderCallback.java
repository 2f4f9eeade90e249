/*
 * Told by OrderEventMrg whether the server accepted one pay event.
 */
package com.cynevel.sdk.game.order;

public interface IOrderCallback {
    void onCallback(boolean isSucc);
}
