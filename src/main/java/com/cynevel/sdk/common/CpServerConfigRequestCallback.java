/*
 * Receiver for the cpConfig object of each accepted server answer, called from SGProxy's response
 * listener.
 */
package com.cynevel.sdk.common;

import com.cynevel.sdk.utils.json.KJSONObject;

/**
 * Gets each CP config that SGProxy fetches from the SDK server after it was registered.
 */
public interface CpServerConfigRequestCallback {
    void onCallback(KJSONObject pDataJSON);
}
