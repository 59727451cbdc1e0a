/*
 * Runs news-category searches off the calling thread. Each search call drops pending work and
 * queues a task on a shared two-thread pool. The task builds a protocol request, executes it
 * synchronously, converts each returned result group into display items and posts a SearchResult
 * to the callback. The pool and its queue are static, so clearing the queue in one provider
 * instance also drops tasks that other instances submitted. A task that is already running is not
 * stopped, and its result can still be posted after a newer search was made.
 */
package com.velrodor.search.model;

import android.content.Context;
import androidx.annotation.NonNull;

import com.velrodor.base.log.LogUtils;
import com.velrodor.sdk.user.UserApi;
import com.velrodor.sdk.user.entity.UPUser;
import com.velrodor.search.manager.SearchCallback;
import com.velrodor.search.manager.SearchProvider;
import com.velrodor.search.manager.SearchResult;
import com.velrodor.search.manager.UPSearchRequest;
import com.velrodor.taf.TAFManager;
import com.velrodor.taf.network.TafResult;
import com.velrodor.taf.protocol.FCS.Announcement;
import com.velrodor.taf.protocol.FCS.AnnouncementRlt;
import com.velrodor.taf.protocol.FCS.InvestAdviser;
import com.velrodor.taf.protocol.FCS.InvestAdviserRlt;
import com.velrodor.taf.protocol.FCS.News;
import com.velrodor.taf.protocol.FCS.NewsRlt;
import com.velrodor.taf.protocol.FCS.Report;
import com.velrodor.taf.protocol.FCS.ReportRlt;
import com.velrodor.taf.protocol.FCS.SearchRequest;
import com.velrodor.taf.protocol.FCS.SearchRequestFactory;
import com.velrodor.taf.protocol.FCS.UserBaseInfo;
import com.velrodor.taf.protocol.FCS.Viewpoint;
import com.velrodor.taf.protocol.FCS.ViewpointRlt;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class NewsSearchProvider extends SearchProvider {
    private SearchRequestFactory fcsClient;

    /**
     * Two core threads and an unbounded queue: at most two searches run at once and the rest wait;
     * the zero keep-alive does not affect core threads by default.
     */
    private static ThreadPoolExecutor executor = new ThreadPoolExecutor(2, 2, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());

    public NewsSearchProvider(Context context) {
        super(context);

        // The request client is bound to this context and a fixed service name.
        fcsClient = new SearchRequestFactory(context, "infomation_search");
    }

    @Override
    public void search(@NonNull UPSearchRequest request, @NonNull SearchCallback callback) {
        // Clearing before execute keeps only the newest waiting task. For example, with both
        // threads busy and three quick searches, the first two queued tasks are dropped and only
        // the third runs.
        executor.getQueue().clear();
        executor.execute(new NewsSearchTask(request, callback));
    }

    @Override
    public UPSearchRequest.ReqType getReqType() {
        return UPSearchRequest.ReqType.NEWS;
    }

    private class NewsSearchTask implements Runnable {
        private UPSearchRequest request;
        private SearchCallback callback;

        private NewsSearchTask(UPSearchRequest request, SearchCallback callback) {
            this.request = request;
            this.callback = callback;
        }

        /**
         * Copies the query, data types and paging from the app request and attaches user identity;
         * uid is null when no user is returned, while guid is always set.
         */
        private SearchRequest buildRequest() {
            SearchRequest searchRequest = new SearchRequest();
            searchRequest.sQueryString = request.query;
            searchRequest.vDataType = request.dataTypes;
            searchRequest.pageSize = request.pageSize;
            searchRequest.startNum = request.startNum;
            UserBaseInfo userInfo = new UserBaseInfo();
            UPUser upUser = UserApi.getUser(context);
            userInfo.uid = upUser != null ? upUser.uid : null;
            userInfo.guid = TAFManager.getGUIDString(context);
            searchRequest.userInfo = userInfo;
            return searchRequest;
        }

        @Override
        public void run() {
            long timeStart = System.currentTimeMillis();
            SearchResult result = new SearchResult();
            // execute() blocks this pool thread until the call ends.
            TafResult<SearchRequestFactory.SearchResult> tafResult = fcsClient.newGetDataRequest(buildRequest()).execute();
            // complete reflects only whether the call succeeded, even when every result group is
            // empty.
            result.complete = tafResult.isSuccessful();
            if (tafResult.isSuccessful() && tafResult.data != null && tafResult.data.response != null) {
                // Adviser results go into the result's announcements list and announcementTotal
                // count.
                InvestAdviserRlt adviserRlt = tafResult.data.response.adviser;
                if (adviserRlt != null && adviserRlt.vResults != null) {
                    result.announcementTotal = adviserRlt.count;
                    result.announcements = new ArrayList<>(adviserRlt.vResults.length);
                    for (InvestAdviser adviser : adviserRlt.vResults) {
                        result.announcements.add(new InvestAdviserItem(adviser));
                    }
                }


                // Each group is converted on its own; a missing group or a null result array is
                // skipped and never passed to setNewsList.
                ViewpointRlt viewpointRlt = tafResult.data.response.viewpoint;
                if (viewpointRlt != null && viewpointRlt.vResults != null) {
                    List<NewsItem> futureList = new ArrayList<>(viewpointRlt.vResults.length);
                    for (Viewpoint future : viewpointRlt.vResults) {
                        futureList.add(new NewsItem(future));
                    }
                    // Group key 3 holds viewpoints; news, announcements and reports use keys 2, 1
                    // and 5 below.
                    result.setNewsList(3, futureList, viewpointRlt.count);
                }

                NewsRlt newsRlt = tafResult.data.response.news;
                if (newsRlt != null && newsRlt.vResults != null) {
                    List<NewsItem> newsList = new ArrayList<>(newsRlt.vResults.length);
                    for (News news : newsRlt.vResults) {
                        newsList.add(new NewsItem(news));
                    }
                    result.setNewsList(2, newsList, newsRlt.count);
                }

                AnnouncementRlt announcementRlt = tafResult.data.response.announcement;
                if (announcementRlt != null && announcementRlt.vResults != null) {
                    List<NewsItem> announcementList = new ArrayList<>(announcementRlt.vResults.length);
                    for (Announcement announcement : announcementRlt.vResults) {
                        announcementList.add(new NewsItem(announcement));
                    }
                    result.setNewsList(1, announcementList, announcementRlt.count);
                }

                ReportRlt reportRlt = tafResult.data.response.report;
                if (reportRlt != null && reportRlt.vResults != null) {
                    List<NewsItem> reportList = new ArrayList<>(reportRlt.vResults.length);
                    for (Report report : reportRlt.vResults) {
                        reportList.add(new NewsItem(report));

                    }
                    result.setNewsList(5, reportList, reportRlt.count);
                }
            }
            // Logs the total time, including the network call and conversion.
            LogUtils.d(context, "UPSearch", "search news query : " + request.query + " take time : " + (System.currentTimeMillis() - timeStart) + "ms");
            // Posted on failure too; then complete is false and no lists are set.
            postResult(callback, request, result);
        }
    }
}
