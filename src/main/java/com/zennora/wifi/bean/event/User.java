package com.zennora.wifi.bean.event;

/**
 * The user's profile as the API keeps it.
 */
public class User {
    public String userName;
    /**
     * Fields missing from the API answer stay null.
     */
    public String telphone;
    public String name;
    public String address;
    public String university;
}
