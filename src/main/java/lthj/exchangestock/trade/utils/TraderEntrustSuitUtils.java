/*
 * A process-wide singleton that holds at most one finish listener. The exam page calls finish(),
 * which fires that listener once and forgets it, so a second finish() without a new listener does
 * nothing.
 */
package lthj.exchangestock.trade.utils;

/**
 * 委托适当性流程：适当性检查、风险测评等请求所针对的股票与适当性信息，以及测评结束后的回调
 */
public class TraderEntrustSuitUtils {

    private static TraderEntrustSuitUtils instance;

    private ReviewDialogHelper.OnFinishListener onFinishListener;

    /**
     * Created lazily on first use; the method is synchronized so concurrent first calls share one
     * instance.
     */
    public static synchronized TraderEntrustSuitUtils getInstance() {
        if (instance == null) {
            instance = new TraderEntrustSuitUtils();
        }
        return instance;
    }

    /** 测评完成后要通知的监听器 */
    public void setOnFinishListener(ReviewDialogHelper.OnFinishListener listener) {
        this.onFinishListener = listener;
    }

    /** 测评完成：通知并清除监听器 */
    public void finish() {
        // The field is cleared before the call, so a listener set again from inside onFinish is
        // kept and not wiped afterwards.
        ReviewDialogHelper.OnFinishListener listener = onFinishListener;
        onFinishListener = null;
        if (listener != null) {
            listener.onFinish();
        }
    }

    /** 适当性匹配信息 */
    public static class SuitInfo {
    }

    /** 适当性签署结果的监听器 */
    public interface SuitListener {
    }

    /** 做适当性检查的股票 */
    public static class SuitStock {
        public String stockCode;
        public String stockName;
        /** 证券类别 */
        public String stockType;
        public String stockTypeCode;
        public String stockKind;
        /** 股东账户类别 */
        public String stkType;
        public String funcId;
        public String entProp;
        public String entrustProp;
        public String accountType;
    }
}
