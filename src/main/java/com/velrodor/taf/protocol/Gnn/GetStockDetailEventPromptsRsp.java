/*
 * Carries the event-prompt reply over JCE: an int at tag 0 and six EventSummary slots at tags 1 to
 * 6. writeTo always writes the int and leaves out every null slot. readFrom decodes each slot
 * through its own static prototype. Tags are fixed by position, so adding or moving a slot needs
 * the same tag in both methods.
 */
package com.velrodor.taf.protocol.Gnn;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 个股事件提示应答：type 指出哪一项有内容
 */
public final class GetStockDetailEventPromptsRsp extends JceStruct {
    public int type = 0;
    public EventSummary stockZTReasonData = null;
    public EventSummary stockZlDxData = null;
    public EventSummary stockNoticeData = null;
    public EventSummary stockResearchData = null;
    public EventSummary stockNewsData = null;
    public EventSummary stockInteractiveData = null;

    public GetStockDetailEventPromptsRsp() {
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(this._jce_double_precision_);
        // The type goes first and is always written, so a reader finds tag 0 even when every slot
        // is null.
        _os.write(this.type, 0);
        if (this.stockZTReasonData != null) {
            _os.write(this.stockZTReasonData, 1);
        }
        if (this.stockZlDxData != null) {
            _os.write(this.stockZlDxData, 2);
        }
        if (this.stockNoticeData != null) {
            _os.write(this.stockNoticeData, 3);
        }
        if (this.stockResearchData != null) {
            _os.write(this.stockResearchData, 4);
        }
        if (this.stockNewsData != null) {
            _os.write(this.stockNewsData, 5);
        }
        if (this.stockInteractiveData != null) {
            _os.write(this.stockInteractiveData, 6);
        }
        _os.resumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    /**
     * Static prototypes, one per tag, used only so the stream knows each slot's struct type. They
     * are shared by all instances and are not the decoded values.
     */
    static EventSummary cache_stockZTReasonData = new EventSummary();
    static EventSummary cache_stockZlDxData = new EventSummary();
    static EventSummary cache_stockNoticeData = new EventSummary();
    static EventSummary cache_stockResearchData = new EventSummary();
    static EventSummary cache_stockNewsData = new EventSummary();
    static EventSummary cache_stockInteractiveData = new EventSummary();

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        // Each slot is read as optional, and tags 1 to 6 follow the field order.
        this.type = _is.read(this.type, 0, false);
        this.stockZTReasonData = _is.read(cache_stockZTReasonData, 1, false);
        this.stockZlDxData = _is.read(cache_stockZlDxData, 2, false);
        this.stockNoticeData = _is.read(cache_stockNoticeData, 3, false);
        this.stockResearchData = _is.read(cache_stockResearchData, 4, false);
        this.stockNewsData = _is.read(cache_stockNewsData, 5, false);
        this.stockInteractiveData = _is.read(cache_stockInteractiveData, 6, false);
        this._jce_double_precision_ = _is.readResumePrecision();
    }
}
