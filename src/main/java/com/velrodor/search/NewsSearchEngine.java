/*
 * Answers news searches as the NEWS provider. It copies the fields of an UPSearchRequest into a
 * SearchRequest and attaches the uid from UserManager, or null, plus the device guid. It then runs
 * the request synchronously through a SearchTaskFactory. Each returned Report becomes a NewsItem
 * stored in the SearchResult under key 5 along with the report's count. The result goes to deliver
 * whether or not the call succeeded.
 */
package com.velrodor.search;

import android.content.Context;

import com.velrodor.sdk.user.UserManager;
import com.velrodor.sdk.user.entity.UserInfo2;
import com.velrodor.search.content.NewsItem;
import com.velrodor.search.manager.SearchCallback;
import com.velrodor.search.manager.SearchProvider;
import com.velrodor.search.manager.SearchResult;
import com.velrodor.search.manager.UPSearchRequest;
import com.velrodor.taf.DeviceInfo;
import com.velrodor.taf.net.TafResult;
import com.velrodor.taf.protocol.FCS.Report;
import com.velrodor.taf.protocol.FCS.ReportRlt;
import com.velrodor.taf.protocol.FCS.SearchRequest;
import com.velrodor.taf.protocol.FCS.SearchTaskFactory;
import com.velrodor.taf.protocol.FCS.UserBaseInfo;

import java.util.ArrayList;
import java.util.List;

public class NewsSearchEngine extends SearchProvider {
    private SearchTaskFactory newsApi;

    public NewsSearchEngine(Context context) {
        super(context);
        newsApi = new SearchTaskFactory(context, "infomation_search");
    }

    @Override
    public UPSearchRequest.ReqType getReqType() {
        return UPSearchRequest.ReqType.NEWS;
    }

    @Override
    public void search(final UPSearchRequest req, final SearchCallback callback) {
        SearchRequest request = new SearchRequest();
        request.sQueryString = req.query;
        request.vDataType = req.dataTypes;
        request.pageSize = req.pageCount;
        request.startNum = req.startNum;
        request.code = req.filters;
        request.sortType = req.sortType;
        UserBaseInfo userInfo = new UserBaseInfo();
        UserInfo2 info = UserManager.getUserInfo(context);
        // getUserInfo can return null; then uid stays null and only the guid identifies the
        // caller.
        userInfo.uid = null != info ? info.uid : null;
        userInfo.guid = DeviceInfo.getGuid(context);
        request.userInfo = userInfo;

        SearchResult result = new SearchResult();
        // execute() hands back the TafResult itself, so search does not return until the request
        // has finished.
        TafResult<SearchTaskFactory.DataNewResult> tafResult = newsApi.getDataNewTask(request).execute();
        // valid tracks only isSuccess(); a successful call with no response or no report still
        // leaves a valid but empty result.
        result.valid = tafResult.isSuccess();
        if (tafResult.isSuccess() && null != tafResult.data && null != tafResult.data.response) {
            ReportRlt reportRlt = tafResult.data.response.report;
            if (null != reportRlt && null != reportRlt.vResults) {
                // The list is sized to the array length, and an empty vResults still yields an
                // empty list that is stored.
                List<NewsItem> newsList = new ArrayList<NewsItem>(reportRlt.vResults.length);
                for (Report r : reportRlt.vResults) {
                    newsList.add(new NewsItem(r));
                }
                // count is passed alongside the list rather than taken from newsList.size().
                result.putViewpoints(5, newsList, reportRlt.count);
            }
        }
        // Runs on every path, including failure, so the caller is reached even when no items were
        // stored.
        deliver(callback, req, result);
    }
}
