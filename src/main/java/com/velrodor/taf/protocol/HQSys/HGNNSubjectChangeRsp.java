/*
 * Carries an array of SubjectByChg records under JCE tag 0, skipping the tag on write while the
 * array is null.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * Protocol structure HGNNSubjectChangeRsp (JCE): fields in tag order.
 */
public final class HGNNSubjectChangeRsp extends JceStruct {
    public SubjectByChg[] vecData = null;

    @Override
    public void writeTo(JceOutputStream _os) {
        if (null != vecData) {
            _os.write(vecData, 0);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        vecData = _is.read(cache_vecData, 0, false);
    }

    /**
     * Static one-element array passed to read as the element-type template; it is not the decoded
     * data.
     */
    static SubjectByChg[] cache_vecData = new SubjectByChg[]{new SubjectByChg()};
}
