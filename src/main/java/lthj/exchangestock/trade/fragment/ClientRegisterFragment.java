/*
 * Phone registration screen. The send button asks for an SMS code for the trimmed phone number.
 * The confirm button submits the phone and code for checking. Both replies come back to
 * onResponse. A failed reply shows the server message, and a sent code shows a notice. A passed
 * check stores the phone globally, returns it to the calling activity as EXTRA_PHONE and closes
 * that activity.
 */
package lthj.exchangestock.trade.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import lthj.exchangestock.common.utils.SharedPrefsUtils;
import lthj.exchangestock.trade.R;
import lthj.exchangestock.trade.callback.OrderResultListener;
import lthj.exchangestock.trade.network.RequestPolicy.RetryPolicy;
import lthj.exchangestock.trade.network.SafetyLoginManager;
import lthj.exchangestock.trade.protocol.DeviceCheckRequest;
import lthj.exchangestock.trade.protocol.DeviceSmsCodeRequest;
import lthj.exchangestock.trade.protocol.RequestPacket;

/**
 * 手机注册：向手机号发送短信验证码，验证通过后记下手机号，以 EXTRA_PHONE 返回给调用的界面
 */
public class ClientRegisterFragment extends Fragment implements OrderResultListener {

    /** 注册成功的手机号（结果 Intent 中） */
    public static final String EXTRA_PHONE = "phone";
    /** 记录已注册手机号的全局设置项 */
    public static final String PREF_PHONE = "registeredPhone";

    private EditText phoneEdit;
    private EditText codeEdit;
    private TextView messageView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.xct_lthj_trade_register, container, false);
        phoneEdit = (EditText) view.findViewById(R.id.xct_lthj_register_phone);
        codeEdit = (EditText) view.findViewById(R.id.xct_lthj_register_code);
        messageView = (TextView) view.findViewById(R.id.xct_lthj_register_message);
        Button sendButton = (Button) view.findViewById(R.id.xct_lthj_register_send);
        Button okButton = (Button) view.findViewById(R.id.xct_lthj_register_ok);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is read when the button is clicked, so each click sends whatever is
                // typed then.
                SafetyLoginManager.startRequest(getActivity(),
                        new DeviceSmsCodeRequest(phoneEdit.getText().toString().trim()),
                        ClientRegisterFragment.this, RetryPolicy.NEVER, false);
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SafetyLoginManager.startRequest(getActivity(),
                        new DeviceCheckRequest(phoneEdit.getText().toString().trim(),
                                codeEdit.getText().toString().trim()),
                        ClientRegisterFragment.this, RetryPolicy.NEVER, false);
            }
        });
        return view;
    }

    @Override
    public void onErrorMessage(String message, RequestPacket reqData) {
        // Replies can arrive after the fragment is detached; isAdded keeps the message view from
        // being updated then.
        if (isAdded()) {
            messageView.setText(message);
        }
    }

    @Override
    public void onResponse(RequestPacket packet) {
        if (!isAdded()) {
            return;
        }
        // A non-zero resCode shows the server's error text, whatever the request type.
        if (packet.resCode != 0) {
            messageView.setText(packet.m_strErrMsg);
        } else if (packet instanceof DeviceSmsCodeRequest) {
            messageView.setText("验证码已发送");
        } else if (packet instanceof DeviceCheckRequest) {
            // The phone comes from the checked request, so it is the number that passed
            // verification even if the field was edited afterwards.
            String phone = ((DeviceCheckRequest) packet).mobile;
            SharedPrefsUtils.putGlobalString(PREF_PHONE, phone);
            Activity activity = getActivity();
            // The result is set before finish so the calling screen receives RESULT_OK with the
            // phone.
            activity.setResult(Activity.RESULT_OK, new Intent().putExtra(EXTRA_PHONE, phone));
            activity.finish();
        }
    }
}
