package com.velrodor.sdk.user.model;

import java.util.List;

/**
 * The route addresses the account may choose from.
 */
public class AddressListInfo {
    public List<String> addresses;
}
