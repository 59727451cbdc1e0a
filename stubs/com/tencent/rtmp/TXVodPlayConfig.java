// Stand-in for the Tencent LiteAV player SDK: on-demand player options (none is read).
package com.tencent.rtmp;

public class TXVodPlayConfig {
}
