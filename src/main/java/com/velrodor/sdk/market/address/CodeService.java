/*
 * Downloads the stock code table in versioned steps and stores it in CodeCache, running each
 * request synchronously on a HandlerThread owned by the service. start() loads the last stored
 * version and queues message 0, and each message calls requestMarketUpdate with the version
 * carried in msg.obj. A reply with data is flattened into CodeEntry rows, inserted, and its
 * version saved; if the server reports more remaining, the next request follows at once with the
 * new version, otherwise another check is queued an hour later. A transport failure is retried
 * once after ten seconds before the state becomes 3.
 */
package com.velrodor.sdk.market.address;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.velrodor.base.log.LogUtils;
import com.velrodor.sdk.market.cache.CodeCache;
import com.velrodor.sdk.market.convert.HeaderUtil;
import com.velrodor.sdk.market.convert.StringUtil;
import com.velrodor.sdk.market.model.CodeEntry;
import com.velrodor.taf.TAFManager;
import com.velrodor.taf.network.TafResult;
import com.velrodor.taf.protocol.HQSys.JMarketUpdate;
import com.velrodor.taf.protocol.HQSys.JMarketsUpdateReq;
import com.velrodor.taf.protocol.HQSys.JMarketsUpdateRsp;
import com.velrodor.taf.protocol.HQSys.JStockUpdate;
import com.velrodor.taf.protocol.HQSys.QuoteRequestFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 代码表服务类
 *
 */
public final class CodeService extends BaseAddressService {

    /**
     * Created with the "hq_feature" argument and used for every code table request.
     */
    private final QuoteRequestFactory codeAgent;

    // 重试次数
    private int retryCount;

    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public CodeService(Context context) {
        // The base constructor gets no looper here, so the handler is assigned below to a thread
        // owned by this service.
        super(context);
        codeAgent = new QuoteRequestFactory(context, "hq_feature");
        // 开启一个子线程, 执行代码表更新请求 与 消息循环
        HandlerThread thread = new HandlerThread("UPMarketCodeService_WorkThread");
        thread.start();
        Looper looper = thread.getLooper();
        // handleMessage, and so each blocking execute() call, runs on this worker thread rather
        // than on the caller's thread.
        handler = new Handler(looper, this);
    }

    /**
     * 发送一个请求代码表的版本号消息
     * case 0: -> handleMessage() -> requestMarketUpdate() -> postVersionRequest()
     */
    @Override
    public void start() {
        if (isRunning()) {
            return;
        }
        // 请求中
        state = 1;
        // 重试次数
        retryCount = 0;
        // Returns 0 when no version has been stored or the stored text is not a number, so the
        // first request then asks from version 0.
        long version = loadVersion();
        postVersionRequest(0, version, 0);
    }

    /**
     * 发一个请求代码表的版本号消息
     */
    private void postVersionRequest(int what, long version, long delayMillis) {
        // Removing queued messages with the same ID keeps only one pending version request, so the
        // newest version and delay win.
        handler.removeMessages(what);
        Message message = handler.obtainMessage(what, version);
        handler.sendMessageDelayed(message, delayMillis);
    }

    /**
     * 处理代码表的版本号消息
     */
    @Override
    public boolean handleMessage(Message msg) {
        // The cast relies on postVersionRequest putting the version into msg.obj as a Long.
        requestMarketUpdate((Long) msg.obj);
        return true;
    }

    /**
     * 请求代码表更新
     */
    private void requestMarketUpdate(long version) {
        LogUtils.d(context, "UPMarketCodeService", "---requestMarketUpdate--- version=" + version);
        JMarketsUpdateReq request = buildUpdateRequest(version);
        // execute() blocks until the result is ready, so the worker thread handles no other
        // message in the meantime.
        TafResult tafResult = codeAgent.newGetMarketUpdateRequest(request).execute();
        if (tafResult.isSuccessful()) {
            // 请求成功
            retryCount = 0;
            QuoteRequestFactory.MarketUpdateResult result = (QuoteRequestFactory.MarketUpdateResult) tafResult.data;
            if (result.response != null) {
                LogUtils.d(context, "UPMarketCodeService", "---onResponse--- success: bRemain=" + result.response.bRemain + ", lVersion=" + result.response.lVersion);
                // processUpdate has already saved the new version when it returns true, so the
                // chained request and a later start() use the same value.
                if (processUpdate(result.response)) {
                    // 还有剩余数据, 用远程版本号继续请求
                    postVersionRequest(0, result.response.lVersion, 0);
                } else {
                    // Also reached when the insert failed or no codes came back; the hourly check
                    // then re-reads the stored version, which is unchanged in that case.
                    state = 2;
                    // 获取本地版本号
                    postVersionRequest(0, loadVersion(), 60 * 60 * 1000);
                }
            } else {
                LogUtils.e(context, "UPMarketCodeService", "---onResponse--- failed: _ret=" + result.resultCode);
                // A reply with no body ends the cycle without any rescheduled request.
                state = 3;
            }
        } else {
            LogUtils.e(context, "UPMarketCodeService", "---onResponse--- failed: retryCount=" + retryCount + ", error=" + (tafResult.error == null ? "null" : tafResult.error.getMessage()));
            // With a limit of 1 the first failure retries after 10,000 ms, and a second failure
            // sets state 3 and stops; any success resets the count to 0.
            if (retryCount < 1) {
                retryCount++;
                // 发一个延迟消息, 再请求代码表
                postVersionRequest(0, version, 10 * 1000);
                return;
            }
            state = 3;
        }
    }

