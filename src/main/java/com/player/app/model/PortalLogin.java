package com.player.app.model;

/**
 * A stored portal: its profile name and the server address, username and password, the last three
 * as encrypted text.
 */
public class PortalLogin {
    /**
     * UserInfoUpdateTask.load asks for the login stored under the ORT_PROFILE setting.
     */
    public String name;
    public String url;
    public String username;
    public String password;
}
