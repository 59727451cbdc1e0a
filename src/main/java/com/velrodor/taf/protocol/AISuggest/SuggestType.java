/*
 * One named group of suggestions, made of four strings at tags 0 to 3 and a nested
 * SuggestListStock array at tag 4. writeTo skips any null field, which leaves its tag absent.
 * readFrom treats all five tags as optional and decodes the nested list through a static
 * one-element template array. SuggestStockForUCRsp2 carries an array of these groups.
 */
package com.velrodor.taf.protocol.AISuggest;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class SuggestType extends JceStruct
{
    public String sName = "";

    public String sTitle = "";

    public String sIconUrl = "";

    public String sLinkUrl = "";

    public SuggestListStock[] vStockList = null;

    public SuggestType()
    {
    }

    public SuggestType(String sName, String sTitle, String sIconUrl, String sLinkUrl, SuggestListStock[] vStockList)
    {
        this.sName = sName;
        this.sTitle = sTitle;
        this.sIconUrl = sIconUrl;
        this.sLinkUrl = sLinkUrl;
        this.vStockList = vStockList;
    }

    @Override
    public void writeTo(JceOutputStream _os)
    {
        _os.savePrecision(_jce_double_precision_);
        // Each field is checked on its own, so any mix of null fields is allowed and only the
        // non-null ones reach the output.
        if (sName != null)
        {
            _os.write(sName, 0);
        }
        if (sTitle != null)
        {
            _os.write(sTitle, 1);
        }
        if (sIconUrl != null)
        {
            _os.write(sIconUrl, 2);
        }
        if (sLinkUrl != null)
        {
            _os.write(sLinkUrl, 3);
        }
        if (vStockList != null)
        {
            _os.write(vStockList, 4);
        }
        _os.resumePrecision();
    }

    /**
     * The default element only marks the element type for decoding tag 4, and it is static and
     * shared.
     */
    static SuggestListStock[] cache_vStockList = new SuggestListStock[1];

    static
    {
        SuggestListStock stock = new SuggestListStock();
        cache_vStockList[0] = stock;
    }

    @Override
    public void readFrom(JceInputStream _is)
    {
        _is.saveResetPrecision();
        this.sName = _is.readString(0, false);
        this.sTitle = _is.readString(1, false);
        this.sIconUrl = _is.readString(2, false);
        this.sLinkUrl = _is.readString(3, false);
        // The nested list is read last, matching its place after the four string tags in writeTo.
        this.vStockList = _is.read(cache_vStockList, 4, false);
        this._jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level)
    {
    }
}
