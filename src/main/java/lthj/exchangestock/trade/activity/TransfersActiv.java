/*
 * Moves money between the linked bank account and the securities account on two pages, with one
 * submit button for each direction and a button that opens the transfer records. onCreate wires
 * the tabs and buttons, then requests the bank account and the fund assets. onResponse fills the
 * bank label and the available funds from those replies. transfer needs the bank account from the
 * earlier reply. After a transfer is accepted, fund assets are requested again so the balance
 * shown is current.
 */
package lthj.exchangestock.trade.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import lthj.exchangestock.common.view.TitleLayout;
import lthj.exchangestock.trade.R;
import lthj.exchangestock.trade.callback.OrderResultListener;
import lthj.exchangestock.trade.network.RequestPolicy.RetryPolicy;
import lthj.exchangestock.trade.network.SafetyLoginManager;
import lthj.exchangestock.trade.protocol.BankAccountInfoResponse;
import lthj.exchangestock.trade.protocol.BankTransferRequest;
import lthj.exchangestock.trade.protocol.FundAssetsRequest;
import lthj.exchangestock.trade.protocol.RequestPacket;
import lthj.exchangestock.trade.utils.DialogHelper;
import lthj.exchangestock.trade.utils.StringUtils;
import lthj.exchangestock.trade.view.ScrollLayout;

/**
 * 银证转账：两页（银行转证券 toSecurity、证券转银行 tobank）由选项卡和左右滑动切换；
 * 显示可用资金，转账后刷新；可查看转账记录
 */
public class TransfersActiv extends MainActivity implements OrderResultListener {

    /** 银行转证券 */
    public static final String TRANS_TO_SECURITY = "1";
    /** 证券转银行 */
    public static final String TRANS_TO_BANK = "2";

    /** 当前的转账界面，ScrollLayout 滑动时同步它的选项卡 */
    public static TransfersActiv instance;

    public TabBar tabBar;
    private ScrollLayout scrollLayout;
    private TextView availableView;
    private TextView bankView;
    /**
     * Account used to fill every transfer; null until the bank reply arrives, and still null if
     * that reply lists no account.
     */
    private BankAccountInfoResponse.BankAccount bankAccount;

