package com.velrodor.sdk.market.codec;

import com.velrodor.taf.util.CompressUtils;

/**
 * Unpacks the buffer of a packet of type 103, which the quote servers send compressed.
 */
public final class PacketDecoder {

    private PacketDecoder() {
    }

    public static byte[] decode(byte[] buffer) {
        return CompressUtils.unzip(buffer);
    }
}
