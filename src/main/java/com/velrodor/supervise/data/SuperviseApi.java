/*
 * Wraps three paged CNews servant queries behind static calls that take a context, an optional
 * code filter and a callback. Each call builds a request struct and enqueues it on a new
 * CNewsClient. When the answer comes, each non-null target is copied into a plain entity, and the
 * list is wrapped in an ApiResult. post then queues the callback on one shared main-looper
 * Handler, which is the only state the calls share. requestRecordList and requestNoticeList are
 * unpaged shortcuts over fetchRecords and fetchNotices, while requestReportList always sends a
 * page.
 */
package com.velrodor.supervise.data;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.velrodor.base.utils.AppProcessUtils;
import com.velrodor.sdk.user.ApiResult;
import com.velrodor.supervise.data.callback.ResponseCallback;
import com.velrodor.supervise.data.entity.ReportItem;
import com.velrodor.supervise.data.entity.SuperviseNotice;
import com.velrodor.supervise.data.entity.SuperviseRecord;
import com.velrodor.taf.network.TafRequest;
import com.velrodor.taf.network.TafResult;
import com.velrodor.taf.protocol.CNews.CNewsClient;
import com.velrodor.taf.protocol.CNews.InquiryLetterTarget;
import com.velrodor.taf.protocol.CNews.MaybeWatchTarget;
import com.velrodor.taf.protocol.CNews.Page;
import com.velrodor.taf.protocol.CNews.WatchTarget;
import com.velrodor.taf.protocol.CNews.getInquiryLetterListReq;
import com.velrodor.taf.protocol.CNews.getMaybeWatchListReq;
import com.velrodor.taf.protocol.CNews.getWatchListReq;

import java.util.ArrayList;
import java.util.List;

/**
 * The exchange supervision lists of the regulatory-info screens, from the CNews servant:
 * companies under watch (records), companies that may come under watch (notices) and inquiry
 * letters (reports). codes limits a list to those stocks (null: all). A paged request starts
 * after the item whose id is fromId (empty: the first page) and asks for count items in the
 * given direction. Answers come on the main thread; code -1 when the servant was not reached,
 * else the servant's ret.
 */
public final class SuperviseApi {

    /**
     * Servant name handed to every client this class builds; all three list tasks go to it.
     */
    private static final String SERVANT = "cnews";

    /**
     * Created once at class load and bound to the main looper. Posting through it moves every
     * answer onto the main thread, whatever thread the network callback ran on.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    private SuperviseApi() {
    }

    /**
     * Builds a new client for each request rather than keeping one. The caller's context is passed
     * through AppProcessUtils.getAppContext first.
     */
    private static CNewsClient client(Context context) {
        return new CNewsClient(AppProcessUtils.getAppContext(context), SERVANT);
    }

    /**
     * The latest records (the servant's first page).
     */
    public static void requestRecordList(Context context, String[] codes, ResponseCallback<List<SuperviseRecord>> callback) {
        // paged is false, so the zero direction and count and the null fromId are never read: the
        // request carries no Page at all.
        fetchRecords(context, codes, 0, 0, false, null, callback);
    }

    /**
     * The latest notices (the servant's first page).
     */
    public static void requestNoticeList(Context context, String[] codes, ResponseCallback<List<SuperviseNotice>> callback) {
        fetchNotices(context, codes, 0, 0, false, null, callback);
    }

    /**
     * The paged flag decides whether a Page is sent. direction, count and fromId only take effect
     * when paged is true; otherwise the servant picks the page.
     */
    public static void fetchRecords(Context context, String[] codes, int direction, int count, boolean paged, String fromId,
                                    final ResponseCallback<List<SuperviseRecord>> callback) {
        // A null fromId becomes "", meaning the first page. For example, paged=true, fromId=null,
        // direction=1 and count=20 give Page("", 1, 20); paged=false gives a null page, which
        // writeTo then leaves out.
        getWatchListReq req = new getWatchListReq("", paged ? new Page(fromId == null ? "" : fromId, direction, count) : null, codes);
        client(context).newWatchListTask(req).enqueue(new com.velrodor.taf.network.ResponseCallback<CNewsClient.WatchListResult>() {
            @Override
            public void onResponse(TafRequest<CNewsClient.WatchListResult> request, TafResult<CNewsClient.WatchListResult> result) {
                // A transport failure and a missing rsp both map to code -1 with null data, so the
                // callback cannot tell them apart.
                if (!result.isSuccessful() || result.data.rsp == null) {
                    post(callback, new ApiResult<List<SuperviseRecord>>(-1, null));
                    return;
                }
                // The list exists even when rsp.list is null, so a reached servant always yields a
                // non-null, possibly empty list.
                List<SuperviseRecord> records = new ArrayList<>();
                if (result.data.rsp.list != null) {
                    for (WatchTarget target : result.data.rsp.list) {
                        // Null entries are dropped, so the list can be shorter than the count
                        // asked for.
                        if (target == null) {
                            continue;
                        }
                        SuperviseRecord record = new SuperviseRecord();
                        // The servant id is kept as cursor; passing it back as fromId requests the
                        // page after this item.
                        record.cursor = target.id;
                        record.market = target.hqMarket;
                        record.code = target.code;
                        record.name = target.name;
                        record.startDate = target.fromDate;
                        record.endDate = target.toDate;
                        record.url = target.fileUrl;
                        records.add(record);
                    }
                }
                // ret and msg come straight from the servant, so a non-zero ret still carries
                // whatever records were mapped.
                post(callback, new ApiResult<>(result.data.rsp.ret, records, result.data.rsp.msg));
            }
        });
    }

