// Stand-in for the Tencent LiteAV player SDK: live player options (none is read).
package com.tencent.rtmp;

public class TXLivePlayConfig {
}
