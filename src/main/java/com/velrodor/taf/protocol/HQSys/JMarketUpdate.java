/*
 * Wraps an array of JStockUpdate at tag 1. It is the value type of the short-keyed map in
 * JMarketsUpdateRsp, so each entry of that map decodes through this readFrom.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class JMarketUpdate extends JceStruct
{
    public JStockUpdate vStockUpdate[] = null;

    public JMarketUpdate()
    {    
    }

    public JMarketUpdate(JStockUpdate[] vStockUpdate)
    {
        this.vStockUpdate = vStockUpdate;
    }

    @Override
    public void writeTo(JceOutputStream _os)
    {
        _os.savePrecision(_jce_double_precision_);
        if (null != this.vStockUpdate)
        {
            _os.write(vStockUpdate, 1);
        }
        _os.resumePrecision();
    }

    /**
     * Single-element sample array shared by all instances. The element created in the static block
     * gives the JCE reader the array's element type.
     */
    static JStockUpdate cache_vStockUpdate[] = new JStockUpdate[1];
    static
    {
        JStockUpdate update = new JStockUpdate();
        cache_vStockUpdate[0] = update;
    }

    @Override
    public void readFrom(JceInputStream _is)
    {
        _is.saveResetPrecision();
        this.vStockUpdate = _is.read(cache_vStockUpdate, 1, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level)
    {
    }
}
