package com.velrodor.taf.hash;

/**
 * The {@link Hasher} under the name of its algorithm.
 */
public final class MurmurHash extends Hasher {

    private MurmurHash() {
    }

    public static MurmurHash hash32() {
        return new MurmurHash();
    }
}
