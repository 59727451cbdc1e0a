/*
 * Logs the current account in again. onCreate finds the TraderInfo whose login account equals the
 * session's current account. login copies that stored TraderLogin with the newly typed password
 * into a TraderLoginRequest. The response callbacks either show the server's error, or finish the
 * login through SplashActivity.completeLogin, set RESULT_OK and close. The matched trader field
 * ties creation to those later callbacks.
 */
package lthj.exchangestock.trade.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.List;

import lthj.exchangestock.common.keyboard.SecurityKeyboard;
import lthj.exchangestock.trade.R;
import lthj.exchangestock.trade.callback.OrderResultListener;
import lthj.exchangestock.trade.db.entity.TraderLogin;
import lthj.exchangestock.trade.entity.TraderInfo;
import lthj.exchangestock.trade.network.RequestPolicy.RetryPolicy;
import lthj.exchangestock.trade.network.SafetyLoginManager;
import lthj.exchangestock.trade.protocol.RequestPacket;
import lthj.exchangestock.trade.protocol.TraderLoginRequest;
import lthj.exchangestock.trade.provider.UserSession;
import lthj.exchangestock.trade.utils.DialogHelper;

/**
 * 安全登录：空闲超过自动注销时间后，以当前账号重新输入密码登录；成功时返回 RESULT_OK
 */
public class SafetyLoginActivity extends MainActivity implements OrderResultListener {

    private TraderInfo trader;
    private EditText passwordEdit;
    private TextView messageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xct_lthj_trade_safety_login);
        String loginAcc = UserSession.getCurLoginAcc();
        List<TraderInfo> traders = UserSession.getTraders();
        if (traders != null) {
            for (TraderInfo info : traders) {
                // TextUtils.equals treats two nulls as equal, so a null current account can match
                // a stored login whose account is also null; the first match wins.
                if (info.traderLogin != null && TextUtils.equals(info.traderLogin.loginAcc, loginAcc)) {
                    trader = info;
                    break;
                }
            }
        }
        ((TextView) findViewById(R.id.xct_lthj_safety_account)).setText(UserSession.getMaskedLoginAcc());
        messageView = (TextView) findViewById(R.id.xct_lthj_safety_message);
        messageView.setText("您已长时间未操作，请重新登录");
        passwordEdit = (EditText) findViewById(R.id.xct_lthj_safety_password);
        final SecurityKeyboard keyboard = new SecurityKeyboard(this);
        passwordEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keyboard.attach(passwordEdit);
                keyboard.show();
            }
        });
        ((Button) findViewById(R.id.xct_lthj_safety_login)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    private void login() {
        // With no matching trader there is nothing to log back into, so the screen closes without
        // setting a result.
        if (trader == null) {
            finish();
            return;
        }
        TraderLogin old = trader.traderLogin;
        // A fresh TraderLogin is built, so the stored object is not modified here; only the
        // identity fields are carried over and the typed password is added.
        TraderLogin tl = new TraderLogin();
        tl.id = old.id;
        tl.userId = old.userId;
        tl.traderId = old.traderId;
        tl.loginAcc = old.loginAcc;
        tl.accType = old.accType;
        tl.authWay = old.authWay;
        tl.loginPwd = passwordEdit.getText().toString();
        // This activity is both the context and the listener, so the reply comes back to
        // onErrorMessage or onResponse below.
        SafetyLoginManager.startRequest(this, new TraderLoginRequest(tl), this, RetryPolicy.NEVER, true);
    }

    @Override
    public void onErrorMessage(String message, RequestPacket reqData) {
        // Request-level errors only update the message line, leaving the screen open for another
        // attempt.
        messageView.setText(message);
    }

    @Override
    public void onResponse(RequestPacket packet) {
        // A nonzero resCode means the login was rejected: the error shows both inline and in a
        // dialog, and the screen stays open for a retry.
        if (packet.resCode != 0) {
            messageView.setText(packet.m_strErrMsg);
            DialogHelper.showTextDialog(this, "提示", packet.m_strErrMsg, null, "确定", null, null, null);
            return;
        }
        // trader is non-null here because login() closes the screen before sending when it is
        // null. The matched trader's broker is passed to completeLogin.
        SplashActivity.completeLogin(trader.broker, (TraderLoginRequest) packet);
        setResult(RESULT_OK);
        finish();
    }
}
