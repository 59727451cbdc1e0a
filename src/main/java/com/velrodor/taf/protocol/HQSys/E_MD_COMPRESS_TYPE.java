/*
 * Int codes naming a compression choice, with 0 meaning none, so an unset int field reads as
 * uncompressed.
 */
package com.velrodor.taf.protocol.HQSys;

import java.io.Serializable;

public final class E_MD_COMPRESS_TYPE implements Serializable {
    public static final int _E_MD_NO_COMPRESS	    =0;		//不压缩
    public static final int _E_MD_COMPRESS_LZ4	    =1;		//lz4压缩
    public static final int _E_MD_COMPRESS_LZMA	    =2;		//lzma压缩
}
