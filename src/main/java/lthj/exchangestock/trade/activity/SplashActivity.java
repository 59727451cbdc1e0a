/*
 * Runs the whole trade flow in one activity as a chain of requests sent through
 * SafetyLoginManager, with this activity as listener. A phone number, from the Intent, saved
 * preferences or a registration page, starts broker init. Success triggers auth, then the
 * broker-info download, which stores the key and server list and reveals the login panel. A
 * successful trader login switches to the home panel, whose tab panels fetch their data when
 * shown. onResponse dispatches every reply by packet type, so the order of steps lives there;
 * order replies pass through TradePresenter, which calls back through the TradeView methods.
 */
package lthj.exchangestock.trade.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import lthj.exchangestock.common.keyboard.KeyboardPopup;
import lthj.exchangestock.common.keyboard.SecurityKeyboard;
import lthj.exchangestock.common.keyboard.StockKeyboard;
import lthj.exchangestock.common.utils.SharedPrefsUtils;
import lthj.exchangestock.trade.R;
import lthj.exchangestock.trade.adapter.PositionStockAdapter;
import lthj.exchangestock.trade.adapter.SimpleMapAdapter;
import lthj.exchangestock.trade.base.TradeDialogs;
import lthj.exchangestock.trade.config.AppStatus;
import lthj.exchangestock.trade.config.SafetyTimeStore;
import lthj.exchangestock.trade.db.entity.Broker;
import lthj.exchangestock.trade.db.entity.TraderLogin;
import lthj.exchangestock.trade.db.helper.StockDbHelper;
import lthj.exchangestock.trade.db.helper.UamDbHelper;
import lthj.exchangestock.trade.entity.TraderInfo;
import lthj.exchangestock.trade.fragment.ClientRegisterFragment;
import lthj.exchangestock.trade.fragment.FragmentPage;
import lthj.exchangestock.trade.callback.OrderResultListener;
import lthj.exchangestock.trade.network.RequestPolicy.RetryPolicy;
import lthj.exchangestock.trade.network.SafetyLoginManager;
import lthj.exchangestock.trade.presenter.TradePresenter;
import lthj.exchangestock.trade.presenter.TradeView;
import lthj.exchangestock.trade.protocol.AssociateStockSync;
import lthj.exchangestock.trade.protocol.AuthRequest;
import lthj.exchangestock.trade.protocol.BrokerInfoRequest;
import lthj.exchangestock.trade.protocol.BrokerInitRequest;
import lthj.exchangestock.trade.protocol.DealHistoryRequest;
import lthj.exchangestock.trade.protocol.EntrustAccountQuery;
import lthj.exchangestock.trade.protocol.EntrustRecordRequest;
import lthj.exchangestock.trade.protocol.EntrustRequest;
import lthj.exchangestock.trade.protocol.FundAssetsRequest;
import lthj.exchangestock.trade.protocol.PositionQueryRequest;
import lthj.exchangestock.trade.protocol.RequestPacket;
import lthj.exchangestock.trade.protocol.TraderLoginRequest;
import lthj.exchangestock.trade.provider.UserSession;
import lthj.exchangestock.trade.utils.DialogHelper;
import lthj.exchangestock.trade.utils.ReviewDialogHelper;
import lthj.exchangestock.trade.utils.StringUtils;

/**
 * 交易入口（SplashNavigator 以 phone、key（股票代码）、stock（股票名称）、buy 启动，或 stockapp://trade/ 路由）：
 * 注册手机号，商户初始化、认证、下载券商信息（交易服务器列表与公钥），登录交易，
 * 然后是交易首页：资产与持仓、买卖下单、当日委托与撤单、历史成交，以及转账和设置。
 */
public class SplashActivity extends MainActivity implements OrderResultListener, TradeView {

    /** 初始化请求中的券商 */
    public static final String BROKER_ID = "0253";
    /**
     * Request codes that tell onActivityResult which child screen returned.
     */
    private static final int REQUEST_REGISTER = 1;
    private static final int REQUEST_TRANSFER = 2;

