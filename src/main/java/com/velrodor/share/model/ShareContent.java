package com.velrodor.share.model;

import com.velrodor.sdk.open.entity.UPShareParam;

/**
 * 分享内容
 *
 * <p>The share SDK's UPShareParam under the name the share channels use: QqShare hands it to
 * QQStubActivity, which reads it as a UPShareParam.
 */
public class ShareContent extends UPShareParam {

    public ShareContent(int type) {
        super(type);
    }
}
