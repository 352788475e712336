package com.elnenex.elkashaf.Models;

/**
 * A scout as read from a "Users" node; field names must match database keys.
 */
public class ScoutModel {

    private String name;
    private String profileImageUrl;
    private boolean verified;

    /**
     * Firebase needs this no-argument constructor to map a "Users" node.
     */
    public ScoutModel() {
    }

    public String getName() {
        return name;
    }

    public String getProfileImageUrl() {
        return profileImageUrl;
    }

    public boolean isVerified() {
        return verified;
    }
}
