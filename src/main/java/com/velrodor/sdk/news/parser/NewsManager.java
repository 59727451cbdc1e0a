/*
 * Runs each news-service call off the main thread and delivers the parsed result on it. A single
 * lazily created instance owns an application context, a three-thread pool, a main-looper Handler
 * and a NewsRequestBuilder. Each request method queues a task on the pool. The task has the
 * builder create a request, runs it with a blocking execute(), converts the TafResult through a
 * NewsResponseParser method (getNewsIdList parses inline instead) and posts the result to the
 * callback on the main thread. reportUserOp and requestSearchStockOp log the outcome instead of
 * calling back. Separate calls keep no order beyond the pool's queue, so replies can arrive in any
 * order.
 */
package com.velrodor.sdk.news.parser;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.velrodor.base.log.LogUtils;
import com.velrodor.base.utils.AppProcessUtils;
import com.velrodor.sdk.news.RecommendRequest;
import com.velrodor.sdk.news.callback.FocusCallback;
import com.velrodor.sdk.news.callback.NewsIdListCallback;
import com.velrodor.sdk.news.callback.NewsListCallback;
import com.velrodor.sdk.news.model.ColumnInfo2;
import com.velrodor.sdk.news.model.HomeResult;
import com.velrodor.sdk.news.model.NewsItem;
import com.velrodor.sdk.news.model.NewsListResult;
import com.velrodor.sdk.news.model.StockIdResult;
import com.velrodor.taf.network.TafResult;
import com.velrodor.taf.protocol.DataCenter.NewsFlashRequestFactory;
import com.velrodor.taf.protocol.News.NewsIdListRsp;
import com.velrodor.taf.protocol.News.NewsRequestFactory;
import com.velrodor.taf.protocol.News.NotifyOpFactory;
import com.velrodor.taf.protocol.NewsRecom.NewsRecomRequestFactory;
import com.velrodor.taf.protocol.NewsRecom.UserFocusRequestFactory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Process-wide facade with a private constructor, so callers reach it through getInstance.
 */
public class NewsManager {

    /**
     * Set once by getInstance; later calls return this same object whatever Context they pass.
     */
    private static NewsManager instance;

    /**
     * Context normalised through AppProcessUtils.getAppContext, used for log calls and handed to
     * the builder.
     */
    private final Context context;
    /**
     * Fixed pool of three worker threads: at most three requests block on the network at once, and
     * later ones wait in the pool's unbounded queue. This class never shuts the pool down.
     */
    private final ExecutorService executor;
    /**
     * Handler bound to the main looper; every callback is posted through it, so callbacks run on
     * the UI thread.
     */
    private final Handler mainHandler;
    private final NewsRequestBuilder builder;

    private NewsManager(Context context) {
        this.context = AppProcessUtils.getAppContext(context);
        this.executor = Executors.newFixedThreadPool(3);
        this.mainHandler = new Handler(Looper.getMainLooper());
        // Built from the normalised context, so the builder's factories and user info use the same
        // context as the logging here.
        this.builder = new NewsRequestBuilder(this.context);
    }

