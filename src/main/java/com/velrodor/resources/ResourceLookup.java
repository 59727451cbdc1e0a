package com.velrodor.resources;

/**
 * Reads a field of the generated R (com.velrodor.advisor.R, which holds the same ids as every R
 * package of the build) by type and name; 0 when the build has no such resource.
 */
public final class ResourceLookup {

    private ResourceLookup() {
    }

    public static int id(String type, String name) {
        try {
            return Class.forName("com.velrodor.advisor.R$" + type).getField(name).getInt(null);
        } catch (Exception e) {
            return 0;
        }
    }
}
