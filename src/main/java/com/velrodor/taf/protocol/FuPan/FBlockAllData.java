/*
 * Groups four String-keyed maps under JCE tags 0 to 3, whose values are FBlockZTData,
 * FBlockTimeTrail, FBlockStockTrail and FBlockZTStatic. writeTo writes each map only when
 * non-null, so any subset may be sent, and readFrom decodes all four tags in order. Each decode
 * needs a sample map whose single entry gives the key and value types. The static block builds the
 * four samples once at class load.
 */
package com.velrodor.taf.protocol.FuPan;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class FBlockAllData extends JceStruct {
    static Map<String, FBlockZTData> ztBlockTemplate;
    static Map<String, FBlockTimeTrail> ztTimeTrailTemplate;
    static Map<String, FBlockStockTrail> ztStockTrailTemplate;
    static Map<String, FBlockZTStatic> ztStaticTemplate;

    public Map<String, FBlockZTData> ztBlock = null;
    public Map<String, FBlockTimeTrail> ztTimeTrail = null;
    public Map<String, FBlockStockTrail> ztStockTrail = null;
    public Map<String, FBlockZTStatic> ztStatic = null;

    public FBlockAllData() {
    }

    public FBlockAllData(Map<String, FBlockZTData> ztBlock, Map<String, FBlockTimeTrail> ztTimeTrail, Map<String, FBlockStockTrail> ztStockTrail, Map<String, FBlockZTStatic> ztStatic) {
        this.ztBlock = ztBlock;
        this.ztTimeTrail = ztTimeTrail;
        this.ztStockTrail = ztStockTrail;
        this.ztStatic = ztStatic;
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);

        // A null map omits its tag, while an empty map is non-null and is still written.
        if (ztBlock != null) {
            _os.write(ztBlock, 0);
        }

        if (ztTimeTrail != null) {
            _os.write(ztTimeTrail, 1);
        }

        if (ztStockTrail != null) {
            _os.write(ztStockTrail, 2);
        }

        if (ztStatic != null) {
            _os.write(ztStatic, 3);
        }

        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        ztBlock = _is.read(ztBlockTemplate, 0, false);
        // The template passed must match the field's value type; passing another map's template
        // here would decode tag 1 as the wrong class.
        ztTimeTrail = _is.read(ztTimeTrailTemplate, 1, false);
        ztStockTrail = _is.read(ztStockTrailTemplate, 2, false);
        ztStatic = _is.read(ztStaticTemplate, 3, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    // Sample entries that tell the reader which key and value types to decode
    static {
        // Each sample map holds exactly one entry; its key matters only as a String, and its value
        // only as an instance of the right class.
        ztBlockTemplate = new HashMap<>();
        FBlockZTData data = new FBlockZTData();
        ztBlockTemplate.put("", data);
        ztTimeTrailTemplate = new HashMap<>();
        FBlockTimeTrail timeTrail = new FBlockTimeTrail();
        ztTimeTrailTemplate.put("", timeTrail);
        ztStockTrailTemplate = new HashMap<>();
        FBlockStockTrail stockTrail = new FBlockStockTrail();
        ztStockTrailTemplate.put("", stockTrail);
        ztStaticTemplate = new HashMap<>();
        FBlockZTStatic ztStaticSample = new FBlockZTStatic();
        ztStaticTemplate.put("", ztStaticSample);
    }
}
