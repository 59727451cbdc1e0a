/*
 * Builds typed request objects for a family of calls sent through TafRequest, and wraps each reply
 * in a small holder of final fields. RequestFactory stores the application context and an app id
 * once. Every new...Request method passes them, together with the caller's request struct, to a
 * nested TafRequest subclass. Each subclass gives TafRequest a fixed string. In buildRequest it
 * writes its struct into the outgoing WupPacket under "stReq". In parseResponse it reads an int,
 * and for most calls also a struct under "stRsp", into its Result class. When those two overrides
 * run is up to TafRequest; the classes here hold only the struct and keep nothing between the
 * calls.
 */
package com.velrodor.taf.protocol.HQSys;

import android.content.Context;
import com.velrodor.taf.network.TafRequest;
import com.velrodor.taf.wup.WupPacket;

/**
 * Final, and holding only two final fields set in the constructor, so an instance never changes
 * once built. Its methods can be called any number of times: each call returns a brand-new request
 * object, and nothing is cached, pooled or tracked between calls.
 */
public final class RequestFactory {

    /**
     * The application-wide context, not the one the caller passed in. It goes to every request
     * built here, so neither the factory nor its requests keep a short-lived Activity context
     * reachable for as long as they live.
     */
    private final Context appContext;
    /**
     * Handed unchanged as the second argument to every request constructor. The factory never
     * checks it, so a null or empty id reaches TafRequest as is.
     */
    private final String appId;

    /**
     * A null context fails here with a NullPointerException from getApplicationContext, before
     * either field is set. The context argument itself is not kept, only the application context
     * it returns.
     */
    public RequestFactory(Context context, String appId) {
        appContext = context.getApplicationContext();
        this.appId = appId;
    }

	/**
	 * Every factory method follows the same pattern: the two stored fields and req go straight
	 * into a new nested request. Drop "new" and "Request" from the method name and lowercase the
	 * first letter, and you get the string that request gives TafRequest; for example,
	 * newBlock2StockRequest gives "block2Stock". newL2SyntRequest is the one exception: its
	 * string, "L2Synt", keeps the capital L.
	 */
	public L2SyntRequest newL2SyntRequest(HSyntReq req) {
        return new L2SyntRequest(appContext, appId, req);
    }

	public AllOrderPerspRequest newAllOrderPerspRequest(HAllOrderPerspReq req) {
        return new AllOrderPerspRequest(appContext, appId, req);
    }

	/**
	 * The method and its string spell the name bkLed, while the returned class and both struct
	 * types spell it BKLed. Only the case differs.
	 */
	public BKLedRequest newBkLedRequest(HBKLedReq req) {
        return new BKLedRequest(appContext, appId, req);
    }

	public Block2StockRequest newBlock2StockRequest(HBlock2StockReq req) {
        return new Block2StockRequest(appContext, appId, req);
    }

	public BrokerQueueRequest newBrokerQueueRequest(HBrokerQueueReq req) {
        return new BrokerQueueRequest(appContext, appId, req);
    }

	public CancelPushRequest newCancelPushRequest(HCancelPushReq req) {
        return new CancelPushRequest(appContext, appId, req);
    }

	/**
	 * The method name and the string keep the word check, which the returned class and its struct
	 * types drop. A search for the class name will not find the string "checkUserPermission".
	 */
	public UserPermissionRequest newCheckUserPermissionRequest(HUserPermissionReq req) {
        return new UserPermissionRequest(appContext, appId, req);
    }

	/**
	 * Takes an HCustomType2StockReq, but the result it leads to holds a plain HType2StockRsp, the
	 * same response type the two Type2Stock methods near the end produce.
	 */
	public CustomType2StockRequest newCustomType2StockRequest(HCustomType2StockReq req) {
        return new CustomType2StockRequest(appContext, appId, req);
    }

	public DxjlRequest newDxjlRequest(HDxjlReq req) {
        return new DxjlRequest(appContext, appId, req);
    }

	public FinBatchRequest newFinBatchRequest(HFinBatchReq req) {
        return new FinBatchRequest(appContext, appId, req);
    }

	/**
	 * From here through newGetTradePeriodRequest, the method names and strings start with get, but
	 * the returned classes drop that prefix: newGetCQCXRequest returns a CQCXRequest.
	 */
	public CQCXRequest newGetCQCXRequest(HCQCXReq req) {
        return new CQCXRequest(appContext, appId, req);
    }

	public CQCXInfoRequest newGetCQCXInfoRequest(HCQCXInfoReq req) {
        return new CQCXInfoRequest(appContext, appId, req);
    }

	public CWDataRequest newGetCWDataRequest(HCWDataReq req) {
        return new CWDataRequest(appContext, appId, req);
    }

	public CWVerRequest newGetCWVerRequest(HCWVerReq req) {
        return new CWVerRequest(appContext, appId, req);
    }

	public FileRequest newGetFileRequest(HFileReq req) {
        return new FileRequest(appContext, appId, req);
    }

	public FileBatchRequest newGetFileBatchRequest(HFileBatchReq req) {
        return new FileBatchRequest(appContext, appId, req);
    }

	public FinDataRequest newGetFinDataRequest(HFinDataReq req) {
        return new FinDataRequest(appContext, appId, req);
    }

	public IntervalRequest newGetIntervalRequest(HIntervalReq req) {
        return new IntervalRequest(appContext, appId, req);
    }

	public LTGChgRequest newGetLTGChgRequest(HLTGChgReq req) {
        return new LTGChgRequest(appContext, appId, req);
    }

	/**
	 * This method and the next take structs named with a Get prefix and no H prefix. Most other
	 * request structs in this file start with H.
	 */
	public MarketTradeCaleRequest newGetMarketTradeCaleRequest(GetMarketTradeCaleReq req) {
        return new MarketTradeCaleRequest(appContext, appId, req);
    }

	public MonitorInfoRequest newGetMonitorInfoRequest(GetMonitorInfoReq req) {
        return new MonitorInfoRequest(appContext, appId, req);
    }

	public NewStockPerformRequest newGetNewStockPerformRequest(HNewStockPerformReq req) {
        return new NewStockPerformRequest(appContext, appId, req);
    }

	public PeriodRequest newGetPeriodRequest(HPeriodReq req) {
        return new PeriodRequest(appContext, appId, req);
    }

	public QXInfoRequest newGetQXInfoRequest(HQXInfoReq req) {
        return new QXInfoRequest(appContext, appId, req);
    }

	public TradePeriodRequest newGetTradePeriodRequest(HTradePeriodReq req) {
        return new TradePeriodRequest(appContext, appId, req);
    }

	/**
	 * The method and its string say heartBeat, while the class and struct are named ProxyHeart.
	 * Like the cancel-push call, its result carries only the int.
	 */
	public ProxyHeartRequest newHeartBeatRequest(HProxyHeartReq req) {
        return new ProxyHeartRequest(appContext, appId, req);
    }

	public HisMinBatchRequest newHisMinBatchRequest(HHisMinBatchReq req) {
        return new HisMinBatchRequest(appContext, appId, req);
    }

	/**
	 * The method and its string contain Rt, which the HisMinuteRequest class and its HHisMinute
	 * structs do not.
	 */
	public HisMinuteRequest newHisRtMinuteRequest(HHisMinuteReq req) {
        return new HisMinuteRequest(appContext, appId, req);
    }

	public HisTickRequest newHisTickRequest(HHisTickReq req) {
        return new HisTickRequest(appContext, appId, req);
    }

	/**
	 * The string is "hkWarrant". It is not the same call as newWarrantHkRequest further down,
	 * which uses its own structs and the string "warrantHk".
	 */
	public HKWarrantRequest newHkWarrantRequest(HHkWarrantReq req) {
        return new HKWarrantRequest(appContext, appId, req);
    }

	/**
	 * The Hq suffix appears only in the method name and the string "hotPlateHq"; the class and
	 * structs stop at HotPlate.
	 */
	public HotPlateRequest newHotPlateHqRequest(HHotPlateReq req) {
        return new HotPlateRequest(appContext, appId, req);
    }

	public KLineDataRequest newKLineDataRequest(HKLineDataReq req) {
        return new KLineDataRequest(appContext, appId, req);
    }

	public KLineDataByPeriodRequest newKLineDataByPeriodRequest(HKLineDataByPeriodReq req) {
        return new KLineDataByPeriodRequest(appContext, appId, req);
    }

	public L2MonitRequest newL2MonitRequest(HL2MonitReq req) {
        return new L2MonitRequest(appContext, appId, req);
    }

	/**
	 * The L2 prefix lives in the method name and the string "l2PankouRadio"; the class and structs
	 * are named PankouRadio without it.
	 */
	public PankouRadioRequest newL2PankouRadioRequest(HPankouRadioReq req) {
        return new PankouRadioRequest(appContext, appId, req);
    }

	/**
	 * Returns LV2SZFYRequest. The class and structs are spelled LV2SZFY, while the method and the
	 * string "l2Szfy" use l2 and lowercase szfy.
	 */
	public LV2SZFYRequest newL2SzfyRequest(HLV2SZFYReq req) {
        return new LV2SZFYRequest(appContext, appId, req);
    }

	public SZFYComRequest newL2SzfyComRequest(HSZFYComReq req) {
        return new SZFYComRequest(appContext, appId, req);
    }

	public MFByTradeRequest newMfByTradeRequest(HMFByTradeReq req) {
        return new MFByTradeRequest(appContext, appId, req);
    }

	/**
	 * newMfRankRequest returns MFlowRankRequest, whose structs are HMFlowRank; its string is
	 * "mfRank", not mFlowRank.
	 */
	public MFlowRankRequest newMfRankRequest(HMFlowRankReq req) {
        return new MFlowRankRequest(appContext, appId, req);
    }

	/**
	 * The argument type is HMFRankSimReq, without the p that the class name and the response type
	 * HMFRankSimpRsp both carry.
	 */
	public MFRankSimpRequest newMfRankSimpRequest(HMFRankSimReq req) {
        return new MFRankSimpRequest(appContext, appId, req);
    }

	public OptStockHqRequest newOptStockHqRequest(HOptStockHqReq req) {
        return new OptStockHqRequest(appContext, appId, req);
    }

	/**
	 * Like the Get-prefixed pair above, this struct type has no H prefix.
	 */
	public OptStockHqExRequest newOptStockHqExRequest(OptStockHqExReq req) {
        return new OptStockHqExRequest(appContext, appId, req);
    }

	public OptionBaseInfoRequest newOptionBaseInfoRequest(HOptionBaseInfoReq req) {
        return new OptionBaseInfoRequest(appContext, appId, req);
    }

	public OrderClassifyRequest newOrderClassifyRequest(HOrderClassifyReq req) {
        return new OrderClassifyRequest(appContext, appId, req);
    }

	public OrderQueueRequest newOrderQueueRequest(HOrderQueueReq req) {
        return new OrderQueueRequest(appContext, appId, req);
    }

	public OrderRecRequest newOrderRecRequest(HOrderRecReq req) {
        return new OrderRecRequest(appContext, appId, req);
    }

	public PriceAmountRequest newPriceAmountRequest(HPriceAmountReq req) {
        return new PriceAmountRequest(appContext, appId, req);
    }

	public PriceOrderRequest newPriceOrderRequest(HPriceOrderReq req) {
        return new PriceOrderRequest(appContext, appId, req);
    }

	public ProxyLoginRequest newProxyLoginRequest(HProxyLoginReq req) {
        return new ProxyLoginRequest(appContext, appId, req);
    }

	public ProxyRegRequest newProxyRegRequest(HProxyRegReq req) {
        return new ProxyRegRequest(appContext, appId, req);
    }

	public ProxyStatRequest newProxyStatRequest(HProxyStatReq req) {
        return new ProxyStatRequest(appContext, appId, req);
    }

	public RadarChgRequest newRadarChgRequest(HRadarChgReq req) {
        return new RadarChgRequest(appContext, appId, req);
    }

	public RadarQtRequest newRadarQtRequest(HRadarQtReq req) {
        return new RadarQtRequest(appContext, appId, req);
    }

	public RegCPTMinRequest newRegCPTMinRequest(HRegCPTMinReq req) {
        return new RegCPTMinRequest(appContext, appId, req);
    }

	public RegCodesRequest newRegCodesRequest(HRegCodesReq req) {
        return new RegCodesRequest(appContext, appId, req);
    }