    /**
     * stockCode, turnToBuy and transfer are read once in onCreate but acted on only in showHome,
     * after login.
     */
    private String stockCode;
    private boolean turnToBuy;
    private boolean transfer;
    /**
     * Null until the broker-info reply arrives; onErrorMessage uses this to show early failures as
     * dialogs.
     */
    private Broker broker;

    private TextView statusView;
    private View loginPanel;
    private EditText accountEdit;
    private EditText passwordEdit;
    private View homePanel;
    /**
     * Tab panels in tab order: 0 assets, 1 order, 2 entrust, 3 deal. showPanel and currentPanel
     * index into this array.
     */
    private View[] panels;
    private TextView totalView;
    private TextView cashView;
    private TextView availableView;
    private TextView marketValueView;
    private ListView positionList;
    private EditText codeEdit;
    private EditText priceEdit;
    private EditText amountEdit;
    private ListView entrustList;
    private EditText beginEdit;
    private EditText endEdit;
    private ListView dealList;

    private TradePresenter presenter;
    private TradeDialogs loadingDialog;
    /** 等待风险确认后重新提交的委托 */
    private EntrustRequest pendingOrder;
    /**
     * Rows backing the entrust list. They are replaced on each entrust reply, so a tapped position
     * in showRevoke refers to the list currently shown.
     */
    private List<Map<String, String>> entrustRows = new ArrayList<>();
    /**
     * The last entrust reply; showRevoke reads its aliasRecords by the same position as
     * entrustRows. It is null until the entrust panel first loads.
     */
    private EntrustRecordRequest entrustAnswer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xct_lthj_trade_splash);
        initScreenSizes();
        // Intent extras are read first; a data Uri, when present, overrides both values.
        stockCode = getIntent().getStringExtra("key");
        turnToBuy = getIntent().getBooleanExtra("buy", false);
        Uri route = getIntent().getData();
        if (route != null) {
            // RouteUtils.gotoTrade*: stockapp://trade/{buy,sell,menu}?code= open the order page with the stock,
            // trade/transfer the transfers, the others the home
            stockCode = route.getQueryParameter("code");
            // String.valueOf turns a null path into "null", which matches no pattern. For example,
            // path /sell matches, so sell and menu routes also set turnToBuy and open the order
            // panel with the code, while /transfer sets only transfer.
            turnToBuy = String.valueOf(route.getPath()).matches("/(buy|sell|menu)");
            transfer = "/transfer".equals(route.getPath());
        }
        presenter = new TradePresenter(this);
        initViews();
        String phone = getIntent().getStringExtra("phone");
        // An empty phone from the Intent falls back to the saved one. Only if both are empty does
        // registration open, and its result then decides in onActivityResult whether init runs.
        if (TextUtils.isEmpty(phone)) {
            phone = SharedPrefsUtils.getGlobalString(ClientRegisterFragment.PREF_PHONE, null);
        }
        if (TextUtils.isEmpty(phone)) {
            startActivityForResult(pageIntent(this, FragmentPage.USER_REGISTER, null), REQUEST_REGISTER);
        } else {
            startInit(phone);
        }
    }

    /** 屏幕尺寸：弹窗、键盘按它们定位 */
    private void initScreenSizes() {
        // All three height fields receive the display's full pixel height. Sizes are captured
        // once, at creation.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        SafetyTimeStore store = SafetyTimeStore.getInstance();
        store.screenWidth = dm.widthPixels;
        store.screenHeight = dm.heightPixels;
        store.displayHeight = dm.heightPixels;
        store.keyboardBaseHeight = dm.heightPixels;
        store.keyboardMaxHeight = dm.heightPixels;
    }

    private void initViews() {
        statusView = (TextView) findViewById(R.id.xct_lthj_splash_status);
        loginPanel = findViewById(R.id.xct_lthj_login_panel);
        accountEdit = (EditText) findViewById(R.id.xct_lthj_login_account);
        passwordEdit = (EditText) findViewById(R.id.xct_lthj_login_password);
        homePanel = findViewById(R.id.xct_lthj_home_panel);
        totalView = (TextView) findViewById(R.id.xct_lthj_assets_total);
        cashView = (TextView) findViewById(R.id.xct_lthj_assets_cash);
        availableView = (TextView) findViewById(R.id.xct_lthj_assets_available);
        marketValueView = (TextView) findViewById(R.id.xct_lthj_assets_market_value);
        positionList = (ListView) findViewById(R.id.xct_lthj_assets_positions);
        codeEdit = (EditText) findViewById(R.id.xct_lthj_order_code);
        priceEdit = (EditText) findViewById(R.id.xct_lthj_order_price);
        amountEdit = (EditText) findViewById(R.id.xct_lthj_order_amount);
        entrustList = (ListView) findViewById(R.id.xct_lthj_entrust_list);
        beginEdit = (EditText) findViewById(R.id.xct_lthj_deal_begin);
        endEdit = (EditText) findViewById(R.id.xct_lthj_deal_end);
        dealList = (ListView) findViewById(R.id.xct_lthj_deal_list);
        panels = new View[]{findViewById(R.id.xct_lthj_assets_panel), findViewById(R.id.xct_lthj_order_panel),
                findViewById(R.id.xct_lthj_entrust_panel), findViewById(R.id.xct_lthj_deal_panel)};
        // tabs must keep the same order as panels, because each tab listener passes its array
        // index to showPanel.
        int[] tabs = {R.id.xct_lthj_tab_assets, R.id.xct_lthj_tab_order, R.id.xct_lthj_tab_entrust, R.id.xct_lthj_tab_deal};
        for (int i = 0; i < tabs.length; i++) {
            // A final copy of i is captured by the anonymous listener, giving each tab its own
            // fixed index.
            final int index = i;
            findViewById(tabs[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPanel(index);
                }
            });
        }
        findViewById(R.id.xct_lthj_tab_transfer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(SplashActivity.this, TransfersActiv.class), REQUEST_TRANSFER);
            }
        });
        findViewById(R.id.xct_lthj_tab_settings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SplashActivity.this, UserSettingsActivity.class));
            }
        });
        ((Button) findViewById(R.id.xct_lthj_login_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        ((Button) findViewById(R.id.xct_lthj_order_buy)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The buy button passes direction "1" and the sell button "2" to order.
                order("1");
            }
        });
        ((Button) findViewById(R.id.xct_lthj_order_sell)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                order("2");
            }
        });
        ((Button) findViewById(R.id.xct_lthj_deal_query)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dates are sent trimmed but otherwise as typed; no format check happens here.
                DealHistoryRequest request = new DealHistoryRequest();
                request.beginDate = beginEdit.getText().toString().trim();
                request.endDate = endEdit.getText().toString().trim();
                send(request);
            }
        });
        initKeyboards();
        entrustList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showRevoke(position);
            }
        });
    }

    /** 密码用安全键盘，证券代码用代码键盘，价格和数量用数字键盘 */
    private void initKeyboards() {
        final SecurityKeyboard securityKeyboard = new SecurityKeyboard(this);
        passwordEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                securityKeyboard.attach(passwordEdit);
                securityKeyboard.show();
            }
        });
        final StockKeyboard stockKeyboard = new StockKeyboard(this);
        codeEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stockKeyboard.attachEditText(codeEdit);
                stockKeyboard.show(null);
            }
        });
        final KeyboardPopup numberKeyboard = new KeyboardPopup(this);
        View.OnClickListener numberInput = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number keyboard is attached to whichever field was tapped, with the price
                // and amount fields passed along as the array of fields.
                numberKeyboard.attach((EditText) v, new View[]{priceEdit, amountEdit});
                numberKeyboard.show(null);
            }
        };
        priceEdit.setOnClickListener(numberInput);
        amountEdit.setOnClickListener(numberInput);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A registration result starts init with the returned phone; any other registration
        // outcome closes the screen. Because && binds tighter than ||, a transfer return refreshes
        // the current panel whatever its result, while request code 10000 refreshes only on
        // RESULT_OK.
        if (requestCode == REQUEST_REGISTER) {
            if (resultCode == RESULT_OK && data != null) {
                startInit(data.getStringExtra(ClientRegisterFragment.EXTRA_PHONE));
            } else {
                finish();
            }
        } else if (requestCode == REQUEST_TRANSFER || requestCode == 10000 && resultCode == RESULT_OK) {
            // 转账回来、安全登录后刷新当前页面
            showPanel(currentPanel());
        }
    }

    /** 商户初始化 → 认证 → 券商信息 */
    private void startInit(String phone) {
        // The session is set up with the phone before the first request. The chain continues in
        // onResponse when the BrokerInitRequest reply arrives.
        UserSession.initUser(phone);
        statusView.setText("正在初始化...");
        SafetyLoginManager.startRequest(this, new BrokerInitRequest(null, phone), this, RetryPolicy.NEVER, false);
    }

    private void showLogin() {
        statusView.setText("");
        loginPanel.setVisibility(View.VISIBLE);
        homePanel.setVisibility(View.GONE);
        List<TraderInfo> traders = UserSession.getTraders();
        if (traders != null) {
            for (TraderInfo trader : traders) {
                // The account field is prefilled from the first saved trader whose id equals
                // BROKER_ID; the password is always typed fresh.
                if (BROKER_ID.equals(trader.getTraderId())) {
                    accountEdit.setText(trader.traderLogin.loginAcc);
                    break;
                }
            }
        }
    }

    private void login() {
        TraderLogin tl = new TraderLogin();
        // Only the user id, broker id, account and password are set. The account is trimmed, but
        // the password is sent exactly as typed.
        tl.userId = UserSession.getCurUserId();
        tl.traderId = BROKER_ID;
        tl.loginAcc = accountEdit.getText().toString().trim();
        tl.loginPwd = passwordEdit.getText().toString();
        statusView.setText("正在登录...");
        send(new TraderLoginRequest(tl));
    }

    /** 交易登录成功：记入会话与登录记录，开始计算空闲时间 */
    static void completeLogin(Broker broker, TraderLoginRequest packet) {
        // Shared with SafetyLoginActivity. The idle clock is reset to the current time, loginTime
        // is filled only when the reply left it null, and then the login record is saved.
        TraderLogin tl = packet.traderLogin;
        UserSession.login(broker, tl, packet.traderOther);
        SafetyTimeStore.getInstance().setSafetyTime(System.currentTimeMillis());
        if (tl.loginTime == null) {
            tl.loginTime = new Date();
        }
        UamDbHelper.getInstance().getTraderLoginDao().saveTraderLogin(tl);
    }

    private void showHome() {
        statusView.setText("");
        loginPanel.setVisibility(View.GONE);
        homePanel.setVisibility(View.VISIBLE);
        // Sends the locally stored stock data version, with blank turned into an empty string.
        // Unlike the other requests here, it is started with no listener.
        AssociateStockSync sync = new AssociateStockSync();
        sync.accountCode = StringUtils.defaultIfBlank(
                StockDbHelper.getInstance().getStockDao().getStockDataVersion(), "");
        SafetyLoginManager.startRequest(this, sync, null, RetryPolicy.NEVER, false);
        // A buy or route flag with a non-empty code fills the code field and opens the order panel
        // (index 1); otherwise the assets panel (index 0) opens. The transfers screen then opens
        // on top when the route asked for it.
        if (turnToBuy && !TextUtils.isEmpty(stockCode)) {
            codeEdit.setText(stockCode);
            showPanel(1);
        } else {
            showPanel(0);
        }
        if (transfer) {
            startActivityForResult(new Intent(this, TransfersActiv.class), REQUEST_TRANSFER);
        }
    }

    /**
     * Returns the first visible panel, or 0 when none is visible.
     */
    private int currentPanel() {
        for (int i = 0; i < panels.length; i++) {
            if (panels[i].getVisibility() == View.VISIBLE) {
                return i;
            }
        }
        return 0;
    }

    /** 切换页面并查询该页数据 */
    private void showPanel(int index) {
        // Only assets (0) and entrust (2) query on display; the order panel sends nothing, and the
        // deal panel waits for its query button.
        for (int i = 0; i < panels.length; i++) {
            panels[i].setVisibility(i == index ? View.VISIBLE : View.GONE);
        }
        if (index == 0) {
            send(new FundAssetsRequest());
            send(new PositionQueryRequest());
        } else if (index == 2) {
            send(new EntrustRecordRequest());
        }
    }

    private void send(RequestPacket packet) {
        // Every request from here uses this activity as listener and passes true as the last
        // argument, whereas the init chain passes false.
        SafetyLoginManager.startRequest(this, packet, this, RetryPolicy.NEVER, true);
    }

    private void order(String direction) {
        String code = codeEdit.getText().toString().trim();
        // The stock type is looked up in the local stock table by the typed code. Price and amount
        // are sent as trimmed strings.
        EntrustRequest request = new EntrustRequest(code,
                StockDbHelper.getInstance().getStockDao().getStockType(code));
        request.entrustDirection = direction;
        request.entrustType = "0";
        request.entrustPrice = priceEdit.getText().toString().trim();
        request.entrustAmount = amountEdit.getText().toString().trim();
        // Kept so that setStatus can resend the same request after a risk warning; it is cleared
        // only by an order reply with resCode 0.
        pendingOrder = request;
        send(request);
    }

    private void showRevoke(int position) {
        // position indexes both entrustRows and entrustAnswer.aliasRecords, which line up because
        // both come from the same reply.
        final Map<String, String> record = entrustRows.get(position);
        final DialogHelper helper = new DialogHelper(this);
        // 各行取委托应答 KeyDef 的显示名（KAlias），按其 KSort 排列
        helper.showRevokeDialog("撤单", entrustAnswer.aliasRecords.get(position), entrustAnswer.keyAliases,
                record.get("StkName") + " " + record.get("StkCode"),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        helper.dismissDetailDialog();
                        // The first button only revokes the order.
                        revoke(record);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        helper.dismissDetailDialog();
                        // The second button revokes, then fills the order panel with the row's
                        // stock code and entrust price and switches to it.
                        revoke(record);
                        codeEdit.setText(record.get("StkCode"));
                        priceEdit.setText(record.get("EntPrice"));
                        showPanel(1);
                    }
                });
    }

    private void revoke(Map<String, String> record) {
        // The revoke is sent as an EntrustAccountQuery carrying the row's EntNo, MktType and
        // StkAcnt values.
        EntrustAccountQuery request = new EntrustAccountQuery();
        request.entNo = record.get("EntNo");
        request.m_strEntAcntType = record.get("MktType");
        request.m_strEntAccnt = record.get("StkAcnt");
        send(request);
    }

    @Override
    public void onErrorMessage(String message, RequestPacket packet) {
        statusView.setText(message);
        // Every error updates the status line. A dialog is added only for login failures, or while
        // broker is still null, that is, before broker info has arrived.
        if (packet instanceof TraderLoginRequest || broker == null) {
            DialogHelper.showTextDialog(this, "提示", message, null, "确定", null, null, null);
        }
    }

    @Override
    public void onResponse(RequestPacket packet) {
        // Each reply is matched by packet type. The first three branches chain the init steps, and
        // the rest fill the login and home panels.
        if (packet instanceof BrokerInitRequest) {
            BrokerInitRequest init = (BrokerInitRequest) packet;
            // Only response code "0000" continues to AuthRequest; anything else is reported and
            // the chain stops there.
            if ("0000".equals(init.responseCode)) {
                SafetyLoginManager.startRequest(this, new AuthRequest(null, AppStatus.appKey), this,
                        RetryPolicy.NEVER, false);
            } else {
                onErrorMessage(init.errorMessage, packet);
            }
        } else if (packet instanceof AuthRequest) {
            // The auth reply's result is not checked; broker info is requested regardless.
            SafetyLoginManager.startRequest(this, new BrokerInfoRequest(BROKER_ID), this, RetryPolicy.NEVER, false);
        } else if (packet instanceof BrokerInfoRequest) {
            if (packet.resCode != 0) {
                onErrorMessage(packet.m_strErrMsg, packet);
                return;
            }
            broker = ((BrokerInfoRequest) packet).broker;
            // The key and server list go into SafetyTimeStore and the AppStatus host and port
            // lists are reset to null. Then the broker is saved, the session is updated, and the
            // login panel is shown.
            SafetyTimeStore.getInstance().publicKey = broker.key;
            SafetyTimeStore.getInstance().serverList = broker.serverList;
            AppStatus.serverHosts = null;
            AppStatus.serverPorts = null;
            UamDbHelper.getInstance().getBrokerDao().saveBroker(broker);
            UserSession.updateBroker(broker);
            showLogin();
        } else if (packet instanceof TraderLoginRequest) {
            if (packet.resCode != 0) {
                onErrorMessage(packet.m_strErrMsg, packet);
                return;
            }
            completeLogin(broker, (TraderLoginRequest) packet);
            // The password field is cleared once login succeeds; the home panel appears only after
            // ReviewDialogHelper reports finish.
            passwordEdit.setText("");
            ReviewDialogHelper.getInstance().showReviewResult(this, packet, new ReviewDialogHelper.OnFinishListener() {
                @Override
                public void onFinish() {
                    showHome();
                }
            });
        } else if (packet instanceof FundAssetsRequest) {
            FundAssetsRequest assets = (FundAssetsRequest) packet;
            totalView.setText(StringUtils.orDash(assets.totalCap));
            cashView.setText(StringUtils.orDash(assets.restCap));
            availableView.setText(StringUtils.orDash(assets.avalibleCap));
            marketValueView.setText(StringUtils.orDash(assets.totalMktCap));
        } else if (packet instanceof PositionQueryRequest) {
            positionList.setAdapter(new PositionStockAdapter(((PositionQueryRequest) packet).positions));
        } else if (packet instanceof EntrustRequest) {
            // The presenter handles every order reply, with 0 as the second argument. Success also
            // clears pendingOrder and the amount, keeping the code and price.
            presenter.handleResult((EntrustRequest) packet, 0);
            if (packet.resCode == 0) {
                pendingOrder = null;
                amountEdit.setText("");
            }
        } else if (packet instanceof EntrustRecordRequest) {
            entrustAnswer = (EntrustRecordRequest) packet;
            // Rows are copied into a new list, so entrustRows stays in step with the adapter built
            // from it.
            entrustRows = new ArrayList<Map<String, String>>(entrustAnswer.entrustRecords);
            entrustList.setAdapter(recordAdapter(entrustRows,
                    new String[]{"StkName", "StkCode", "EntDir", "EntPrice", "EntAmt", "EntStat"}));
        } else if (packet instanceof EntrustAccountQuery) {
            if (packet.resCode == 0) {
                DialogHelper.showToast(this, "撤单已提交，委托号:" + ((EntrustAccountQuery) packet).responseEntNo);
            }
            // The entrust list is reloaded after every revoke reply, successful or not; the toast
            // appears only on resCode 0.
            send(new EntrustRecordRequest());
        } else if (packet instanceof DealHistoryRequest) {
            dealList.setAdapter(recordAdapter(((DealHistoryRequest) packet).dealRows,
                    new String[]{"StkName", "StkCode", "EntDir", "DealPrice", "DealAmt", "DealDate"}));
        }
    }

    /**
     * Maps the given six keys, in order, to the six column views of one row layout; both the
     * entrust and deal lists use it.
     */
    private SimpleMapAdapter<Map<String, String>> recordAdapter(List<? extends Map<String, ?>> rows, String[] keys) {
        return new SimpleMapAdapter<Map<String, String>>(this, rows, R.layout.xct_lthj_trade_record_item, keys,
                new int[]{R.id.xct_lthj_record_col1, R.id.xct_lthj_record_col2, R.id.xct_lthj_record_col3,
                        R.id.xct_lthj_record_col4, R.id.xct_lthj_record_col5, R.id.xct_lthj_record_col6});
    }

    // TradeView：委托结果的处理（TradePresenter）

    @Override
    public void setStatus(String status) {
        // "0"：风险提示后继续下单，不再检查风险
        if ("0".equals(status) && pendingOrder != null) {
            // The same request object is resent with checkRisk changed. Any other status, or no
            // pending order, does nothing.
            pendingOrder.checkRisk = "0";
            send(pendingOrder);
        }
    }

    @Override
    public void showProgress() {
        getLoadingDialog().show();
    }

    @Override
    public void hideProgress() {
        getLoadingDialog().dismiss();
    }

    @Override
    public TradeDialogs getLoadingDialog() {
        // Created lazily and then reused, so showProgress and hideProgress act on the same dialog.
        if (loadingDialog == null) {
            loadingDialog = new TradeDialogs(this, "请稍候...");
        }
        return loadingDialog;
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
