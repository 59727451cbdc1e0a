/*
 * Wraps one optional HBrokerQueue at Jce tag 0. writeTo leaves the tag out when it is null, and
 * readFrom reads it back as optional using the static cache_brokerQueue template built when the
 * class loads.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HBrokerQueueRsp extends JceStruct {
    static HBrokerQueue cache_brokerQueue = new HBrokerQueue();
    public HBrokerQueue brokerQueue = null;

    public HBrokerQueueRsp() {
    }

    public HBrokerQueueRsp(HBrokerQueue brokerQueue) {
        this.brokerQueue = brokerQueue;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(this._jce_double_precision_);
        if (this.brokerQueue != null) {
            _os.write(this.brokerQueue, 0);
        }
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        // read receives the shared template, not this.brokerQueue, so the field's earlier value is
        // not passed in.
        this.brokerQueue = _is.read(cache_brokerQueue, 0, false);
        this._jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
