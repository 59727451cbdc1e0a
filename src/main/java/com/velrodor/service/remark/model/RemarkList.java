/*
 * Wraps a user's stock remarks in a list that starts empty rather than null.
 */
package com.velrodor.service.remark.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户的个股备注列表
 */
public class RemarkList {
    public List<RemarkInfo> remarks = new ArrayList<>();
}