    // 创建代码表更新请求
    private JMarketsUpdateReq buildUpdateRequest(long version) {
        JMarketsUpdateReq request = new JMarketsUpdateReq();
        request.stHeader = HeaderUtil.newHeaderInfo(context);
        request.lVersion = version;
        return request;
    }

    // 处理代码表更新响应, 返回是否还有剩余数据
    private boolean processUpdate(JMarketsUpdateRsp response) {
        // An empty update map returns false without saving, so the stored version stays as it was.
        if (response.vMarketsUpdate == null || response.vMarketsUpdate.isEmpty()) {
            return false;
        }
        List<CodeEntry> codes = new ArrayList<>();
        for (Map.Entry<Short, JMarketUpdate> entry : response.vMarketsUpdate.entrySet()) {
            Short market = entry.getKey();
            JMarketUpdate marketUpdate = entry.getValue();
            // Null markets, updates or stock lists are skipped rather than failing the whole
            // batch.
            if (market == null || marketUpdate == null || marketUpdate.vStockUpdate == null) {
                continue;
            }

            for (JStockUpdate stockUpdate : marketUpdate.vStockUpdate) {
                if (stockUpdate != null) {
                    List<CodeEntry> stockCodes = toCodeEntries(market, stockUpdate);
                    codes.addAll(stockCodes);
                }
            }
        }
        // The version is saved only when at least one entry was built and insertCodeList returned
        // true; for example, two stocks with one former name each give four entries, and if their
        // insert fails, false is returned and the old version stays.
        if (!(codes.isEmpty() || !CodeCache.getInstance(context).insertCodeList(codes))) {
            saveVersion(response.lVersion);
            return response.bRemain;
        }
        return false;
    }

    /**
     * Returns the current name plus one copy per former name; a stock with two former names gives
     * three entries, the copies with usedNameId 1 and 2.
     */
    private List<CodeEntry> toCodeEntries(int market, JStockUpdate stockUpdate) {
        CodeEntry entry = new CodeEntry();
        entry.setCode = market;
        entry.code = stockUpdate.sCode;
        entry.normalizedCode = StringUtil.normalizeString(stockUpdate.sCode);
        entry.name = stockUpdate.sName;
        entry.normalizedName = StringUtil.normalizeString(stockUpdate.sName);
        // The pinyin variants are joined into one string with "☆" between them.
        entry.pinyin = StringUtil.concatString(stockUpdate.vPinyin, "☆");
        // category is derived from the market and the raw type, while origCategory keeps the raw
        // type unchanged.
        entry.category = HeaderUtil.getStockCategory(entry.setCode, stockUpdate.shtType);
        entry.unit = stockUpdate.shtUnit;
        entry.precise = stockUpdate.cPrecise;
        entry.status = HeaderUtil.getStockStatus(stockUpdate.bFlag);
        entry.origCategory = stockUpdate.shtType;
        List<CodeEntry> entryList = new ArrayList<>(1);
        entryList.add(entry);
        if (stockUpdate.vUsedName != null) {
            for (int i = 0; i < stockUpdate.vUsedName.length; i++) {
                // The copy keeps setCode, code, category and the other fields; only the name fields
                // and usedNameId are replaced.
                CodeEntry usedEntry = entry.copy();
                usedEntry.name = stockUpdate.vUsedName[i].sName;
                usedEntry.normalizedName = StringUtil.normalizeString(stockUpdate.vUsedName[i].sName);
                usedEntry.pinyin = StringUtil.concatString(stockUpdate.vUsedName[i].vPinyin, "☆");
                usedEntry.usedNameId = i + 1;
                entryList.add(usedEntry);
            }
        }
        return entryList;
    }

    private void saveVersion(long version) {
        // Test and production environments use separate version keys, so switching environments
        // never reuses the other environment's version.
        String codeVersionKey = TAFManager.isTestEnv(context) ? "code_version_test" : "code_version";
        CodeCache.getInstance(context).setConfig(codeVersionKey, String.valueOf(version));
    }

    private long loadVersion() {
        String codeVersionKey = TAFManager.isTestEnv(context) ? "code_version_test" : "code_version";
        String vStr = CodeCache.getInstance(context).getConfig(codeVersionKey);
        if (vStr != null) {
            try {
                return Long.valueOf(vStr);
            } catch (NumberFormatException e) {
                // A stored value that cannot be parsed falls through to return 0.
                e.printStackTrace();
            }
        }
        return 0;
    }
}