    /** 转账选项卡：选中的一项高亮 */
    public static class TabBar extends LinearLayout {
        public TabBar(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        /**
         * Marks only the child at index as selected and clears all others, e.g. with 3 tabs and
         * index 1 only the middle one is highlighted; an index outside 0..childCount-1 leaves none
         * selected.
         */
        public void setTabSelected(int index) {
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).setSelected(i == index);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces any earlier instance; onDestroy clears the field only while it still points to
        // this activity.
        instance = this;
        setContentView(R.layout.xct_lthj_trade_transfers);
        TitleLayout titleLayout = (TitleLayout) findViewById(R.id.xct_lthj_rrcb_id_title_rlayout);
        titleLayout.setTitleText("银证转账");
        titleLayout.setLeftImageButton(R.drawable.lthj_title_leftback, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        availableView = (TextView) findViewById(R.id.xct_lthj_transfer_available);
        bankView = (TextView) findViewById(R.id.xct_lthj_transfer_bank);
        tabBar = (TabBar) findViewById(R.id.xct_lthj_transfer_tabbar);
        scrollLayout = (ScrollLayout) findViewById(R.id.xct_lthj_transfer_pages);
        // A tab's position in the bar is also its page number in scrollLayout, so clicking tab i
        // highlights it and scrolls to page i; i is copied to a final local because the listener
        // captures it.
        for (int i = 0; i < tabBar.getChildCount(); i++) {
            final int index = i;
            tabBar.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tabBar.setTabSelected(index);
                    scrollLayout.setToScreen(index);
                }
            });
        }
        tabBar.setTabSelected(0);
        ((Button) findViewById(R.id.xct_lthj_transfer_in_submit)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Bank to securities: this password ends up in bankPassword.
                transfer(TRANS_TO_SECURITY, R.id.xct_lthj_transfer_in_amount, R.id.xct_lthj_transfer_in_password);
            }
        });
        ((Button) findViewById(R.id.xct_lthj_transfer_out_submit)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Securities to bank: this password ends up in fundPassword.
                transfer(TRANS_TO_BANK, R.id.xct_lthj_transfer_out_amount, R.id.xct_lthj_transfer_out_password);
            }
        });
        ((Button) findViewById(R.id.xct_lthj_transfer_records)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(TransfersActiv.this, TransferOrderListActiv.class));
            }
        });
        // Both lookups go out at once and answer independently; onResponse tells them apart by
        // packet type, and each reply updates only its own view.
        send(new BankAccountInfoResponse());
        send(new FundAssetsRequest());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A newer TransfersActiv may already have replaced instance; clearing it without this
        // check would drop the live one when an older activity is destroyed.
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * Every request of the page passes this activity as listener, so all replies come back to
     * onResponse and all failures to onErrorMessage.
     */
    private void send(RequestPacket packet) {
        SafetyLoginManager.startRequest(this, packet, this, RetryPolicy.NEVER, true);
    }

    /** 转入时输入银行密码，转出时输入资金密码 */
    private void transfer(String transType, int amountId, int passwordId) {
        // The request cannot be filled without the bank account's code and number, so only a toast
        // is shown and nothing is sent.
        if (bankAccount == null) {
            DialogHelper.showToast(this, "没有可用的银行账户");
            return;
        }
        BankTransferRequest request = new BankTransferRequest();
        request.transType = transType;
        request.moneyType = "0";
        // The amount is trimmed, but the password is taken exactly as typed.
        request.transCap = ((EditText) findViewById(amountId)).getText().toString().trim();
        String password = ((EditText) findViewById(passwordId)).getText().toString();
        // Any type other than TRANS_TO_SECURITY is treated as a transfer to the bank, and only one
        // of the two password fields is set.
        if (TRANS_TO_SECURITY.equals(transType)) {
            request.bankPassword = password;
        } else {
            request.fundPassword = password;
        }
        // The bank code, account number and other field all come from the account chosen in
        // onResponse.
        request.bankCode = bankAccount.bankCode;
        request.bankAccount = bankAccount.bankAccount;
        request.other = bankAccount.other;
        send(request);
    }

    @Override
    public void onErrorMessage(String message, RequestPacket packet) {
        // Every failed request, whatever its type, ends in the same one-button dialog showing the
        // message.
        DialogHelper.showTextDialog(this, "提示", message, null, "确定", null, null, null);
    }

    @Override
    public void onResponse(RequestPacket packet) {
        if (packet instanceof BankAccountInfoResponse) {
            BankAccountInfoResponse banks = (BankAccountInfoResponse) packet;
            // The main account is preferred; when none is marked main, the first listed account is
            // used; a missing or empty list leaves bankAccount null and the bank label unchanged.
            bankAccount = banks.getMainAccount();
            if (bankAccount == null && banks.bankAccounts != null && !banks.bankAccounts.isEmpty()) {
                bankAccount = banks.bankAccounts.get(0);
            }
            if (bankAccount != null) {
                bankView.setText(bankAccount.bankName + " " + bankAccount.bankAccount);
            }
        } else if (packet instanceof FundAssetsRequest) {
            availableView.setText(StringUtils.orDash(((FundAssetsRequest) packet).avalibleCap));
        } else if (packet instanceof BankTransferRequest) {
            // The serial number comes from the accepted transfer packet; fund assets are then
            // fetched again so the available funds reflect the transfer.
            DialogHelper.showTextDialog(this, "提示", "转账已提交，流水号:" + ((BankTransferRequest) packet).serialNo,
                    null, "确定", null, null, null);
            send(new FundAssetsRequest());
        }
    }
}
