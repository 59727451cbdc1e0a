/*
 * Wraps an ArticleListInfo array as tag 0 of a JCE struct. It is read with a one-element template
 * array that the static block fills at class load, and it is written back only when not null.
 */
package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class RecommendAndLastArticleList extends JceStruct {
  public RecommendAndLastArticleList() {  }
  static ArticleListInfo[] cache_articleList = new ArticleListInfo[1];

  public ArticleListInfo[] articleList = null;

  public void readFrom(JceInputStream jceInputStream) {
    jceInputStream.saveResetPrecision();
    // The cast narrows the stream's generic result to ArticleListInfo[], matching the element type
    // placed in the template.
    this.articleList = (ArticleListInfo[])jceInputStream.read(cache_articleList, 0, false);
     _jce_double_precision_ = jceInputStream.readResumePrecision();
  }

  public void writeTo(JceOutputStream jceOutputStream) {
    jceOutputStream.savePrecision(_jce_double_precision_);
    // A null articleList omits tag 0 entirely, while an empty array is still written.
    if (null != this.articleList) {
      jceOutputStream.write(this.articleList, 0);
    }
    jceOutputStream.resumePrecision();
  }

  public void display(StringBuilder _out, int _l) {
  }

  public RecommendAndLastArticleList(ArticleListInfo[] articleList) {
    this.articleList = articleList;
  }

  static {
    cache_articleList[0] = new ArticleListInfo();
  }
}
