package com.dalrotra.pidgenius.dalrotra.models;

/**
 * Credentials of the service account, posted to the translation service's login.
 */
public class LoginBody {

    private String username;
    private String password;

    public LoginBody(String username, String password) {
        this.username = username;
        this.password = password;
    }
}