    /**
     * Double-checked creation: the outer null test skips the lock once the instance exists, and
     * the inner test under the class lock keeps two first callers from both constructing one. Only
     * the first caller's context is used.
     */
    public static NewsManager getInstance(Context context) {
        if (instance == null) {
            synchronized (NewsManager.class) {
                if (instance == null) {
                    instance = new NewsManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * 获取首页（feed）banner列表
     */
    public void getBannerList(final String uid, final int type, final String version, final NewsListCallback callback) {
        // The request and its parsing run on a pool thread; the result is final so that the posted
        // Runnable can capture it.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                TafResult<NewsRequestFactory.BannerListResponse> response = builder.buildBannerListRequest(uid, type, version).execute();
                final NewsListResult result = NewsResponseParser.parseBanners(response);
                // Posting, instead of calling the callback directly, moves delivery onto the main
                // thread. With a null callback the request still runs but its result is dropped.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onGetNewsListResponse(result);
                        }
                    }
                });
            }
        });
    }

    /**
     * 获取要闻筛选简版id列表
     */
    public void getNewsIdList(final String upId,
                       final int type, final String linkNewsId, final int direction, final int reqNum, final ColumnInfo2 columnInfo,
                       final String version, final NewsIdListCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                TafResult<NewsRequestFactory.IdListResponse> response = builder.buildIdListRequest(upId, type, linkNewsId, direction, reqNum, columnInfo, version).execute();
                // Parsed inline instead of through NewsResponseParser. A missing or unsuccessful
                // TafResult gives errorCode -20000, and so does a non-zero server resultCode; only
                // resultCode 0 gives errorCode 0.
                final StockIdResult result = new StockIdResult();
                if (response == null || !response.isSuccessful()) {
                    result.setErrorCode(-20000);
                } else {
                    if (response.data.resultCode == 0) {
                        result.setErrorCode(0);
                        NewsIdListRsp rsp = response.data.response;
                        // A successful envelope with a null body or a non-zero ret still reports
                        // errorCode 0 but leaves the id list, stock list and version unset, so
                        // callers must check the lists as well as the code.
                        if (rsp != null && rsp.ret == 0) {
                            result.setIdList(rsp.vList);
                            result.setStockList(rsp.vStockList);
                            result.setVersion(rsp.version);
                        }
                    } else {
                        result.setErrorCode(-20000);
                    }
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onGetNewsIdListResponse(result);
                        }
                    }
                });
            }
        });
    }

    /**
     * 获得要闻筛选详细内容列表
     */
    public void getNewsList(final String upId, final int type, final String[] ids, final String version, final NewsListCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                TafResult<NewsRequestFactory.NewsListResponse> response = builder.buildNewsListRequest(upId, type, version, ids).execute();
                // Uses parseNewsListPage for the NewsListResponse type, whereas the three
                // brief-list methods below parse a BriefListResponse with parseNewsListPageAlt.
                final NewsListResult result = NewsResponseParser.parseNewsListPage(response);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onGetNewsListResponse(result);
                        }
                    }
                });
            }
        });
    }

    /**
     * 获取推荐要闻的简版列表
     */
    public void getBriefList(final String upId, final int type, final String linkNewsId, final int direction,
                      final int reqNum, final String version, final NewsListCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                TafResult<NewsRequestFactory.BriefListResponse> response = builder.buildBriefListRequest(upId, type, linkNewsId, direction, reqNum, version).execute();
                // The brief, market-brief and stock-news lists share the BriefListResponse type
                // and this parser, so a parser change affects all three.
                final NewsListResult result = NewsResponseParser.parseNewsListPageAlt(response);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onGetNewsListResponse(result);
                        }
                    }
                });
            }
        });
    }

    /**
     * 获取行情资讯的简版列表
     */
    public void getMarketBriefList(final String upId, final int type, final String linkNewsId,
                            final NewsListCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // The builder fixes page size, start id and version for this request; only the
                // user id, the type and linkNewsId come from the caller.
                TafResult<NewsRequestFactory.BriefListResponse> response = builder.buildMarketBriefListRequest(upId, type, linkNewsId).execute();
                final NewsListResult result = NewsResponseParser.parseNewsListPageAlt(response);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onGetNewsListResponse(result);
                        }
                    }
                });
            }
        });
    }

    /**
     * 获取个股资讯的分页列表
     */
    public void getStockNewsList(final String upId, final int type, final String code, final String beginId,
                                 final NewsListCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // The builder substitutes "-1" for a null or empty beginId, so the first page can
                // be asked for with either value.
                TafResult<NewsRequestFactory.BriefListResponse> response = builder.buildStockNewsListRequest(upId, type, code, beginId).execute();
                final NewsListResult result = NewsResponseParser.parseNewsListPageAlt(response);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onGetNewsListResponse(result);
                        }
                    }
                });
            }
        });
    }

    /**
     * 获取推荐要闻列表
     */
    public void getRecommendList(final RecommendRequest recommendRequest, final NewsListCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // The builder reads recommendRequest on the pool thread. A null request throws
                // there, which ends this task, and the callback is never called.
                TafResult<NewsRecomRequestFactory.UserRecomResult> response = builder.buildRecommendRequest(recommendRequest).execute();
                final NewsListResult result = NewsResponseParser.parseRecommNewsList(response);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onGetNewsListResponse(result);
                        }
                    }
                });
            }
        });
    }

    /**
     * 上报用户操作接口
     */
    public void reportUserOp(final String uid, final int opType, final String newsId, final boolean focusType, final NewsItem newsItem) {
        // The news item supplies the news type, source type and timestamp, so without one the call
        // is dropped silently and nothing is logged.
        if (newsItem != null) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    TafResult<?> response;
                    // focusType chooses the focus service's notify call, otherwise the
                    // recommendation service's. Both carry the same body, with newsType sent as
                    // sub-type and srcType as type.
                    if (focusType) {
                        response = builder.buildFocusNotifyUserOpRequest(uid, opType, newsId, newsItem.newsType, newsItem.srcType, newsItem.timestamp).execute();
                    } else {
                        response = builder.buildNotifyUserOpRequest(uid, opType, newsId, newsItem.newsType, newsItem.srcType, newsItem.timestamp).execute();
                    }
                    // Fire-and-forget: the outcome is only logged under the UPNewsSDK tag, and a
                    // null response counts as a failure just as an unsuccessful one does.
                    LogUtils.d(context, "UPNewsSDK", (response != null && response.isSuccessful() ? "reportUserOp success!" : "reportUserOp failed!")
                                    + " newsId = " + newsId + ", title = " + newsItem.title + ", recommType = " + newsItem.newsType
                                    + ", uid = " + uid + ", isFocusType = " + focusType
                    );
                }
            });
        }
    }

    /**
     * 获取快讯标签
     */
    public void requestFlashTag(final NewsListCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Takes no arguments; the builder fills in a fixed business id and the client XUA.
                TafResult<NewsFlashRequestFactory.HomePageLabsResult> response = builder.buildHomePageLabsRequest().execute();
                final NewsListResult result = NewsResponseParser.parseFlashTags(response);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onGetNewsListResponse(result);
                        }
                    }
                });
            }
        });
    }

    /**
     * 获取快讯列表
     */
    public void requestFlashList(final int iStartDate, final int iPageSize, final boolean bIsRefresh,
                          final String[] vLabCode, final String busId, final NewsListCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // The paging arguments and label codes are copied into the request unchanged, with
                // no defaults or checks.
                TafResult<NewsFlashRequestFactory.NewsFlashByLabCodeArrayResult> response
                        = builder.buildFlashListRequest(iStartDate, iPageSize, bIsRefresh, vLabCode, busId).execute();
                final NewsListResult result = NewsResponseParser.parseFlashList(response);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onGetNewsListResponse(result);
                        }
                    }
                });
            }
        });
    }

    /**
     * 请求栏目信息
     */
    public void requestColumnInfo(final int columnReqType, final NewsListCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // columnReqType is the only field the builder sets on this request.
                TafResult<NewsRequestFactory.ColumnInfoResponse> response = builder.buildColumnInfoRequest(columnReqType).execute();
                final NewsListResult result = NewsResponseParser.parseColumns(response);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onGetNewsListResponse(result);
                        }
                    }
                });
            }
        });
    }

    /*
     * 要闻栏目信息简版列表
     */
    public void requestColumnBriefList(final String upId, final int type, final String linkNewsId,
                                final ColumnInfo2[] columnArray, final NewsListCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // columnArray may be null, but a non-null array must hold no null elements,
                // because the builder reads each one.
                TafResult<NewsRequestFactory.ColumnBriefListResponse> response = builder.buildColumnBriefListRequest(upId, type, linkNewsId, columnArray).execute();
                final NewsListResult result = NewsResponseParser.parseNewsListResult(response);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onGetNewsListResponse(result);
                        }
                    }
                });
            }
        });
    }

    /**
     * 获取投顾编辑精选列表(新闻)
     */
    public void requestTGEditorNews(final String uid, final NewsListCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Uses the recommendation service instead of the news service, parsed with
                // parseRecommListResult. The builder fixes the list type and page size.
                TafResult<NewsRecomRequestFactory.NewsListResult> response = builder.buildTGEditorNewsRequest(uid).execute();
                final NewsListResult result = NewsResponseParser.parseRecommListResult(response);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onGetNewsListResponse(result);
                        }
                    }
                });
            }
        });
    }

    /**
     * 获取我的关注列表
     */
    public void requestUserFocusList(final String uid, final String baseId, final int pullData, final int direction, final FocusCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // The focus list and add-focus calls both deliver a HomeResult to
                // onGetNewsFocusResponse, so a callback shared by the two cannot tell from the
                // method alone which request answered.
                TafResult<UserFocusRequestFactory.GetUserFocusResult> response = builder.buildUserFocusRequest(uid, baseId, pullData, direction).execute();
                final HomeResult result = NewsResponseParser.parseUserFocus(response);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onGetNewsFocusResponse(result);
                        }
                    }
                });
            }
        });
    }

    /**
     * 增删关注列表
     */
    public void requestAddFocus(final String uid, final int operation, final int focusKey, final String[] itemValues
            , final FocusCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // itemValues becomes the only entry, under focusKey, in the request's focus map,
                // and operation decides whether the items are added or removed.
                TafResult<UserFocusRequestFactory.AddFocusItemResult> response = builder.buildAddFocusRequest(uid, operation, focusKey, itemValues).execute();
                final HomeResult result = NewsResponseParser.parseUserFocusResult(response);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onGetNewsFocusResponse(result);
                        }
                    }
                });
            }
        });

    }

    /*
     * 获取动态信息
     */
    public void requestDynamicData(final String uid, final int dynamicDataId, final int pullDataCount,
                            final NewsListCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // dynamicDataId and pullDataCount pass straight into the request, and the reply is
                // turned into a NewsListResult by parseDynamicData.
                TafResult<NewsRecomRequestFactory.PullDynamicDataResult> response = builder.buildDynamicDataRequest(uid, dynamicDataId, pullDataCount).execute();
                final NewsListResult result = NewsResponseParser.parseDynamicData(response);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onGetNewsListResponse(result);
                        }
                    }
                });
            }
        });
    }

    /**
     * 股票联想上报信息
     */
    public void requestSearchStockOp(final String uid, final int setCode, final String code) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Like reportUserOp, this has no callback: the outcome, with the market and code,
                // is only written to the log.
                TafResult<NotifyOpFactory.NotifyOpResponse> response = builder.buildSearchStockRequest(uid, setCode, code).execute();
                LogUtils.d(context, "UPNewsSDK", (response != null && response.isSuccessful() ? "requestSearchStockOp success!" : "requestSearchStockOp failed!")
                        + " setCode = " + setCode + ", code = " + code
                );
            }
        });
    }
}