    public static void fetchNotices(Context context, String[] codes, int direction, int count, boolean paged, String fromId,
                                    final ResponseCallback<List<SuperviseNotice>> callback) {
        // Same page rule as fetchRecords: a null fromId becomes "", and with paged false no Page
        // is sent.
        getMaybeWatchListReq req = new getMaybeWatchListReq("", paged ? new Page(fromId == null ? "" : fromId, direction, count) : null, codes);
        client(context).newMaybeWatchListTask(req).enqueue(new com.velrodor.taf.network.ResponseCallback<CNewsClient.MaybeWatchListResult>() {
            @Override
            public void onResponse(TafRequest<CNewsClient.MaybeWatchListResult> request, TafResult<CNewsClient.MaybeWatchListResult> result) {
                // Same failure mapping as the record list: -1 with null data.
                if (!result.isSuccessful() || result.data.rsp == null) {
                    post(callback, new ApiResult<List<SuperviseNotice>>(-1, null));
                    return;
                }
                List<SuperviseNotice> notices = new ArrayList<>();
                if (result.data.rsp.list != null) {
                    for (MaybeWatchTarget target : result.data.rsp.list) {
                        if (target == null) {
                            continue;
                        }
                        SuperviseNotice notice = new SuperviseNotice();
                        notice.cursor = target.id;
                        notice.market = target.hqMarket;
                        notice.code = target.code;
                        notice.name = target.name;
                        // The servant's pubDate and reason fields become date and remark on the
                        // notice.
                        notice.date = target.pubDate;
                        notice.remark = target.reason;
                        notice.url = target.fileUrl;
                        notices.add(notice);
                    }
                }
                post(callback, new ApiResult<>(result.data.rsp.ret, notices, result.data.rsp.msg));
            }
        });
    }

    /**
     * Unlike fetchRecords, there is no paged flag and fromId comes before direction and count, so
     * arguments cannot be passed across in the same order.
     */
    public static void requestReportList(Context context, String[] codes, String fromId, int direction, int count,
                                         final ResponseCallback<List<ReportItem>> callback) {
        // A Page is always built here; a null fromId asks for the first page.
        getInquiryLetterListReq req = new getInquiryLetterListReq("", new Page(fromId == null ? "" : fromId, direction, count), codes);
        client(context).newInquiryLetterListTask(req).enqueue(new com.velrodor.taf.network.ResponseCallback<CNewsClient.InquiryLetterListResult>() {
            @Override
            public void onResponse(TafRequest<CNewsClient.InquiryLetterListResult> request, TafResult<CNewsClient.InquiryLetterListResult> result) {
                if (!result.isSuccessful() || result.data.rsp == null) {
                    post(callback, new ApiResult<List<ReportItem>>(-1, null));
                    return;
                }
                List<ReportItem> items = new ArrayList<>();
                if (result.data.rsp.list != null) {
                    for (InquiryLetterTarget target : result.data.rsp.list) {
                        if (target == null) {
                            continue;
                        }
                        ReportItem item = new ReportItem();
                        item.id = target.id;
                        // The servant's market code lands in setCode. The report entity has no
                        // market field, so callers read the market from setCode.
                        item.setCode = target.hqMarket;
                        item.code = target.code;
                        item.name = target.name;
                        item.time = target.pubDate;
                        // showTxt is what the list shows as the item summary.
                        item.summary = target.showTxt;
                        item.url = target.fileUrl;
                        items.add(item);
                    }
                }
                post(callback, new ApiResult<>(result.data.rsp.ret, items, result.data.rsp.msg));
            }
        });
    }

    /**
     * With a null callback the result is dropped without notice, but the request has still gone
     * out. The same ApiResult instance reaches the callback, with no copy made.
     */
    private static <T> void post(final ResponseCallback<T> callback, final ApiResult<T> result) {
        if (callback == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onResponse(result);
            }
        });
    }
}
