package com.velrodor.sdk.user.model;

/**
 * The route address the user service binds the account to.
 */
public class AddressInfo {
    public String address;
}
