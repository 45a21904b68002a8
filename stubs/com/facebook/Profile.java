// Stand-in for Facebook sign-in: the signed-in account's profile.
package com.facebook;

public class Profile {
    private static Profile current;
    private final String name;

    /**
     * Holds only a name; the SDK's Profile also carries an id, the parts of the name and a link.
     */
    public Profile(String name) {
        this.name = name;
    }

    public static Profile getCurrentProfile() {
        return current;
    }

    public static void setCurrentProfile(Profile profile) {
        current = profile;
    }

    public String getName() {
        return name;
    }
}
