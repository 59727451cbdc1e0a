/*
 * Pairs an array of LiveContentFeedDetail entries with a detail link string, encoded under tags 0
 * and 1. Either field is omitted from the output when null.
 */
package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class QueryLiveContentFeedsByApp extends JceStruct {
  /**
   * One-element array used as the decode template for tag 0. The static block places a
   * LiveContentFeedDetail in its single slot, which supplies the element type.
   */
  static LiveContentFeedDetail[] cache_list = new LiveContentFeedDetail[1];

  public LiveContentFeedDetail[] list = null;

  public String detailUrl = "";

  public QueryLiveContentFeedsByApp() {}

  public void readFrom(JceInputStream is) {
    is.saveResetPrecision();
    this.list = is.read(cache_list, 0, false);
    this.detailUrl = is.readString(1, false);
    this._jce_double_precision_ = is.readResumePrecision();
  }

  public void writeTo(JceOutputStream os) {
    os.savePrecision(this._jce_double_precision_);
    if (null != this.list)
      os.write(this.list, 0);
    if (null != this.detailUrl)
      os.write(this.detailUrl, 1);
    os.resumePrecision();
  }

  public void display(StringBuilder _os, int _level) {
  }

  public QueryLiveContentFeedsByApp(LiveContentFeedDetail[] list, String detailUrl) {
    this.list = list;
    this.detailUrl = detailUrl;
  }

  static {
    // Fills the template slot at class load, before readFrom can pass the array to the stream.
    cache_list[0] = new LiveContentFeedDetail();
  }
}
