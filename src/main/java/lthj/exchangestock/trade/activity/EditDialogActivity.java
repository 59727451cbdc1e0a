/*
 * Shows a dialog-style input screen whose title and hint come from the launching Intent, with text
 * entered through a SecurityKeyboard. The OK button hands that text back as the extra "value" with
 * RESULT_OK and closes the screen.
 */
package lthj.exchangestock.trade.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import lthj.exchangestock.common.keyboard.SecurityKeyboard;
import lthj.exchangestock.trade.R;

/**
 * 对话框式的密码输入界面（安全键盘）：extras title、hint；确定后以 value 返回输入的文字
 */
public class EditDialogActivity extends MainActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xct_lthj_trade_edit_dialog);
        ((TextView) findViewById(R.id.xct_lthj_edit_dialog_title)).setText(getIntent().getStringExtra("title"));
        final EditText edit = (EditText) findViewById(R.id.xct_lthj_edit_dialog_input);
        edit.setHint(getIntent().getStringExtra("hint"));
        final SecurityKeyboard keyboard = new SecurityKeyboard(this);
        // The keyboard is attached to the field on each tap rather than at creation, so it is only
        // wired and shown once the user picks the field.
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keyboard.attach(edit);
                keyboard.show();
            }
        });
        ((Button) findViewById(R.id.xct_lthj_edit_dialog_ok)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving by back sets no result here, so the caller receives Android's default
                // RESULT_CANCELED.
                setResult(RESULT_OK, new Intent().putExtra("value", edit.getText().toString()));
                finish();
            }
        });
    }
}
