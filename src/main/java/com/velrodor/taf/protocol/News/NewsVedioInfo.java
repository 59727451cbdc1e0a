/*
 * Carries one multimedia entry: a style and status, several URLs, a title and teacher name, a
 * type, a play count, an id and a start/end pair. writeTo encodes these as tagged fields 0 to 11,
 * and readFrom decodes them back, both walking the fields in the same tag order. Each field must
 * keep the same tag in both methods for a peer to decode it.
 */
package com.velrodor.taf.protocol.News;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class NewsVedioInfo extends JceStruct {

	public int multiMediaStyle = 0;
	public int multiMediaStatus = 0;
	public String fileUrl = "";
	public String videoUrl = "";
	public String title = "";
	public String teacherName = "";
	public String toUrl = "";
	public int type = 0;
	public int playCount = 0;
	public String vedioId = "";
	public int startTime = 0;
	public int endTime = 0;

	public NewsVedioInfo() {
	}

	public NewsVedioInfo(int multiMediaStyle, int multiMediaStatus, String fileUrl, String videoUrl, String title,
            String teacherName, String toUrl, int type, int playCount, String vedioId, int startTime, int endTime) {
		this.multiMediaStyle = multiMediaStyle;
		this.multiMediaStatus = multiMediaStatus;
		this.fileUrl = fileUrl;
		this.videoUrl = videoUrl;
		this.title = title;
		this.teacherName = teacherName;
		this.toUrl = toUrl;
		this.type = type;
		this.playCount = playCount;
		this.vedioId = vedioId;
		this.startTime = startTime;
		this.endTime = endTime;
	}

	/**
	 * The int fields are always written, even when zero. Each of the six String fields is written
	 * only when non-null, so a null string leaves its tag out of the stream entirely.
	 */
	@Override
	public void writeTo(JceOutputStream _os) {
		_os.savePrecision(_jce_double_precision_);
		_os.write(multiMediaStyle, 0);
		_os.write(multiMediaStatus, 1);
		if (null != fileUrl) {
			_os.write(fileUrl, 2);
		}
		if (null != videoUrl) {
			_os.write(videoUrl, 3);
		}
		if (null != title) {
			_os.write(title, 4);
		}
		if (null != teacherName) {
			_os.write(teacherName, 5);
		}
		if (null != toUrl) {
			_os.write(toUrl, 6);
		}
		_os.write(type, 7);
		_os.write(playCount, 8);
		if (null != vedioId) {
			_os.write(vedioId, 9);
		}
		_os.write(startTime, 10);
		_os.write(endTime, 11);
		_os.resumePrecision();
	}

	@Override
	public void readFrom(JceInputStream _is) {
		// Every read passes false as the required flag, so a stream missing any tag still decodes.
		// The int reads pass the current field value as the fallback for an absent tag.
		_is.saveResetPrecision();
		multiMediaStyle = _is.read(multiMediaStyle, 0, false);
		multiMediaStatus = _is.read(multiMediaStatus, 1, false);
		fileUrl = _is.readString(2, false);
		videoUrl = _is.readString(3, false);
		title = _is.readString(4, false);
		teacherName = _is.readString(5, false);
		toUrl = _is.readString(6, false);
		type = _is.read(type, 7, false);
		playCount = _is.read(playCount, 8, false);
		vedioId = _is.readString(9, false);
		startTime = _is.read(startTime, 10, false);
		endTime = _is.read(endTime, 11, false);
		_jce_double_precision_ = _is.readResumePrecision();
	}

	@Override
	public void display(StringBuilder _os, int _level) {
	}

}
