/*
 * Records one session as an id, a start time and an end time at JCE tags 0 to 2, plus an Event
 * array at tag 3. The three longs are always written, and the event array only when it is
 * non-null. On reading every tag is optional, and each long read passes the field's current value
 * as the default.
 */
package com.velrodor.taf.protocol.Base;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class Session extends JceStruct {
    static Event[] cache_vtEvents;

    public long iSessionId = 0;
    public long iStartTime = 0;
    public long iEndTime = 0;
    public Event[] vtEvents = null;

    public Session() {
    }

    public Session(long iSessionId, long iStartTime, long iEndTime, Event[] vtEvents) {
        this.iSessionId = iSessionId;
        this.iStartTime = iStartTime;
        this.iEndTime = iEndTime;
        this.vtEvents = vtEvents;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.savePrecision(_jce_double_precision_);
        jceOutputStream.write(this.iSessionId, 0);
        jceOutputStream.write(this.iStartTime, 1);
        jceOutputStream.write(this.iEndTime, 2);
        // Only the array can be null here. The longs are primitives and are written
        // unconditionally.
        if (null != this.vtEvents) {
            jceOutputStream.write(this.vtEvents, 3);
        }
        jceOutputStream.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();
        this.iSessionId = jceInputStream.read(this.iSessionId, 0, false);
        this.iStartTime = jceInputStream.read(this.iStartTime, 1, false);
        this.iEndTime = jceInputStream.read(this.iEndTime, 2, false);
        // The event array is read with the shared sample cache instead of the field, so its
        // element type comes from cache_vtEvents.
        this.vtEvents = jceInputStream.read(cache_vtEvents, 3, false);
        _jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    @Override
    public void display(StringBuilder stringBuilder, int level) {

    }

    static {
        // One default Event is enough for the cache to act as the element sample at tag 3.
        cache_vtEvents = new Event[1];
        cache_vtEvents[0] = new Event();
    }
}
