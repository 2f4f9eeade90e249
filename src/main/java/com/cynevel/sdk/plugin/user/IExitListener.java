/*
 * Callback given to IUserPlugin.exit; it receives a map of text parameters.
 */
package com.cynevel.sdk.plugin.user;

import java.util.Map;

public interface IExitListener {
    void onExit(Map<String, String> pParams);
}