	public RegKLineRequest newRegKLineRequest(HRegKLineReq req) {
        return new RegKLineRequest(appContext, appId, req);
    }

	public RegMarketInitRequest newRegMarketInitRequest(HRegMarketInitReq req) {
        return new RegMarketInitRequest(appContext, appId, req);
    }

	public RegStatusRequest newRegStatusRequest(HRegStatusReq req) {
        return new RegStatusRequest(appContext, appId, req);
    }

	public RTMinDataRequest newRtMinDataRequest(HRTMinDataReq req) {
        return new RTMinDataRequest(appContext, appId, req);
    }

	public ServerInfoRequest newServerInfoRequest(HServerInfoReq req) {
        return new ServerInfoRequest(appContext, appId, req);
    }

	/**
	 * The structs are HCltInfoReq and HCltInfoRsp; only the class name and the string "setCltInfo"
	 * have the Set prefix.
	 */
	public SetCltInfoRequest newSetCltInfoRequest(HCltInfoReq req) {
        return new SetCltInfoRequest(appContext, appId, req);
    }

	public Stock2BlockRequest newStock2BlockRequest(HStock2BlockReq req) {
        return new Stock2BlockRequest(appContext, appId, req);
    }

	public Stock2IndustryRequest newStock2IndustryRequest(HStock2IndustryReq req) {
        return new Stock2IndustryRequest(appContext, appId, req);
    }

	public StockAHRequest newStockAHRequest(HStockAHReq req) {
        return new StockAHRequest(appContext, appId, req);
    }

	public StockAHListRequest newStockAHListRequest(HStockAHListReq req) {
        return new StockAHListRequest(appContext, appId, req);
    }

	public StockBaseBatchRequest newStockBaseBatchRequest(HStockBaseBatchReq req) {
        return new StockBaseBatchRequest(appContext, appId, req);
    }

	/**
	 * Takes HStockBaseInfoReq, the same argument type as newStockStaticInfoRequest below. One
	 * struct can be passed to both methods, but the two calls use different strings and different
	 * response types.
	 */
	public StockBaseInfoRequest newStockBaseInfoRequest(HStockBaseInfoReq req) {
        return new StockBaseInfoRequest(appContext, appId, req);
    }

	public StockDDEBatchRequest newStockDDEBatchRequest(HStockDDEBatchReq req) {
        return new StockDDEBatchRequest(appContext, appId, req);
    }

	/**
	 * The structs are HDDERankReq and HDDERankRsp, without the Stock prefix the class name and the
	 * string "stockDDERank" use.
	 */
	public StockDDERankRequest newStockDDERankRequest(HDDERankReq req) {
        return new StockDDERankRequest(appContext, appId, req);
    }

	public StockDDZRequest newStockDDZRequest(HStockDDZReq req) {
        return new StockDDZRequest(appContext, appId, req);
    }

	public StockDictRequest newStockDictRequest(HStockDictReq req) {
        return new StockDictRequest(appContext, appId, req);
    }

	public StockHqRequest newStockHqRequest(HStockHqReq req) {
        return new StockHqRequest(appContext, appId, req);
    }

	public StockMFlowRequest newStockMFlowRequest(HStockMFlowReq req) {
        return new StockMFlowRequest(appContext, appId, req);
    }

	public StockMFlowBatchRequest newStockMFlowBatchRequest(HStockMFlowBatchReq req) {
        return new StockMFlowBatchRequest(appContext, appId, req);
    }

	/**
	 * The argument type is HMFlowByDayReq, not HStockMFlowByDayReq; the Stock prefix appears only
	 * in the class and the string.
	 */
	public StockMFlowByDayRequest newStockMFlowByDayRequest(HMFlowByDayReq req) {
        return new StockMFlowByDayRequest(appContext, appId, req);
    }

	/**
	 * Reuses HStockBaseInfoReq, but the request it builds sends "stockStaticInfo" and reads an
	 * HStockStaticInfoRsp, unlike newStockBaseInfoRequest.
	 */
	public StockStaticInfoRequest newStockStaticInfoRequest(HStockBaseInfoReq req) {
        return new StockStaticInfoRequest(appContext, appId, req);
    }

	public TickDataRequest newTickDataRequest(HTickDataReq req) {
        return new TickDataRequest(appContext, appId, req);
    }

	public TransDataRequest newTransDataRequest(HTransDataReq req) {
        return new TransDataRequest(appContext, appId, req);
    }

	/**
	 * This method and newType2StockSimpleRequest take different struct types, but both results
	 * hold an HType2StockRsp.
	 */
	public Type2StockRequest newType2StockRequest(HType2StockReq req) {
        return new Type2StockRequest(appContext, appId, req);
    }

	public Type2StockSimpleRequest newType2StockSimpleRequest(HType2StockSimpleReq req) {
        return new Type2StockSimpleRequest(appContext, appId, req);
    }

	public UserLoginRequest newUserLoginRequest(HUserLoginReq req) {
        return new UserLoginRequest(appContext, appId, req);
    }

	public VolPriceRequest newVolPriceRequest(HVolPriceReq req) {
        return new VolPriceRequest(appContext, appId, req);
    }

	public WarrantHkRequest newWarrantHkRequest(HWarrantHkReq req) {
        return new WarrantHkRequest(appContext, appId, req);
    }

	/**
	 * Last factory method. A new call added above this one needs both a method here and a
	 * Request/Result pair below; nothing links the two except the constructor call.
	 */
	public ZHRankRequest newZhRankRequest(HZHRankReq req) {
        return new ZHRankRequest(appContext, appId, req);
    }
    /**
     * Holds what L2SyntRequest.parseResponse reads: the int and the response struct. Both fields
     * are public and final, so the holder cannot be pointed elsewhere, but the struct it refers to
     * can still be changed by any code that holds it.
     */
    public static final class L2SyntResult {
        public final int resultCode;
        public final HSyntRsp response;

