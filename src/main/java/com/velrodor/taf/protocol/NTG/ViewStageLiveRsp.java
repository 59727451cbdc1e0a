/*
 * Response to a stage-live view carrying a ret code, a message, a StageLiveDetail and three int
 * flags: favorite status, whether it is the latest stage, and buy status. These are encoded as JCE
 * tags 0 to 5. readFrom decodes the nested detail through the static cache_detail template.
 * writeTo leaves out a null message or detail but always writes the int fields.
 */
package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class ViewStageLiveRsp extends JceStruct {

    //状态值
    public int ret = 0;
    //提示信息
    public String message = "";
    public StageLiveDetail detail = null;
    //收藏状态
    public int favoriteStatus = 0;
    //是否是今日最新一棒点播课
    public int isLatestStage = 0;
    //购买状态,0-未购买,1-已购买
    public int buyStatus = 0;

    public ViewStageLiveRsp() {
    }

    public ViewStageLiveRsp(int ret, String message, StageLiveDetail detail, int favoriteStatus, int isLatestStage, int buyStatus) {
        this.ret = ret;
        this.message = message;
        this.detail = detail;
        this.favoriteStatus = favoriteStatus;
        this.isLatestStage = isLatestStage;
        this.buyStatus = buyStatus;
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        // ret is read first as optional tag 0; if the stream leaves the value passed in unchanged,
        // the current ret stays.
        ret = _is.read(ret, 0, false);
        message = _is.readString(1, false);
        // The nested detail is decoded into a StageLiveDetail through the cache_detail template.
        detail = _is.read(cache_detail, 2, false);
        favoriteStatus = _is.read(favoriteStatus, 3, false);
        isLatestStage = _is.read(isLatestStage, 4, false);
        buyStatus = _is.read(buyStatus, 5, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // The precision kept by readFrom is applied for this encode and the stream's earlier
        // setting is restored at resumePrecision.
        _os.savePrecision(_jce_double_precision_);
        // ret is always written, so a reader always finds tag 0 even when the value is 0.
        _os.write(ret, 0);
        if (message != null) {
            _os.write(message, 1);
        }
        // A null detail leaves tag 2 out, and a reader then falls back to what its own readFrom
        // does for a missing tag.
        if (detail != null) {
            _os.write(detail, 2);
        }
        _os.write(favoriteStatus, 3);
        _os.write(isLatestStage, 4);
        _os.write(buyStatus, 5);
        _os.resumePrecision();
    }

    static int cache_ret;
    static StageLiveDetail cache_detail;

    static {
        cache_ret = 0;
        // Built once when the class loads and used only as the decode template for tag 2.
        cache_detail = new StageLiveDetail();
    }
}
