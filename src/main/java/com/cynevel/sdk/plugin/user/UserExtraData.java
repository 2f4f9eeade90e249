package com.cynevel.sdk.plugin.user;

/**
 * Game data handed to every user plugin through UserProxy.submitExtraData. No plugin of this build
 * reads any of it.
 */
public class UserExtraData {
}