        /**
         * Stores both arguments as given. A null response is accepted, and nothing here checks the
         * range of resultCode.
         */
        public L2SyntResult(int resultCode, HSyntRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    /**
     * Carries one HSyntReq and plugs into TafRequest through two overrides: buildRequest fills the
     * outgoing packet, and parseResponse turns the reply packet into an L2SyntResult. The type
     * argument of TafRequest fixes that return type.
     */
    public static final class L2SyntRequest extends TafRequest<L2SyntResult> {
        private final HSyntReq request;

        public L2SyntRequest(Context context, String appId, HSyntReq req) {
            // The third argument is the fixed string this class gives TafRequest. "L2Synt" is the
            // only such string in this file that starts with an upper-case letter.
            super(context, appId, "L2Synt");
            // Java requires super to run before this assignment. If TafRequest's constructor
            // called buildRequest, request would still be null at that point. The struct is kept
            // by reference, not copied, so changes the caller makes to req later are what
            // buildRequest puts.
            this.request = req;
        }

        @Override
        public void buildRequest(WupPacket pkg) {
            // Every request class here writes its struct under the same key "stReq", and this
            // method makes exactly one put.
            pkg.put("stReq", request);
        }

        @Override
        public L2SyntResult parseResponse(WupPacket pkg) {
            // Reads the int first, passing 0, then the struct under "stRsp", passing a freshly
            // built HSyntRsp. A new HSyntRsp is made on every call, so separate parses never share
            // that instance. Nothing compares the int before the struct is read.
            return new L2SyntResult(pkg.get("", 0), pkg.get("stRsp", new HSyntRsp()));
        }
    }

    /**
     * Same two-field shape as every result here that carries a response. resultCode is whatever
     * int parseResponse obtained; this class does not map it to success or failure.
     */
    public static final class AllOrderPerspResult {
        public final int resultCode;
        public final HAllOrderPerspRsp response;

        public AllOrderPerspResult(int resultCode, HAllOrderPerspRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    /**
     * Sends an HAllOrderPerspReq with the string "allOrderPersp". Apart from its types and that
     * string, it matches L2SyntRequest line for line, so a change to the "stReq" or "stRsp" keys
     * has to be repeated in every class.
     */
    public static final class AllOrderPerspRequest extends TafRequest<AllOrderPerspResult> {
        private final HAllOrderPerspReq request;

        public AllOrderPerspRequest(Context context, String appId, HAllOrderPerspReq req) {
            super(context, appId, "allOrderPersp");
            this.request = req;
        }

        @Override
        public void buildRequest(WupPacket pkg) {
            pkg.put("stReq", request);
        }

        @Override
        public AllOrderPerspResult parseResponse(WupPacket pkg) {
            // The response is read whatever value the int has. A caller has to check resultCode
            // itself before trusting the fields of the HAllOrderPerspRsp.
            return new AllOrderPerspResult(pkg.get("", 0), pkg.get("stRsp", new HAllOrderPerspRsp()));
        }
    }

    /**
     * Result for the "bkLed" string. response is typed HBKLedRsp and comes from the "stRsp" entry
     * of the reply.
     */
    public static final class BKLedResult {
        public final int resultCode;
        public final HBKLedRsp response;

        public BKLedResult(int resultCode, HBKLedRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    /**
     * The class and both struct types are spelled BKLed, while its factory method and string spell
     * it bkLed; the names differ only in case.
     */
    public static final class BKLedRequest extends TafRequest<BKLedResult> {
        private final HBKLedReq request;

        public BKLedRequest(Context context, String appId, HBKLedReq req) {
            super(context, appId, "bkLed");
            this.request = req;
        }

        @Override
        public void buildRequest(WupPacket pkg) {
            pkg.put("stReq", request);
        }

        @Override
        public BKLedResult parseResponse(WupPacket pkg) {
            return new BKLedResult(pkg.get("", 0), pkg.get("stRsp", new HBKLedRsp()));
        }
    }

    /**
     * Holds an HBlock2StockRsp. Stock2BlockResult further down has its own response type and
     * string, so the two holders cannot be swapped.
     */
    public static final class Block2StockResult {
        public final int resultCode;
        public final HBlock2StockRsp response;

        public Block2StockResult(int resultCode, HBlock2StockRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    /**
     * Uses "block2Stock". Being a static nested class, it keeps no reference to the RequestFactory
     * that built it, so a request can outlive its factory without keeping the factory reachable.
     */
    public static final class Block2StockRequest extends TafRequest<Block2StockResult> {
        private final HBlock2StockReq request;

        public Block2StockRequest(Context context, String appId, HBlock2StockReq req) {
            super(context, appId, "block2Stock");
            this.request = req;
        }

        @Override
        public void buildRequest(WupPacket pkg) {
            pkg.put("stReq", request);
        }

        @Override
        public Block2StockResult parseResponse(WupPacket pkg) {
            return new Block2StockResult(pkg.get("", 0), pkg.get("stRsp", new HBlock2StockRsp()));
        }
    }

    /**
     * Holds an HBrokerQueueRsp next to the int, both filled by BrokerQueueRequest.parseResponse.
     */
    public static final class BrokerQueueResult {
        public final int resultCode;
        public final HBrokerQueueRsp response;

        public BrokerQueueResult(int resultCode, HBrokerQueueRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    /**
     * Its public constructor lets code build this request without the factory. The Context given
     * then goes to TafRequest as is, instead of the application context the factory substitutes.
     */
    public static final class BrokerQueueRequest extends TafRequest<BrokerQueueResult> {
        private final HBrokerQueueReq request;

        public BrokerQueueRequest(Context context, String appId, HBrokerQueueReq req) {
            super(context, appId, "brokerQueue");
            this.request = req;
        }

        @Override
        public void buildRequest(WupPacket pkg) {
            pkg.put("stReq", request);
        }

        @Override
        public BrokerQueueResult parseResponse(WupPacket pkg) {
            return new BrokerQueueResult(pkg.get("", 0), pkg.get("stRsp", new HBrokerQueueRsp()));
        }
    }

    /**
     * Unlike most results, holds only the int: CancelPushRequest never reads "stRsp", so there is
     * no response struct to expose.
     */
    public static final class CancelPushResult {
        public final int resultCode;

        public CancelPushResult(int resultCode) {
            this.resultCode = resultCode;
        }
    }

    public static final class CancelPushRequest extends TafRequest<CancelPushResult> {
        private final HCancelPushReq request;

        public CancelPushRequest(Context context, String appId, HCancelPushReq req) {
            // Uses "cancelPush". Building the packet is the same as for every other request; only
            // parsing differs.
            super(context, appId, "cancelPush");
            this.request = req;
        }

        @Override
        public void buildRequest(WupPacket pkg) {
            pkg.put("stReq", request);
        }

        @Override
        public CancelPushResult parseResponse(WupPacket pkg) {
            // Reads nothing but the int. Any "stRsp" entry in the reply packet is not read by this
            // class.
            return new CancelPushResult(pkg.get("", 0));
        }
    }

    /**
     * Holds the int and an HUserPermissionRsp. The struct types and the class name lack the check
     * prefix that the string has.
     */
    public static final class UserPermissionResult {
        public final int resultCode;
        public final HUserPermissionRsp response;

        public UserPermissionResult(int resultCode, HUserPermissionRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    public static final class UserPermissionRequest extends TafRequest<UserPermissionResult> {
        private final HUserPermissionReq request;

        public UserPermissionRequest(Context context, String appId, HUserPermissionReq req) {
            // The string "checkUserPermission" keeps the check prefix that the class name drops;
            // it matches newCheckUserPermissionRequest, not the class.
            super(context, appId, "checkUserPermission");
            this.request = req;
        }

        @Override
        public void buildRequest(WupPacket pkg) {
            pkg.put("stReq", request);
        }

        @Override
        public UserPermissionResult parseResponse(WupPacket pkg) {
            return new UserPermissionResult(pkg.get("", 0), pkg.get("stRsp", new HUserPermissionRsp()));
        }
    }

    /**
     * response is typed HType2StockRsp, the same type Type2StockResult and Type2StockSimpleResult
     * hold. Code that reads an HType2StockRsp can therefore serve all three results.
     */
    public static final class CustomType2StockResult {
        public final int resultCode;
        public final HType2StockRsp response;

        public CustomType2StockResult(int resultCode, HType2StockRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    public static final class CustomType2StockRequest extends TafRequest<CustomType2StockResult> {
        private final HCustomType2StockReq request;

        public CustomType2StockRequest(Context context, String appId, HCustomType2StockReq req) {
            super(context, appId, "customType2Stock");
            this.request = req;
        }

        @Override
        public void buildRequest(WupPacket pkg) {
            pkg.put("stReq", request);
        }

        @Override
        public CustomType2StockResult parseResponse(WupPacket pkg) {
            // Builds a plain HType2StockRsp for "stRsp", although the outgoing struct is the
            // distinct HCustomType2StockReq.
            return new CustomType2StockResult(pkg.get("", 0), pkg.get("stRsp", new HType2StockRsp()));
        }
    }

    /**
     * Holds the int and an HDxjlRsp from the reply to "dxjl".
     */
    public static final class DxjlResult {
        public final int resultCode;
        public final HDxjlRsp response;

        public DxjlResult(int resultCode, HDxjlRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    /**
     * Sends its HDxjlReq with the string "dxjl". Like every class here, it is final, so any change
     * in behaviour has to be made in this class itself.
     */
    public static final class DxjlRequest extends TafRequest<DxjlResult> {
        private final HDxjlReq request;

        public DxjlRequest(Context context, String appId, HDxjlReq req) {
            super(context, appId, "dxjl");
            this.request = req;
        }

        @Override
        public void buildRequest(WupPacket pkg) {
            pkg.put("stReq", request);
        }

        @Override
        public DxjlResult parseResponse(WupPacket pkg) {
            return new DxjlResult(pkg.get("", 0), pkg.get("stRsp", new HDxjlRsp()));
        }
    }

    /**
     * Holds an HFinBatchRsp. FinDataResult further down uses different struct types, even though
     * the names share the Fin stem.
     */
    public static final class FinBatchResult {
        public final int resultCode;
        public final HFinBatchRsp response;

        public FinBatchResult(int resultCode, HFinBatchRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    /**
     * Uses "finBatch". The struct is placed in the packet only when TafRequest calls buildRequest,
     * not at construction.
     */
    public static final class FinBatchRequest extends TafRequest<FinBatchResult> {
        private final HFinBatchReq request;

        public FinBatchRequest(Context context, String appId, HFinBatchReq req) {
            super(context, appId, "finBatch");
            this.request = req;
        }

        @Override
        public void buildRequest(WupPacket pkg) {
            pkg.put("stReq", request);
        }

        @Override
        public FinBatchResult parseResponse(WupPacket pkg) {
            return new FinBatchResult(pkg.get("", 0), pkg.get("stRsp", new HFinBatchRsp()));
        }
    }

    /**
     * Holds the int and an HCQCXRsp from the "getCQCX" call.
     */
    public static final class CQCXResult {
        public final int resultCode;
        public final HCQCXRsp response;

        public CQCXResult(int resultCode, HCQCXRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    /**
     * First of the classes whose string begins with get. The class name drops that prefix, while
     * newGetCQCXRequest keeps it.
     */
    public static final class CQCXRequest extends TafRequest<CQCXResult> {
        private final HCQCXReq request;

        public CQCXRequest(Context context, String appId, HCQCXReq req) {
            super(context, appId, "getCQCX");
            this.request = req;
        }

        @Override
        public void buildRequest(WupPacket pkg) {
            pkg.put("stReq", request);
        }

        @Override
        public CQCXResult parseResponse(WupPacket pkg) {
            return new CQCXResult(pkg.get("", 0), pkg.get("stRsp", new HCQCXRsp()));
        }
    }

    /**
     * Holds an HCQCXInfoRsp, a different type from CQCXResult's HCQCXRsp. Results of the two calls
     * cannot be mixed up by type.
     */
    public static final class CQCXInfoResult {
        public final int resultCode;
        public final HCQCXInfoRsp response;

        public CQCXInfoResult(int resultCode, HCQCXInfoRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    /**
     * Uses "getCQCXInfo". The struct types differ from CQCXRequest's, so one instance cannot be
     * passed to both factory methods.
     */
    public static final class CQCXInfoRequest extends TafRequest<CQCXInfoResult> {
        private final HCQCXInfoReq request;

        public CQCXInfoRequest(Context context, String appId, HCQCXInfoReq req) {
            super(context, appId, "getCQCXInfo");
            this.request = req;
        }

        @Override
        public void buildRequest(WupPacket pkg) {
            pkg.put("stReq", request);
        }

        @Override
        public CQCXInfoResult parseResponse(WupPacket pkg) {
            return new CQCXInfoResult(pkg.get("", 0), pkg.get("stRsp", new HCQCXInfoRsp()));
        }
    }

    /**
     * Holds an HCWDataRsp for the "getCWData" string.
     */
    public static final class CWDataResult {
        public final int resultCode;
        public final HCWDataRsp response;

        public CWDataResult(int resultCode, HCWDataRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    /**
     * Sends an HCWDataReq. CWVerRequest below uses the same get-prefixed naming but separate
     * struct types.
     */
    public static final class CWDataRequest extends TafRequest<CWDataResult> {
        private final HCWDataReq request;

        public CWDataRequest(Context context, String appId, HCWDataReq req) {
            super(context, appId, "getCWData");
            this.request = req;
        }

        @Override
        public void buildRequest(WupPacket pkg) {
            pkg.put("stReq", request);
        }

        @Override
        public CWDataResult parseResponse(WupPacket pkg) {
            return new CWDataResult(pkg.get("", 0), pkg.get("stRsp", new HCWDataRsp()));
        }
    }

    /**
     * Holds an HCWVerRsp next to the int.
     */
    public static final class CWVerResult {
        public final int resultCode;
        public final HCWVerRsp response;

        public CWVerResult(int resultCode, HCWVerRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    /**
     * Uses "getCWVer". Its parse step builds a fresh HCWVerRsp each time it runs.
     */
    public static final class CWVerRequest extends TafRequest<CWVerResult> {
        private final HCWVerReq request;

        public CWVerRequest(Context context, String appId, HCWVerReq req) {
            super(context, appId, "getCWVer");
            this.request = req;
        }

        @Override
        public void buildRequest(WupPacket pkg) {
            pkg.put("stReq", request);
        }

        @Override
        public CWVerResult parseResponse(WupPacket pkg) {
            return new CWVerResult(pkg.get("", 0), pkg.get("stRsp", new HCWVerRsp()));
        }
    }

    /**
     * Holds an HFileRsp from the "getFile" reply.
     */
    public static final class FileResult {
        public final int resultCode;
        public final HFileRsp response;

        public FileResult(int resultCode, HFileRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    /**
     * Sends a single HFileReq. The batch form is a separate class with its own struct types and
     * string.
     */
    public static final class FileRequest extends TafRequest<FileResult> {
        private final HFileReq request;

        public FileRequest(Context context, String appId, HFileReq req) {
            super(context, appId, "getFile");
            this.request = req;
        }

        @Override
        public void buildRequest(WupPacket pkg) {
            pkg.put("stReq", request);
        }

        @Override
        public FileResult parseResponse(WupPacket pkg) {
            return new FileResult(pkg.get("", 0), pkg.get("stRsp", new HFileRsp()));
        }
    }

    /**
     * Holds an HFileBatchRsp. It is not a list of FileResult objects; it is one struct of its own
     * type.
     */
    public static final class FileBatchResult {
        public final int resultCode;
        public final HFileBatchRsp response;

        public FileBatchResult(int resultCode, HFileBatchRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    /**
     * Uses "getFileBatch". Apart from the types and the string, its packet handling matches
     * FileRequest.
     */
    public static final class FileBatchRequest extends TafRequest<FileBatchResult> {
        private final HFileBatchReq request;

        public FileBatchRequest(Context context, String appId, HFileBatchReq req) {
            super(context, appId, "getFileBatch");
            this.request = req;
        }

        @Override
        public void buildRequest(WupPacket pkg) {
            pkg.put("stReq", request);
        }

        @Override
        public FileBatchResult parseResponse(WupPacket pkg) {
            return new FileBatchResult(pkg.get("", 0), pkg.get("stRsp", new HFileBatchRsp()));
        }
    }

    /**
     * Holds an HFinDataRsp read under "stRsp".
     */
    public static final class FinDataResult {
        public final int resultCode;
        public final HFinDataRsp response;

        public FinDataResult(int resultCode, HFinDataRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    /**
     * Uses "getFinData". The get prefix appears in the string and the factory method but not in
     * the class name.
     */
    public static final class FinDataRequest extends TafRequest<FinDataResult> {
        private final HFinDataReq request;

        public FinDataRequest(Context context, String appId, HFinDataReq req) {
            super(context, appId, "getFinData");
            this.request = req;
        }

        @Override
        public void buildRequest(WupPacket pkg) {
            pkg.put("stReq", request);
        }

        @Override
        public FinDataResult parseResponse(WupPacket pkg) {
            return new FinDataResult(pkg.get("", 0), pkg.get("stRsp", new HFinDataRsp()));
        }
    }

    /**
     * Holds an HIntervalRsp from the "getInterval" reply.
     */
    public static final class IntervalResult {
        public final int resultCode;
        public final HIntervalRsp response;

        public IntervalResult(int resultCode, HIntervalRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    /**
     * Sends an HIntervalReq under "stReq". No other request in this file shares its struct types.
     */
    public static final class IntervalRequest extends TafRequest<IntervalResult> {
        private final HIntervalReq request;

        public IntervalRequest(Context context, String appId, HIntervalReq req) {
            super(context, appId, "getInterval");
            this.request = req;
        }

        @Override
        public void buildRequest(WupPacket pkg) {
            pkg.put("stReq", request);
        }

        @Override
        public IntervalResult parseResponse(WupPacket pkg) {
            return new IntervalResult(pkg.get("", 0), pkg.get("stRsp", new HIntervalRsp()));
        }
    }

    /**
     * Holds an HLTGChgRsp next to the int.
     */
    public static final class LTGChgResult {
        public final int resultCode;
        public final HLTGChgRsp response;

        public LTGChgResult(int resultCode, HLTGChgRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    /**
     * Uses "getLTGChg". The string keeps the letter case of the class name after the get prefix.
     */
    public static final class LTGChgRequest extends TafRequest<LTGChgResult> {
        private final HLTGChgReq request;

        public LTGChgRequest(Context context, String appId, HLTGChgReq req) {
            super(context, appId, "getLTGChg");
            this.request = req;
        }

        @Override
        public void buildRequest(WupPacket pkg) {
            pkg.put("stReq", request);
        }

        @Override
        public LTGChgResult parseResponse(WupPacket pkg) {
            return new LTGChgResult(pkg.get("", 0), pkg.get("stRsp", new HLTGChgRsp()));
        }
    }

    /**
     * The response type GetMarketTradeCaleRsp keeps a Get prefix and lacks the H prefix most
     * structs here carry. Its request type GetMarketTradeCaleReq follows the same pattern.
     */
    public static final class MarketTradeCaleResult {
        public final int resultCode;
        public final GetMarketTradeCaleRsp response;

        public MarketTradeCaleResult(int resultCode, GetMarketTradeCaleRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    public static final class MarketTradeCaleRequest extends TafRequest<MarketTradeCaleResult> {
        private final GetMarketTradeCaleReq request;

        public MarketTradeCaleRequest(Context context, String appId, GetMarketTradeCaleReq req) {
            // The string "getMarketTradeCale" still begins with get even though the struct names
            // already carry Get; it is built from the factory method name, as for the other get
            // calls.
            super(context, appId, "getMarketTradeCale");
            this.request = req;
        }

        @Override
        public void buildRequest(WupPacket pkg) {
            pkg.put("stReq", request);
        }

        @Override
        public MarketTradeCaleResult parseResponse(WupPacket pkg) {
            return new MarketTradeCaleResult(pkg.get("", 0), pkg.get("stRsp", new GetMarketTradeCaleRsp()));
        }
    }

    /**
     * Holds a GetMonitorInfoRsp, the second response type here without the H prefix.
     */
    public static final class MonitorInfoResult {
        public final int resultCode;
        public final GetMonitorInfoRsp response;

        public MonitorInfoResult(int resultCode, GetMonitorInfoRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    public static final class MonitorInfoRequest extends TafRequest<MonitorInfoResult> {
        private final GetMonitorInfoReq request;

        public MonitorInfoRequest(Context context, String appId, GetMonitorInfoReq req) {
            // Uses "getMonitorInfo". Its request struct is GetMonitorInfoReq, taken directly by
            // the factory method.
            super(context, appId, "getMonitorInfo");
            this.request = req;
        }

        @Override
        public void buildRequest(WupPacket pkg) {
            pkg.put("stReq", request);
        }

        @Override
        public MonitorInfoResult parseResponse(WupPacket pkg) {
            return new MonitorInfoResult(pkg.get("", 0), pkg.get("stRsp", new GetMonitorInfoRsp()));
        }
    }

    /**
     * Holds an HNewStockPerformRsp from the "getNewStockPerform" reply.
     */
    public static final class NewStockPerformResult {
        public final int resultCode;
        public final HNewStockPerformRsp response;

        public NewStockPerformResult(int resultCode, HNewStockPerformRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    /**
     * Sends an HNewStockPerformReq. Its only state is the final request field, so one instance
     * always sends the same struct object.
     */
    public static final class NewStockPerformRequest extends TafRequest<NewStockPerformResult> {
        private final HNewStockPerformReq request;

        public NewStockPerformRequest(Context context, String appId, HNewStockPerformReq req) {
            super(context, appId, "getNewStockPerform");
            this.request = req;
        }

        @Override
        public void buildRequest(WupPacket pkg) {
            pkg.put("stReq", request);
        }

        @Override
        public NewStockPerformResult parseResponse(WupPacket pkg) {
            return new NewStockPerformResult(pkg.get("", 0), pkg.get("stRsp", new HNewStockPerformRsp()));
        }
    }

    /**
     * Holds an HPeriodRsp. TradePeriodResult below has a different type, so the two cannot be
     * swapped.
     */
    public static final class PeriodResult {
        public final int resultCode;
        public final HPeriodRsp response;

        public PeriodResult(int resultCode, HPeriodRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    /**
     * Uses "getPeriod". Its struct types are HPeriodReq and HPeriodRsp.
     */
    public static final class PeriodRequest extends TafRequest<PeriodResult> {
        private final HPeriodReq request;

        public PeriodRequest(Context context, String appId, HPeriodReq req) {
            super(context, appId, "getPeriod");
            this.request = req;
        }

        @Override
        public void buildRequest(WupPacket pkg) {
            pkg.put("stReq", request);
        }

        @Override
        public PeriodResult parseResponse(WupPacket pkg) {
            return new PeriodResult(pkg.get("", 0), pkg.get("stRsp", new HPeriodRsp()));
        }
    }

    /**
     * Holds an HQXInfoRsp next to the int.
     */
    public static final class QXInfoResult {
        public final int resultCode;
        public final HQXInfoRsp response;

        public QXInfoResult(int resultCode, HQXInfoRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    /**
     * Uses "getQXInfo", the string produced by newGetQXInfoRequest.
     */
    public static final class QXInfoRequest extends TafRequest<QXInfoResult> {
        private final HQXInfoReq request;

        public QXInfoRequest(Context context, String appId, HQXInfoReq req) {
            super(context, appId, "getQXInfo");
            this.request = req;
        }

        @Override
        public void buildRequest(WupPacket pkg) {
            pkg.put("stReq", request);
        }

        @Override
        public QXInfoResult parseResponse(WupPacket pkg) {
            return new QXInfoResult(pkg.get("", 0), pkg.get("stRsp", new HQXInfoRsp()));
        }
    }

    /**
     * Holds an HTradePeriodRsp, distinct from PeriodResult's HPeriodRsp.
     */
    public static final class TradePeriodResult {
        public final int resultCode;
        public final HTradePeriodRsp response;

        public TradePeriodResult(int resultCode, HTradePeriodRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    /**
     * Uses "getTradePeriod", the last of the get-prefixed strings in the file.
     */
    public static final class TradePeriodRequest extends TafRequest<TradePeriodResult> {
        private final HTradePeriodReq request;

        public TradePeriodRequest(Context context, String appId, HTradePeriodReq req) {
            super(context, appId, "getTradePeriod");
            this.request = req;
        }

        @Override
        public void buildRequest(WupPacket pkg) {
            pkg.put("stReq", request);
        }

        @Override
        public TradePeriodResult parseResponse(WupPacket pkg) {
            return new TradePeriodResult(pkg.get("", 0), pkg.get("stRsp", new HTradePeriodRsp()));
        }
    }

    /**
     * Like CancelPushResult, holds only the int. ProxyHeartRequest reads no response struct.
     */
    public static final class ProxyHeartResult {
        public final int resultCode;

        public ProxyHeartResult(int resultCode) {
            this.resultCode = resultCode;
        }
    }

    public static final class ProxyHeartRequest extends TafRequest<ProxyHeartResult> {
        private final HProxyHeartReq request;

        public ProxyHeartRequest(Context context, String appId, HProxyHeartReq req) {
            // The string is "heartBeat", although the class and struct names say ProxyHeart; it
            // matches the factory method newHeartBeatRequest.
            super(context, appId, "heartBeat");
            this.request = req;
        }

        @Override
        public void buildRequest(WupPacket pkg) {
            pkg.put("stReq", request);
        }

        @Override
        public ProxyHeartResult parseResponse(WupPacket pkg) {
            // Reads only the int, passing 0. It builds no response object, so this parse allocates
            // just the holder.
            return new ProxyHeartResult(pkg.get("", 0));
        }
    }

    /**
     * Holds an HHisMinBatchRsp from the "hisMinBatch" reply.
     */
    public static final class HisMinBatchResult {
        public final int resultCode;
        public final HHisMinBatchRsp response;

        public HisMinBatchResult(int resultCode, HHisMinBatchRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    /**
     * Sends an HHisMinBatchReq. HisMinuteRequest below takes a different struct type.
     */
    public static final class HisMinBatchRequest extends TafRequest<HisMinBatchResult> {
        private final HHisMinBatchReq request;

        public HisMinBatchRequest(Context context, String appId, HHisMinBatchReq req) {
            super(context, appId, "hisMinBatch");
            this.request = req;
        }

        @Override
        public void buildRequest(WupPacket pkg) {
            pkg.put("stReq", request);
        }

        @Override
        public HisMinBatchResult parseResponse(WupPacket pkg) {
            return new HisMinBatchResult(pkg.get("", 0), pkg.get("stRsp", new HHisMinBatchRsp()));
        }
    }

    /**
     * Holds an HHisMinuteRsp. The Rt in the string "hisRtMinute" appears in neither this class nor
     * its struct types.
     */
    public static final class HisMinuteResult {
        public final int resultCode;
        public final HHisMinuteRsp response;

        public HisMinuteResult(int resultCode, HHisMinuteRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    public static final class HisMinuteRequest extends TafRequest<HisMinuteResult> {
        private final HHisMinuteReq request;

        public HisMinuteRequest(Context context, String appId, HHisMinuteReq req) {
            // "hisRtMinute" is the string, although the class is named HisMinute; it matches
            // newHisRtMinuteRequest.
            super(context, appId, "hisRtMinute");
            this.request = req;
        }

        @Override
        public void buildRequest(WupPacket pkg) {
            pkg.put("stReq", request);
        }

        @Override
        public HisMinuteResult parseResponse(WupPacket pkg) {
            return new HisMinuteResult(pkg.get("", 0), pkg.get("stRsp", new HHisMinuteRsp()));
        }
    }

    /**
     * Holds an HHisTickRsp next to the int.
     */
    public static final class HisTickResult {
        public final int resultCode;
        public final HHisTickRsp response;

        public HisTickResult(int resultCode, HHisTickRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    /**
     * Uses "hisTick". Its structs are HHisTickReq and HHisTickRsp.
     */
    public static final class HisTickRequest extends TafRequest<HisTickResult> {
        private final HHisTickReq request;

        public HisTickRequest(Context context, String appId, HHisTickReq req) {
            super(context, appId, "hisTick");
            this.request = req;
        }

        @Override
        public void buildRequest(WupPacket pkg) {
            pkg.put("stReq", request);
        }

        @Override
        public HisTickResult parseResponse(WupPacket pkg) {
            return new HisTickResult(pkg.get("", 0), pkg.get("stRsp", new HHisTickRsp()));
        }
    }

    /**
     * Holds an HHkWarrantRsp. WarrantHkResult near the end holds a different type, HWarrantHkRsp.
     */
    public static final class HKWarrantResult {
        public final int resultCode;
        public final HHkWarrantRsp response;

        public HKWarrantResult(int resultCode, HHkWarrantRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    public static final class HKWarrantRequest extends TafRequest<HKWarrantResult> {
        private final HHkWarrantReq request;

        public HKWarrantRequest(Context context, String appId, HHkWarrantReq req) {
            // Uses "hkWarrant"; the class name spells it HKWarrant in capitals, and the struct
            // names use Hk.
            super(context, appId, "hkWarrant");
            this.request = req;
        }

        @Override
        public void buildRequest(WupPacket pkg) {
            pkg.put("stReq", request);
        }

        @Override
        public HKWarrantResult parseResponse(WupPacket pkg) {
            return new HKWarrantResult(pkg.get("", 0), pkg.get("stRsp", new HHkWarrantRsp()));
        }
    }

    /**
     * Holds an HHotPlateRsp from the reply to "hotPlateHq".
     */
    public static final class HotPlateResult {
        public final int resultCode;
        public final HHotPlateRsp response;

        public HotPlateResult(int resultCode, HHotPlateRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    public static final class HotPlateRequest extends TafRequest<HotPlateResult> {
        private final HHotPlateReq request;

        public HotPlateRequest(Context context, String appId, HHotPlateReq req) {
            // The string "hotPlateHq" carries an Hq suffix that the class and struct names lack.
            super(context, appId, "hotPlateHq");
            this.request = req;
        }

        @Override
        public void buildRequest(WupPacket pkg) {
            pkg.put("stReq", request);
        }

        @Override
        public HotPlateResult parseResponse(WupPacket pkg) {
            return new HotPlateResult(pkg.get("", 0), pkg.get("stRsp", new HHotPlateRsp()));
        }
    }

    /**
     * Holds an HKLineDataRsp. The by-period variant below has its own response type.
     */
    public static final class KLineDataResult {
        public final int resultCode;
        public final HKLineDataRsp response;

        public KLineDataResult(int resultCode, HKLineDataRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    /**
     * Uses "kLineData" with an HKLineDataReq. RegKLineRequest is a separate call with separate
     * structs.
     */
    public static final class KLineDataRequest extends TafRequest<KLineDataResult> {
        private final HKLineDataReq request;

        public KLineDataRequest(Context context, String appId, HKLineDataReq req) {
            super(context, appId, "kLineData");
            this.request = req;
        }

        @Override
        public void buildRequest(WupPacket pkg) {
            pkg.put("stReq", request);
        }

        @Override
        public KLineDataResult parseResponse(WupPacket pkg) {
            return new KLineDataResult(pkg.get("", 0), pkg.get("stRsp", new HKLineDataRsp()));
        }
    }

    /**
     * Holds an HKLineDataByPeriodRsp, distinct from KLineDataResult's HKLineDataRsp.
     */
    public static final class KLineDataByPeriodResult {
        public final int resultCode;
        public final HKLineDataByPeriodRsp response;

        public KLineDataByPeriodResult(int resultCode, HKLineDataByPeriodRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    public static final class KLineDataByPeriodRequest extends TafRequest<KLineDataByPeriodResult> {
        private final HKLineDataByPeriodReq request;

        public KLineDataByPeriodRequest(Context context, String appId, HKLineDataByPeriodReq req) {
            // Uses "kLineDataByPeriod". The string follows the class name exactly, with only the
            // first letter lowercased.
            super(context, appId, "kLineDataByPeriod");
            this.request = req;
        }

        @Override
        public void buildRequest(WupPacket pkg) {
            pkg.put("stReq", request);
        }

        @Override
        public KLineDataByPeriodResult parseResponse(WupPacket pkg) {
            return new KLineDataByPeriodResult(pkg.get("", 0), pkg.get("stRsp", new HKLineDataByPeriodRsp()));
        }
    }

    /**
     * Holds an HL2MonitRsp next to the int.
     */
    public static final class L2MonitResult {
        public final int resultCode;
        public final HL2MonitRsp response;

        public L2MonitResult(int resultCode, HL2MonitRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    public static final class L2MonitRequest extends TafRequest<L2MonitResult> {
        private final HL2MonitReq request;

        public L2MonitRequest(Context context, String appId, HL2MonitReq req) {
            // Uses "l2Monit". The L2 prefix is lowercased in the string but kept upper-case in the
            // class name.
            super(context, appId, "l2Monit");
            this.request = req;
        }

        @Override
        public void buildRequest(WupPacket pkg) {
            pkg.put("stReq", request);
        }

        @Override
        public L2MonitResult parseResponse(WupPacket pkg) {
            return new L2MonitResult(pkg.get("", 0), pkg.get("stRsp", new HL2MonitRsp()));
        }
    }

    /**
     * Holds an HPankouRadioRsp. The L2 found in the string is absent from this class and its
     * structs.
     */
    public static final class PankouRadioResult {
        public final int resultCode;
        public final HPankouRadioRsp response;

        public PankouRadioResult(int resultCode, HPankouRadioRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    public static final class PankouRadioRequest extends TafRequest<PankouRadioResult> {
        private final HPankouRadioReq request;

        public PankouRadioRequest(Context context, String appId, HPankouRadioReq req) {
            // "l2PankouRadio" is the string, though the class is named PankouRadioRequest; it
            // matches newL2PankouRadioRequest.
            super(context, appId, "l2PankouRadio");
            this.request = req;
        }

        @Override
        public void buildRequest(WupPacket pkg) {
            pkg.put("stReq", request);
        }

        @Override
        public PankouRadioResult parseResponse(WupPacket pkg) {
            return new PankouRadioResult(pkg.get("", 0), pkg.get("stRsp", new HPankouRadioRsp()));
        }
    }

    /**
     * Holds an HLV2SZFYRsp. The class and structs use LV2 while the string uses l2.
     */
    public static final class LV2SZFYResult {
        public final int resultCode;
        public final HLV2SZFYRsp response;

        public LV2SZFYResult(int resultCode, HLV2SZFYRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    public static final class LV2SZFYRequest extends TafRequest<LV2SZFYResult> {
        private final HLV2SZFYReq request;

        public LV2SZFYRequest(Context context, String appId, HLV2SZFYReq req) {
            // Uses "l2Szfy". The string's spelling differs from the LV2SZFY in the class name in
            // both prefix and case.
            super(context, appId, "l2Szfy");
            this.request = req;
        }

        @Override
        public void buildRequest(WupPacket pkg) {
            pkg.put("stReq", request);
        }

        @Override
        public LV2SZFYResult parseResponse(WupPacket pkg) {
            return new LV2SZFYResult(pkg.get("", 0), pkg.get("stRsp", new HLV2SZFYRsp()));
        }
    }

    /**
     * Holds an HSZFYComRsp from the "l2SzfyCom" reply.
     */
    public static final class SZFYComResult {
        public final int resultCode;
        public final HSZFYComRsp response;

        public SZFYComResult(int resultCode, HSZFYComRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    public static final class SZFYComRequest extends TafRequest<SZFYComResult> {
        private final HSZFYComReq request;

        public SZFYComRequest(Context context, String appId, HSZFYComReq req) {
            // The string "l2SzfyCom" adds an l2 prefix and lowercases SZFY, neither of which
            // appears in the class name.
            super(context, appId, "l2SzfyCom");
            this.request = req;
        }

        @Override
        public void buildRequest(WupPacket pkg) {
            pkg.put("stReq", request);
        }

        @Override
        public SZFYComResult parseResponse(WupPacket pkg) {
            return new SZFYComResult(pkg.get("", 0), pkg.get("stRsp", new HSZFYComRsp()));
        }
    }

    /**
     * Holds an HMFByTradeRsp next to the int.
     */
    public static final class MFByTradeResult {
        public final int resultCode;
        public final HMFByTradeRsp response;

        public MFByTradeResult(int resultCode, HMFByTradeRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    public static final class MFByTradeRequest extends TafRequest<MFByTradeResult> {
        private final HMFByTradeReq request;

        public MFByTradeRequest(Context context, String appId, HMFByTradeReq req) {
            // Uses "mfByTrade". The string lowercases the MF of the class name.
            super(context, appId, "mfByTrade");
            this.request = req;
        }

        @Override
        public void buildRequest(WupPacket pkg) {
            pkg.put("stReq", request);
        }

        @Override
        public MFByTradeResult parseResponse(WupPacket pkg) {
            return new MFByTradeResult(pkg.get("", 0), pkg.get("stRsp", new HMFByTradeRsp()));
        }
    }

    /**
     * Holds an HMFlowRankRsp, though its string is the shorter "mfRank".
     */
    public static final class MFlowRankResult {
        public final int resultCode;
        public final HMFlowRankRsp response;

        public MFlowRankResult(int resultCode, HMFlowRankRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    public static final class MFlowRankRequest extends TafRequest<MFlowRankResult> {
        private final HMFlowRankReq request;

        public MFlowRankRequest(Context context, String appId, HMFlowRankReq req) {
            // "mfRank" leaves out the low of MFlowRank; it matches newMfRankRequest.
            super(context, appId, "mfRank");
            this.request = req;
        }

        @Override
        public void buildRequest(WupPacket pkg) {
            pkg.put("stReq", request);
        }

        @Override
        public MFlowRankResult parseResponse(WupPacket pkg) {
            return new MFlowRankResult(pkg.get("", 0), pkg.get("stRsp", new HMFlowRankRsp()));
        }
    }

    /**
     * Holds an HMFRankSimpRsp. Its request field is typed HMFRankSimReq, so the two struct names
     * differ by one letter.
     */
    public static final class MFRankSimpResult {
        public final int resultCode;
        public final HMFRankSimpRsp response;

        public MFRankSimpResult(int resultCode, HMFRankSimpRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    public static final class MFRankSimpRequest extends TafRequest<MFRankSimpResult> {
        /**
         * The request struct type, HMFRankSimReq, is spelled without the p that this class and its
         * response type carry.
         */
        private final HMFRankSimReq request;

        public MFRankSimpRequest(Context context, String appId, HMFRankSimReq req) {
            super(context, appId, "mfRankSimp");
            this.request = req;
        }

        @Override
        public void buildRequest(WupPacket pkg) {
            pkg.put("stReq", request);
        }

        @Override
        public MFRankSimpResult parseResponse(WupPacket pkg) {
            return new MFRankSimpResult(pkg.get("", 0), pkg.get("stRsp", new HMFRankSimpRsp()));
        }
    }

    /**
     * Holds an HOptStockHqRsp. The Ex variant below uses struct types without the H prefix.
     */
    public static final class OptStockHqResult {
        public final int resultCode;
        public final HOptStockHqRsp response;

        public OptStockHqResult(int resultCode, HOptStockHqRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    public static final class OptStockHqRequest extends TafRequest<OptStockHqResult> {
        private final HOptStockHqReq request;

        public OptStockHqRequest(Context context, String appId, HOptStockHqReq req) {
            // Uses "optStockHq". Its struct types are unrelated to those of OptStockHqExRequest.
            super(context, appId, "optStockHq");
            this.request = req;
        }

        @Override
        public void buildRequest(WupPacket pkg) {
            pkg.put("stReq", request);
        }

        @Override
        public OptStockHqResult parseResponse(WupPacket pkg) {
            return new OptStockHqResult(pkg.get("", 0), pkg.get("stRsp", new HOptStockHqRsp()));
        }
    }

    /**
     * Holds an OptStockHqExRsp, whose name has no H prefix, unlike OptStockHqResult's
     * HOptStockHqRsp.
     */
    public static final class OptStockHqExResult {
        public final int resultCode;
        public final OptStockHqExRsp response;

        public OptStockHqExResult(int resultCode, OptStockHqExRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    public static final class OptStockHqExRequest extends TafRequest<OptStockHqExResult> {
        private final OptStockHqExReq request;

        public OptStockHqExRequest(Context context, String appId, OptStockHqExReq req) {
            // Uses "optStockHqEx". Its request field is an OptStockHqExReq, also without the H
            // prefix.
            super(context, appId, "optStockHqEx");
            this.request = req;
        }

        @Override
        public void buildRequest(WupPacket pkg) {
            pkg.put("stReq", request);
        }

        @Override
        public OptStockHqExResult parseResponse(WupPacket pkg) {
            return new OptStockHqExResult(pkg.get("", 0), pkg.get("stRsp", new OptStockHqExRsp()));
        }
    }

    /**
     * Holds an HOptionBaseInfoRsp next to the int.
     */
    public static final class OptionBaseInfoResult {
        public final int resultCode;
        public final HOptionBaseInfoRsp response;

        public OptionBaseInfoResult(int resultCode, HOptionBaseInfoRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    public static final class OptionBaseInfoRequest extends TafRequest<OptionBaseInfoResult> {
        private final HOptionBaseInfoReq request;

        public OptionBaseInfoRequest(Context context, String appId, HOptionBaseInfoReq req) {
            // Uses "optionBaseInfo". The class keeps the struct until TafRequest calls
            // buildRequest.
            super(context, appId, "optionBaseInfo");
            this.request = req;
        }

        @Override
        public void buildRequest(WupPacket pkg) {
            pkg.put("stReq", request);
        }

        @Override
        public OptionBaseInfoResult parseResponse(WupPacket pkg) {
            return new OptionBaseInfoResult(pkg.get("", 0), pkg.get("stRsp", new HOptionBaseInfoRsp()));
        }
    }

    /**
     * Holds an HOrderClassifyRsp from the "orderClassify" reply.
     */
    public static final class OrderClassifyResult {
        public final int resultCode;
        public final HOrderClassifyRsp response;

        public OrderClassifyResult(int resultCode, HOrderClassifyRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    /**
     * Sends an HOrderClassifyReq. It shares no struct type with the other Order classes below.
     */
    public static final class OrderClassifyRequest extends TafRequest<OrderClassifyResult> {
        private final HOrderClassifyReq request;

        public OrderClassifyRequest(Context context, String appId, HOrderClassifyReq req) {
            super(context, appId, "orderClassify");
            this.request = req;
        }

        @Override
        public void buildRequest(WupPacket pkg) {
            pkg.put("stReq", request);
        }

        @Override
        public OrderClassifyResult parseResponse(WupPacket pkg) {
            return new OrderClassifyResult(pkg.get("", 0), pkg.get("stRsp", new HOrderClassifyRsp()));
        }
    }

    /**
     * Holds an HOrderQueueRsp. BrokerQueueResult earlier holds a different type.
     */
    public static final class OrderQueueResult {
        public final int resultCode;
        public final HOrderQueueRsp response;

        public OrderQueueResult(int resultCode, HOrderQueueRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    /**
     * Uses "orderQueue". The struct goes under "stReq", like every other request here.
     */
    public static final class OrderQueueRequest extends TafRequest<OrderQueueResult> {
        private final HOrderQueueReq request;

        public OrderQueueRequest(Context context, String appId, HOrderQueueReq req) {
            super(context, appId, "orderQueue");
            this.request = req;
        }

        @Override
        public void buildRequest(WupPacket pkg) {
            pkg.put("stReq", request);
        }

        @Override
        public OrderQueueResult parseResponse(WupPacket pkg) {
            return new OrderQueueResult(pkg.get("", 0), pkg.get("stRsp", new HOrderQueueRsp()));
        }
    }

    /**
     * Holds an HOrderRecRsp next to the int.
     */
    public static final class OrderRecResult {
        public final int resultCode;
        public final HOrderRecRsp response;

        public OrderRecResult(int resultCode, HOrderRecRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    /**
     * Uses "orderRec". Its structs are HOrderRecReq and HOrderRecRsp.
     */
    public static final class OrderRecRequest extends TafRequest<OrderRecResult> {
        private final HOrderRecReq request;

        public OrderRecRequest(Context context, String appId, HOrderRecReq req) {
            super(context, appId, "orderRec");
            this.request = req;
        }

        @Override
        public void buildRequest(WupPacket pkg) {
            pkg.put("stReq", request);
        }

        @Override
        public OrderRecResult parseResponse(WupPacket pkg) {
            return new OrderRecResult(pkg.get("", 0), pkg.get("stRsp", new HOrderRecRsp()));
        }
    }

    /**
     * Holds an HPriceAmountRsp. PriceOrderResult below holds a different type.
     */
    public static final class PriceAmountResult {
        public final int resultCode;
        public final HPriceAmountRsp response;

        public PriceAmountResult(int resultCode, HPriceAmountRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    /**
     * Uses "priceAmount". The class holds its struct in a final field, so the struct cannot be
     * replaced after construction.
     */
    public static final class PriceAmountRequest extends TafRequest<PriceAmountResult> {
        private final HPriceAmountReq request;

        public PriceAmountRequest(Context context, String appId, HPriceAmountReq req) {
            super(context, appId, "priceAmount");
            this.request = req;
        }

        @Override
        public void buildRequest(WupPacket pkg) {
            pkg.put("stReq", request);
        }

        @Override
        public PriceAmountResult parseResponse(WupPacket pkg) {
            return new PriceAmountResult(pkg.get("", 0), pkg.get("stRsp", new HPriceAmountRsp()));
        }
    }

    /**
     * Holds an HPriceOrderRsp from the "priceOrder" reply.
     */
    public static final class PriceOrderResult {
        public final int resultCode;
        public final HPriceOrderRsp response;

        public PriceOrderResult(int resultCode, HPriceOrderRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    /**
     * Sends an HPriceOrderReq. The packet steps are identical to PriceAmountRequest; only the
     * types and string differ.
     */
    public static final class PriceOrderRequest extends TafRequest<PriceOrderResult> {
        private final HPriceOrderReq request;

        public PriceOrderRequest(Context context, String appId, HPriceOrderReq req) {
            super(context, appId, "priceOrder");
            this.request = req;
        }

        @Override
        public void buildRequest(WupPacket pkg) {
            pkg.put("stReq", request);
        }

        @Override
        public PriceOrderResult parseResponse(WupPacket pkg) {
            return new PriceOrderResult(pkg.get("", 0), pkg.get("stRsp", new HPriceOrderRsp()));
        }
    }

    /**
     * Holds an HProxyLoginRsp. UserLoginResult near the end is a separate type for a separate
     * string.
     */
    public static final class ProxyLoginResult {
        public final int resultCode;
        public final HProxyLoginRsp response;

        public ProxyLoginResult(int resultCode, HProxyLoginRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    public static final class ProxyLoginRequest extends TafRequest<ProxyLoginResult> {
        private final HProxyLoginReq request;

        public ProxyLoginRequest(Context context, String appId, HProxyLoginReq req) {
            // Uses "proxyLogin". The struct passed in is the caller's instance, not a copy.
            super(context, appId, "proxyLogin");
            this.request = req;
        }

        @Override
        public void buildRequest(WupPacket pkg) {
            pkg.put("stReq", request);
        }

        @Override
        public ProxyLoginResult parseResponse(WupPacket pkg) {
            return new ProxyLoginResult(pkg.get("", 0), pkg.get("stRsp", new HProxyLoginRsp()));
        }
    }

    /**
     * Holds an HProxyRegRsp next to the int.
     */
    public static final class ProxyRegResult {
        public final int resultCode;
        public final HProxyRegRsp response;

        public ProxyRegResult(int resultCode, HProxyRegRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    /**
     * Uses "proxyReg". Its structs are HProxyRegReq and HProxyRegRsp.
     */
    public static final class ProxyRegRequest extends TafRequest<ProxyRegResult> {
        private final HProxyRegReq request;

        public ProxyRegRequest(Context context, String appId, HProxyRegReq req) {
            super(context, appId, "proxyReg");
            this.request = req;
        }

        @Override
        public void buildRequest(WupPacket pkg) {
            pkg.put("stReq", request);
        }

        @Override
        public ProxyRegResult parseResponse(WupPacket pkg) {
            return new ProxyRegResult(pkg.get("", 0), pkg.get("stRsp", new HProxyRegRsp()));
        }
    }

    /**
     * Holds an HProxyStatRsp. Unlike ProxyHeartResult, this Proxy call does read a response
     * struct.
     */
    public static final class ProxyStatResult {
        public final int resultCode;
        public final HProxyStatRsp response;

        public ProxyStatResult(int resultCode, HProxyStatRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    /**
     * Uses "proxyStat". Parsing builds a fresh HProxyStatRsp on each call.
     */
    public static final class ProxyStatRequest extends TafRequest<ProxyStatResult> {
        private final HProxyStatReq request;

        public ProxyStatRequest(Context context, String appId, HProxyStatReq req) {
            super(context, appId, "proxyStat");
            this.request = req;
        }

        @Override
        public void buildRequest(WupPacket pkg) {
            pkg.put("stReq", request);
        }

        @Override
        public ProxyStatResult parseResponse(WupPacket pkg) {
            return new ProxyStatResult(pkg.get("", 0), pkg.get("stRsp", new HProxyStatRsp()));
        }
    }

    /**
     * Holds an HRadarChgRsp from the "radarChg" reply.
     */
    public static final class RadarChgResult {
        public final int resultCode;
        public final HRadarChgRsp response;

        public RadarChgResult(int resultCode, HRadarChgRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    /**
     * Sends an HRadarChgReq. RadarQtRequest below takes a different struct type.
     */
    public static final class RadarChgRequest extends TafRequest<RadarChgResult> {
        private final HRadarChgReq request;

        public RadarChgRequest(Context context, String appId, HRadarChgReq req) {
            super(context, appId, "radarChg");
            this.request = req;
        }

        @Override
        public void buildRequest(WupPacket pkg) {
            pkg.put("stReq", request);
        }

        @Override
        public RadarChgResult parseResponse(WupPacket pkg) {
            return new RadarChgResult(pkg.get("", 0), pkg.get("stRsp", new HRadarChgRsp()));
        }
    }

    /**
     * Holds an HRadarQtRsp next to the int.
     */
    public static final class RadarQtResult {
        public final int resultCode;
        public final HRadarQtRsp response;

        public RadarQtResult(int resultCode, HRadarQtRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    /**
     * Uses "radarQt". The string copies the Qt casing from the class name.
     */
    public static final class RadarQtRequest extends TafRequest<RadarQtResult> {
        private final HRadarQtReq request;

        public RadarQtRequest(Context context, String appId, HRadarQtReq req) {
            super(context, appId, "radarQt");
            this.request = req;
        }

        @Override
        public void buildRequest(WupPacket pkg) {
            pkg.put("stReq", request);
        }

        @Override
        public RadarQtResult parseResponse(WupPacket pkg) {
            return new RadarQtResult(pkg.get("", 0), pkg.get("stRsp", new HRadarQtRsp()));
        }
    }

    /**
     * Holds an HRegCPTMinRsp. This is the first of five Reg-named results, each with its own
     * response type.
     */
    public static final class RegCPTMinResult {
        public final int resultCode;
        public final HRegCPTMinRsp response;

        public RegCPTMinResult(int resultCode, HRegCPTMinRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    public static final class RegCPTMinRequest extends TafRequest<RegCPTMinResult> {
        private final HRegCPTMinReq request;

        public RegCPTMinRequest(Context context, String appId, HRegCPTMinReq req) {
            // Uses "regCPTMin". The upper-case CPT inside the string is kept as in the class name.
            super(context, appId, "regCPTMin");
            this.request = req;
        }

        @Override
        public void buildRequest(WupPacket pkg) {
            pkg.put("stReq", request);
        }

        @Override
        public RegCPTMinResult parseResponse(WupPacket pkg) {
            return new RegCPTMinResult(pkg.get("", 0), pkg.get("stRsp", new HRegCPTMinRsp()));
        }
    }

    /**
     * Holds an HRegCodesRsp from the "regCodes" reply.
     */
    public static final class RegCodesResult {
        public final int resultCode;
        public final HRegCodesRsp response;

        public RegCodesResult(int resultCode, HRegCodesRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    /**
     * Sends an HRegCodesReq. No other class here accepts that struct type.
     */
    public static final class RegCodesRequest extends TafRequest<RegCodesResult> {
        private final HRegCodesReq request;

        public RegCodesRequest(Context context, String appId, HRegCodesReq req) {
            super(context, appId, "regCodes");
            this.request = req;
        }

        @Override
        public void buildRequest(WupPacket pkg) {
            pkg.put("stReq", request);
        }

        @Override
        public RegCodesResult parseResponse(WupPacket pkg) {
            return new RegCodesResult(pkg.get("", 0), pkg.get("stRsp", new HRegCodesRsp()));
        }
    }

    /**
     * Holds an HRegKLineRsp, distinct from KLineDataResult's HKLineDataRsp.
     */
    public static final class RegKLineResult {
        public final int resultCode;
        public final HRegKLineRsp response;

        public RegKLineResult(int resultCode, HRegKLineRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    public static final class RegKLineRequest extends TafRequest<RegKLineResult> {
        private final HRegKLineReq request;

        public RegKLineRequest(Context context, String appId, HRegKLineReq req) {
            // Uses "regKLine". The KLine casing matches the class name.
            super(context, appId, "regKLine");
            this.request = req;
        }

        @Override
        public void buildRequest(WupPacket pkg) {
            pkg.put("stReq", request);
        }

        @Override
        public RegKLineResult parseResponse(WupPacket pkg) {
            return new RegKLineResult(pkg.get("", 0), pkg.get("stRsp", new HRegKLineRsp()));
        }
    }

    /**
     * Holds an HRegMarketInitRsp next to the int.
     */
    public static final class RegMarketInitResult {
        public final int resultCode;
        public final HRegMarketInitRsp response;

        public RegMarketInitResult(int resultCode, HRegMarketInitRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    public static final class RegMarketInitRequest extends TafRequest<RegMarketInitResult> {
        private final HRegMarketInitReq request;

        public RegMarketInitRequest(Context context, String appId, HRegMarketInitReq req) {
            // Uses "regMarketInit". Its structs are HRegMarketInitReq and HRegMarketInitRsp.
            super(context, appId, "regMarketInit");
            this.request = req;
        }

        @Override
        public void buildRequest(WupPacket pkg) {
            pkg.put("stReq", request);
        }

        @Override
        public RegMarketInitResult parseResponse(WupPacket pkg) {
            return new RegMarketInitResult(pkg.get("", 0), pkg.get("stRsp", new HRegMarketInitRsp()));
        }
    }

    /**
     * Holds an HRegStatusRsp, the last of the Reg-named results.
     */
    public static final class RegStatusResult {
        public final int resultCode;
        public final HRegStatusRsp response;

        public RegStatusResult(int resultCode, HRegStatusRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    public static final class RegStatusRequest extends TafRequest<RegStatusResult> {
        private final HRegStatusReq request;

        public RegStatusRequest(Context context, String appId, HRegStatusReq req) {
            // Uses "regStatus". The struct is written under "stReq" and nothing else is put.
            super(context, appId, "regStatus");
            this.request = req;
        }

        @Override
        public void buildRequest(WupPacket pkg) {
            pkg.put("stReq", request);
        }

        @Override
        public RegStatusResult parseResponse(WupPacket pkg) {
            return new RegStatusResult(pkg.get("", 0), pkg.get("stRsp", new HRegStatusRsp()));
        }
    }

    /**
     * Holds an HRTMinDataRsp. The class keeps RT in capitals while the string uses rt.
     */
    public static final class RTMinDataResult {
        public final int resultCode;
        public final HRTMinDataRsp response;

        public RTMinDataResult(int resultCode, HRTMinDataRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    public static final class RTMinDataRequest extends TafRequest<RTMinDataResult> {
        private final HRTMinDataReq request;

        public RTMinDataRequest(Context context, String appId, HRTMinDataReq req) {
            // "rtMinData" lowercases the RT of the class name; it matches newRtMinDataRequest.
            super(context, appId, "rtMinData");
            this.request = req;
        }

        @Override
        public void buildRequest(WupPacket pkg) {
            pkg.put("stReq", request);
        }

        @Override
        public RTMinDataResult parseResponse(WupPacket pkg) {
            return new RTMinDataResult(pkg.get("", 0), pkg.get("stRsp", new HRTMinDataRsp()));
        }
    }

    /**
     * Holds an HServerInfoRsp next to the int.
     */
    public static final class ServerInfoResult {
        public final int resultCode;
        public final HServerInfoRsp response;

        public ServerInfoResult(int resultCode, HServerInfoRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    public static final class ServerInfoRequest extends TafRequest<ServerInfoResult> {
        private final HServerInfoReq request;

        public ServerInfoRequest(Context context, String appId, HServerInfoReq req) {
            // Uses "serverInfo". Nothing here inspects the struct before sending it.
            super(context, appId, "serverInfo");
            this.request = req;
        }

        @Override
        public void buildRequest(WupPacket pkg) {
            pkg.put("stReq", request);
        }

        @Override
        public ServerInfoResult parseResponse(WupPacket pkg) {
            return new ServerInfoResult(pkg.get("", 0), pkg.get("stRsp", new HServerInfoRsp()));
        }
    }

    /**
     * Holds an HCltInfoRsp. The Set prefix belongs to the class name and the string, not to the
     * struct types.
     */
    public static final class SetCltInfoResult {
        public final int resultCode;
        public final HCltInfoRsp response;

        public SetCltInfoResult(int resultCode, HCltInfoRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    public static final class SetCltInfoRequest extends TafRequest<SetCltInfoResult> {
        private final HCltInfoReq request;

        public SetCltInfoRequest(Context context, String appId, HCltInfoReq req) {
            // Uses "setCltInfo" but stores an HCltInfoReq; the struct name has no Set.
            super(context, appId, "setCltInfo");
            this.request = req;
        }

        @Override
        public void buildRequest(WupPacket pkg) {
            pkg.put("stReq", request);
        }

        @Override
        public SetCltInfoResult parseResponse(WupPacket pkg) {
            return new SetCltInfoResult(pkg.get("", 0), pkg.get("stRsp", new HCltInfoRsp()));
        }
    }

    /**
     * Holds an HStock2BlockRsp. Block2StockResult earlier is a separate type with a separate
     * string.
     */
    public static final class Stock2BlockResult {
        public final int resultCode;
        public final HStock2BlockRsp response;

        public Stock2BlockResult(int resultCode, HStock2BlockRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    public static final class Stock2BlockRequest extends TafRequest<Stock2BlockResult> {
        private final HStock2BlockReq request;

        public Stock2BlockRequest(Context context, String appId, HStock2BlockReq req) {
            // Uses "stock2Block". Its structs are unrelated to those of Block2StockRequest.
            super(context, appId, "stock2Block");
            this.request = req;
        }

        @Override
        public void buildRequest(WupPacket pkg) {
            pkg.put("stReq", request);
        }

        @Override
        public Stock2BlockResult parseResponse(WupPacket pkg) {
            return new Stock2BlockResult(pkg.get("", 0), pkg.get("stRsp", new HStock2BlockRsp()));
        }
    }

    /**
     * Holds an HStock2IndustryRsp from the "stock2Industry" reply.
     */
    public static final class Stock2IndustryResult {
        public final int resultCode;
        public final HStock2IndustryRsp response;

        public Stock2IndustryResult(int resultCode, HStock2IndustryRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    /**
     * Sends an HStock2IndustryReq. It is the only class here that accepts that struct type.
     */
    public static final class Stock2IndustryRequest extends TafRequest<Stock2IndustryResult> {
        private final HStock2IndustryReq request;

        public Stock2IndustryRequest(Context context, String appId, HStock2IndustryReq req) {
            super(context, appId, "stock2Industry");
            this.request = req;
        }

        @Override
        public void buildRequest(WupPacket pkg) {
            pkg.put("stReq", request);
        }

        @Override
        public Stock2IndustryResult parseResponse(WupPacket pkg) {
            return new Stock2IndustryResult(pkg.get("", 0), pkg.get("stRsp", new HStock2IndustryRsp()));
        }
    }

    /**
     * Holds an HStockAHRsp. The list variant below has its own response type.
     */
    public static final class StockAHResult {
        public final int resultCode;
        public final HStockAHRsp response;

        public StockAHResult(int resultCode, HStockAHRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    public static final class StockAHRequest extends TafRequest<StockAHResult> {
        private final HStockAHReq request;

        public StockAHRequest(Context context, String appId, HStockAHReq req) {
            // Uses "stockAH". Its structs are HStockAHReq and HStockAHRsp.
            super(context, appId, "stockAH");
            this.request = req;
        }

        @Override
        public void buildRequest(WupPacket pkg) {
            pkg.put("stReq", request);
        }

        @Override
        public StockAHResult parseResponse(WupPacket pkg) {
            return new StockAHResult(pkg.get("", 0), pkg.get("stRsp", new HStockAHRsp()));
        }
    }

    /**
     * Holds an HStockAHListRsp, not a list of StockAHResult objects.
     */
    public static final class StockAHListResult {
        public final int resultCode;
        public final HStockAHListRsp response;

        public StockAHListResult(int resultCode, HStockAHListRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    public static final class StockAHListRequest extends TafRequest<StockAHListResult> {
        private final HStockAHListReq request;

        public StockAHListRequest(Context context, String appId, HStockAHListReq req) {
            // Uses "stockAHList". Its packet steps match StockAHRequest except for the types and
            // string.
            super(context, appId, "stockAHList");
            this.request = req;
        }

        @Override
        public void buildRequest(WupPacket pkg) {
            pkg.put("stReq", request);
        }

        @Override
        public StockAHListResult parseResponse(WupPacket pkg) {
            return new StockAHListResult(pkg.get("", 0), pkg.get("stRsp", new HStockAHListRsp()));
        }
    }

    /**
     * Holds an HStockBaseBatchRsp next to the int.
     */
    public static final class StockBaseBatchResult {
        public final int resultCode;
        public final HStockBaseBatchRsp response;

        public StockBaseBatchResult(int resultCode, HStockBaseBatchRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    public static final class StockBaseBatchRequest extends TafRequest<StockBaseBatchResult> {
        private final HStockBaseBatchReq request;

        public StockBaseBatchRequest(Context context, String appId, HStockBaseBatchReq req) {
            // Uses "stockBaseBatch". Its request type differs from the HStockBaseInfoReq used by
            // the next two base-info classes.
            super(context, appId, "stockBaseBatch");
            this.request = req;
        }

        @Override
        public void buildRequest(WupPacket pkg) {
            pkg.put("stReq", request);
        }

        @Override
        public StockBaseBatchResult parseResponse(WupPacket pkg) {
            return new StockBaseBatchResult(pkg.get("", 0), pkg.get("stRsp", new HStockBaseBatchRsp()));
        }
    }

    /**
     * Holds an HStockBaseInfoRsp. StockStaticInfoResult below is built from the same request type
     * but holds HStockStaticInfoRsp.
     */
    public static final class StockBaseInfoResult {
        public final int resultCode;
        public final HStockBaseInfoRsp response;

        public StockBaseInfoResult(int resultCode, HStockBaseInfoRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    public static final class StockBaseInfoRequest extends TafRequest<StockBaseInfoResult> {
        /**
         * This field has the same type as StockStaticInfoRequest's, so one HStockBaseInfoReq can
         * feed both calls. They differ only in string and response type.
         */
        private final HStockBaseInfoReq request;

        public StockBaseInfoRequest(Context context, String appId, HStockBaseInfoReq req) {
            super(context, appId, "stockBaseInfo");
            this.request = req;
        }

        @Override
        public void buildRequest(WupPacket pkg) {
            pkg.put("stReq", request);
        }

        @Override
        public StockBaseInfoResult parseResponse(WupPacket pkg) {
            return new StockBaseInfoResult(pkg.get("", 0), pkg.get("stRsp", new HStockBaseInfoRsp()));
        }
    }

    /**
     * Holds an HStockDDEBatchRsp from the "stockDDEBatch" reply.
     */
    public static final class StockDDEBatchResult {
        public final int resultCode;
        public final HStockDDEBatchRsp response;

        public StockDDEBatchResult(int resultCode, HStockDDEBatchRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    /**
     * Sends an HStockDDEBatchReq. The DDE rank call below uses struct types without the Stock
     * prefix.
     */
    public static final class StockDDEBatchRequest extends TafRequest<StockDDEBatchResult> {
        private final HStockDDEBatchReq request;

        public StockDDEBatchRequest(Context context, String appId, HStockDDEBatchReq req) {
            super(context, appId, "stockDDEBatch");
            this.request = req;
        }

        @Override
        public void buildRequest(WupPacket pkg) {
            pkg.put("stReq", request);
        }

        @Override
        public StockDDEBatchResult parseResponse(WupPacket pkg) {
            return new StockDDEBatchResult(pkg.get("", 0), pkg.get("stRsp", new HStockDDEBatchRsp()));
        }
    }

    /**
     * Holds an HDDERankRsp. The Stock in the class name is absent from its struct types.
     */
    public static final class StockDDERankResult {
        public final int resultCode;
        public final HDDERankRsp response;

        public StockDDERankResult(int resultCode, HDDERankRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    public static final class StockDDERankRequest extends TafRequest<StockDDERankResult> {
        private final HDDERankReq request;

        public StockDDERankRequest(Context context, String appId, HDDERankReq req) {
            // Uses "stockDDERank" while storing an HDDERankReq. The string follows the class name,
            // not the struct name.
            super(context, appId, "stockDDERank");
            this.request = req;
        }

        @Override
        public void buildRequest(WupPacket pkg) {
            pkg.put("stReq", request);
        }

        @Override
        public StockDDERankResult parseResponse(WupPacket pkg) {
            return new StockDDERankResult(pkg.get("", 0), pkg.get("stRsp", new HDDERankRsp()));
        }
    }

    /**
     * Holds an HStockDDZRsp next to the int.
     */
    public static final class StockDDZResult {
        public final int resultCode;
        public final HStockDDZRsp response;

        public StockDDZResult(int resultCode, HStockDDZRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    public static final class StockDDZRequest extends TafRequest<StockDDZResult> {
        private final HStockDDZReq request;

        public StockDDZRequest(Context context, String appId, HStockDDZReq req) {
            // Uses "stockDDZ". Its struct types are HStockDDZReq and HStockDDZRsp.
            super(context, appId, "stockDDZ");
            this.request = req;
        }

        @Override
        public void buildRequest(WupPacket pkg) {
            pkg.put("stReq", request);
        }

        @Override
        public StockDDZResult parseResponse(WupPacket pkg) {
            return new StockDDZResult(pkg.get("", 0), pkg.get("stRsp", new HStockDDZRsp()));
        }
    }

    /**
     * Holds an HStockDictRsp from the "stockDict" reply.
     */
    public static final class StockDictResult {
        public final int resultCode;
        public final HStockDictRsp response;

        public StockDictResult(int resultCode, HStockDictRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    /**
     * Sends an HStockDictReq. Like the others, it keeps the struct by reference until buildRequest
     * runs.
     */
    public static final class StockDictRequest extends TafRequest<StockDictResult> {
        private final HStockDictReq request;

        public StockDictRequest(Context context, String appId, HStockDictReq req) {
            super(context, appId, "stockDict");
            this.request = req;
        }

        @Override
        public void buildRequest(WupPacket pkg) {
            pkg.put("stReq", request);
        }

        @Override
        public StockDictResult parseResponse(WupPacket pkg) {
            return new StockDictResult(pkg.get("", 0), pkg.get("stRsp", new HStockDictRsp()));
        }
    }

    /**
     * Holds an HStockHqRsp. OptStockHqResult earlier holds a different type.
     */
    public static final class StockHqResult {
        public final int resultCode;
        public final HStockHqRsp response;

        public StockHqResult(int resultCode, HStockHqRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    public static final class StockHqRequest extends TafRequest<StockHqResult> {
        private final HStockHqReq request;

        public StockHqRequest(Context context, String appId, HStockHqReq req) {
            // Uses "stockHq". Its structs are HStockHqReq and HStockHqRsp.
            super(context, appId, "stockHq");
            this.request = req;
        }

        @Override
        public void buildRequest(WupPacket pkg) {
            pkg.put("stReq", request);
        }

        @Override
        public StockHqResult parseResponse(WupPacket pkg) {
            return new StockHqResult(pkg.get("", 0), pkg.get("stRsp", new HStockHqRsp()));
        }
    }

    /**
     * Holds an HStockMFlowRsp. The batch and by-day variants below each have their own response
     * type.
     */
    public static final class StockMFlowResult {
        public final int resultCode;
        public final HStockMFlowRsp response;

        public StockMFlowResult(int resultCode, HStockMFlowRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    public static final class StockMFlowRequest extends TafRequest<StockMFlowResult> {
        private final HStockMFlowReq request;

        public StockMFlowRequest(Context context, String appId, HStockMFlowReq req) {
            // Uses "stockMFlow". Its struct types are shared with no other class here.
            super(context, appId, "stockMFlow");
            this.request = req;
        }

        @Override
        public void buildRequest(WupPacket pkg) {
            pkg.put("stReq", request);
        }

        @Override
        public StockMFlowResult parseResponse(WupPacket pkg) {
            return new StockMFlowResult(pkg.get("", 0), pkg.get("stRsp", new HStockMFlowRsp()));
        }
    }

    /**
     * Holds an HStockMFlowBatchRsp next to the int.
     */
    public static final class StockMFlowBatchResult {
        public final int resultCode;
        public final HStockMFlowBatchRsp response;

        public StockMFlowBatchResult(int resultCode, HStockMFlowBatchRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    public static final class StockMFlowBatchRequest extends TafRequest<StockMFlowBatchResult> {
        private final HStockMFlowBatchReq request;

        public StockMFlowBatchRequest(Context context, String appId, HStockMFlowBatchReq req) {
            // Uses "stockMFlowBatch". Only the types and string set it apart from
            // StockMFlowRequest.
            super(context, appId, "stockMFlowBatch");
            this.request = req;
        }

        @Override
        public void buildRequest(WupPacket pkg) {
            pkg.put("stReq", request);
        }

        @Override
        public StockMFlowBatchResult parseResponse(WupPacket pkg) {
            return new StockMFlowBatchResult(pkg.get("", 0), pkg.get("stRsp", new HStockMFlowBatchRsp()));
        }
    }

    /**
     * Holds an HMFlowByDayRsp. Its struct names lack the Stock prefix the class name has.
     */
    public static final class StockMFlowByDayResult {
        public final int resultCode;
        public final HMFlowByDayRsp response;

        public StockMFlowByDayResult(int resultCode, HMFlowByDayRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    public static final class StockMFlowByDayRequest extends TafRequest<StockMFlowByDayResult> {
        private final HMFlowByDayReq request;

        public StockMFlowByDayRequest(Context context, String appId, HMFlowByDayReq req) {
            // Uses "stockMFlowByDay" while storing an HMFlowByDayReq; the string follows the class
            // name.
            super(context, appId, "stockMFlowByDay");
            this.request = req;
        }

        @Override
        public void buildRequest(WupPacket pkg) {
            pkg.put("stReq", request);
        }

        @Override
        public StockMFlowByDayResult parseResponse(WupPacket pkg) {
            return new StockMFlowByDayResult(pkg.get("", 0), pkg.get("stRsp", new HMFlowByDayRsp()));
        }
    }

    /**
     * Holds an HStockStaticInfoRsp. It is the one result here whose request struct type,
     * HStockBaseInfoReq, names a different call.
     */
    public static final class StockStaticInfoResult {
        public final int resultCode;
        public final HStockStaticInfoRsp response;

        public StockStaticInfoResult(int resultCode, HStockStaticInfoRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    public static final class StockStaticInfoRequest extends TafRequest<StockStaticInfoResult> {
        private final HStockBaseInfoReq request;

        public StockStaticInfoRequest(Context context, String appId, HStockBaseInfoReq req) {
            // The string "stockStaticInfo" is what separates this call from StockBaseInfoRequest,
            // which sends the same struct type.
            super(context, appId, "stockStaticInfo");
            this.request = req;
        }

        @Override
        public void buildRequest(WupPacket pkg) {
            pkg.put("stReq", request);
        }

        @Override
        public StockStaticInfoResult parseResponse(WupPacket pkg) {
            // Builds an HStockStaticInfoRsp for "stRsp", not the HStockBaseInfoRsp that the
            // sibling class reads.
            return new StockStaticInfoResult(pkg.get("", 0), pkg.get("stRsp", new HStockStaticInfoRsp()));
        }
    }

    /**
     * Holds an HTickDataRsp. HisTickResult earlier holds a different type, HHisTickRsp.
     */
    public static final class TickDataResult {
        public final int resultCode;
        public final HTickDataRsp response;

        public TickDataResult(int resultCode, HTickDataRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    public static final class TickDataRequest extends TafRequest<TickDataResult> {
        private final HTickDataReq request;

        public TickDataRequest(Context context, String appId, HTickDataReq req) {
            // Uses "tickData". Its structs are HTickDataReq and HTickDataRsp.
            super(context, appId, "tickData");
            this.request = req;
        }

        @Override
        public void buildRequest(WupPacket pkg) {
            pkg.put("stReq", request);
        }

        @Override
        public TickDataResult parseResponse(WupPacket pkg) {
            return new TickDataResult(pkg.get("", 0), pkg.get("stRsp", new HTickDataRsp()));
        }
    }

    /**
     * Holds an HTransDataRsp from the "transData" reply.
     */
    public static final class TransDataResult {
        public final int resultCode;
        public final HTransDataRsp response;

        public TransDataResult(int resultCode, HTransDataRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    /**
     * Sends an HTransDataReq under "stReq" and reads the int and response struct in the same order
     * as the others.
     */
    public static final class TransDataRequest extends TafRequest<TransDataResult> {
        private final HTransDataReq request;

        public TransDataRequest(Context context, String appId, HTransDataReq req) {
            super(context, appId, "transData");
            this.request = req;
        }

        @Override
        public void buildRequest(WupPacket pkg) {
            pkg.put("stReq", request);
        }

        @Override
        public TransDataResult parseResponse(WupPacket pkg) {
            return new TransDataResult(pkg.get("", 0), pkg.get("stRsp", new HTransDataRsp()));
        }
    }

    /**
     * Holds an HType2StockRsp, the response type it shares with CustomType2StockResult and
     * Type2StockSimpleResult.
     */
    public static final class Type2StockResult {
        public final int resultCode;
        public final HType2StockRsp response;

        public Type2StockResult(int resultCode, HType2StockRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    public static final class Type2StockRequest extends TafRequest<Type2StockResult> {
        private final HType2StockReq request;

        public Type2StockRequest(Context context, String appId, HType2StockReq req) {
            // Uses "type2Stock". Its request type, HType2StockReq, differs from both the custom
            // and the simple variants.
            super(context, appId, "type2Stock");
            this.request = req;
        }

        @Override
        public void buildRequest(WupPacket pkg) {
            pkg.put("stReq", request);
        }

        @Override
        public Type2StockResult parseResponse(WupPacket pkg) {
            return new Type2StockResult(pkg.get("", 0), pkg.get("stRsp", new HType2StockRsp()));
        }
    }

    /**
     * Holds an HType2StockRsp too, so the simple and full Type2Stock calls hand back the same
     * response type.
     */
    public static final class Type2StockSimpleResult {
        public final int resultCode;
        public final HType2StockRsp response;

        public Type2StockSimpleResult(int resultCode, HType2StockRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    public static final class Type2StockSimpleRequest extends TafRequest<Type2StockSimpleResult> {
        private final HType2StockSimpleReq request;

        public Type2StockSimpleRequest(Context context, String appId, HType2StockSimpleReq req) {
            // Uses "type2StockSimple" and stores an HType2StockSimpleReq, the only part of this
            // call with its own type.
            super(context, appId, "type2StockSimple");
            this.request = req;
        }

        @Override
        public void buildRequest(WupPacket pkg) {
            pkg.put("stReq", request);
        }

        @Override
        public Type2StockSimpleResult parseResponse(WupPacket pkg) {
            // Reads "stRsp" as a plain HType2StockRsp, so there is no Simple-specific response
            // type to build here.
            return new Type2StockSimpleResult(pkg.get("", 0), pkg.get("stRsp", new HType2StockRsp()));
        }
    }

    /**
     * Holds an HUserLoginRsp. It is separate from ProxyLoginResult's type and string.
     */
    public static final class UserLoginResult {
        public final int resultCode;
        public final HUserLoginRsp response;

        public UserLoginResult(int resultCode, HUserLoginRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    public static final class UserLoginRequest extends TafRequest<UserLoginResult> {
        private final HUserLoginReq request;

        public UserLoginRequest(Context context, String appId, HUserLoginReq req) {
            // Uses "userLogin". Its structs are HUserLoginReq and HUserLoginRsp.
            super(context, appId, "userLogin");
            this.request = req;
        }

        @Override
        public void buildRequest(WupPacket pkg) {
            pkg.put("stReq", request);
        }

        @Override
        public UserLoginResult parseResponse(WupPacket pkg) {
            return new UserLoginResult(pkg.get("", 0), pkg.get("stRsp", new HUserLoginRsp()));
        }
    }

    /**
     * Holds an HVolPriceRsp next to the int.
     */
    public static final class VolPriceResult {
        public final int resultCode;
        public final HVolPriceRsp response;

        public VolPriceResult(int resultCode, HVolPriceRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    public static final class VolPriceRequest extends TafRequest<VolPriceResult> {
        private final HVolPriceReq request;

        public VolPriceRequest(Context context, String appId, HVolPriceReq req) {
            // Uses "volPrice". No other class here shares its struct types.
            super(context, appId, "volPrice");
            this.request = req;
        }

        @Override
        public void buildRequest(WupPacket pkg) {
            pkg.put("stReq", request);
        }

        @Override
        public VolPriceResult parseResponse(WupPacket pkg) {
            return new VolPriceResult(pkg.get("", 0), pkg.get("stRsp", new HVolPriceRsp()));
        }
    }

    /**
     * Holds an HWarrantHkRsp, distinct from HKWarrantResult's HHkWarrantRsp, even though the names
     * reverse the same two words.
     */
    public static final class WarrantHkResult {
        public final int resultCode;
        public final HWarrantHkRsp response;

        public WarrantHkResult(int resultCode, HWarrantHkRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    public static final class WarrantHkRequest extends TafRequest<WarrantHkResult> {
        private final HWarrantHkReq request;

        public WarrantHkRequest(Context context, String appId, HWarrantHkReq req) {
            // Uses "warrantHk". The hkWarrant call earlier is a different string with different
            // structs.
            super(context, appId, "warrantHk");
            this.request = req;
        }

        @Override
        public void buildRequest(WupPacket pkg) {
            pkg.put("stReq", request);
        }

        @Override
        public WarrantHkResult parseResponse(WupPacket pkg) {
            return new WarrantHkResult(pkg.get("", 0), pkg.get("stRsp", new HWarrantHkRsp()));
        }
    }

    /**
     * Holds an HZHRankRsp, the last result holder in the file.
     */
    public static final class ZHRankResult {
        public final int resultCode;
        public final HZHRankRsp response;

        public ZHRankResult(int resultCode, HZHRankRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    public static final class ZHRankRequest extends TafRequest<ZHRankResult> {
        private final HZHRankReq request;

        public ZHRankRequest(Context context, String appId, HZHRankReq req) {
            // "zhRank" lowercases the ZH of the class name; it matches newZhRankRequest.
            super(context, appId, "zhRank");
            this.request = req;
        }

        @Override
        public void buildRequest(WupPacket pkg) {
            pkg.put("stReq", request);
        }

        @Override
        public ZHRankResult parseResponse(WupPacket pkg) {
            // Like every two-field parse here, it reads the int and then the struct under "stRsp",
            // building a fresh HZHRankRsp on each call.
            return new ZHRankResult(pkg.get("", 0), pkg.get("stRsp", new HZHRankRsp()));
        }
    }
}
