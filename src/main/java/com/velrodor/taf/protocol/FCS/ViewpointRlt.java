/*
 * Holds a viewpoint query result, a count plus an array of Viewpoint records, encoded under JCE
 * tags 0 and 1 and read back with both tags optional.
 */
package com.velrodor.taf.protocol.FCS;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/*
 * 观点返回值
 */
final public class ViewpointRlt extends JceStruct {

	/*
	 * 返回数量
	 */
	public int count = 0;
	/*
	 * 结果
	 */
	public Viewpoint[] vResults = null;

	public ViewpointRlt() {
	}

	public ViewpointRlt(int count, Viewpoint[] vResults) {
		this.count = count;
		this.vResults = vResults;
	}

	public void writeTo(JceOutputStream _os) {
		_os.savePrecision(_jce_double_precision_);
		// count is written on its own, and nothing here keeps it equal to the length of vResults.
		_os.write(this.count, 0);
		if (null != this.vResults) {
			_os.write(this.vResults, 1);
		}
		_os.resumePrecision();
	}

	// Prototype array that tells readFrom the element type to decode
	static Viewpoint[] cache_vResults = new Viewpoint[] { new Viewpoint() };

	public void readFrom(JceInputStream _is) {
		_is.saveResetPrecision();
		this.count = _is.read(this.count, 0, false);
		this.vResults = _is.read(cache_vResults, 1, false);
		_jce_double_precision_ = _is.readResumePrecision();
	}

	@SuppressWarnings("unused")
	public void display(StringBuilder _os, int _level) {

	}

}
