/*
 * Filled by loginBoundRequest from the server's data object; absent fields become empty strings.
 */
package com.cynevel.sdk.game.channel;

/**
 * The server account a channel uid is bound to: mid (server user id), token and chead (avatar).
 */
public class VoSGLoginData {
    public String mid;
    public String token;
    public String chead;
}
