/*
 * Preferences screen that reads the session's UserSetting, shows its safe-time text and lets the
 * user change it. Tapping the lock row opens OptionSelectActivity with the option strings, the
 * current index and a title, using request code 400. onActivityResult writes the chosen index back
 * into the same setting object. Tapping either row sets changed. When changed is set, onDestroy
 * saves the setting on the app executor.
 */
package lthj.exchangestock.trade.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import lthj.exchangestock.common.AppContext;
import lthj.exchangestock.common.view.TitleLayout;
import lthj.exchangestock.trade.R;
import lthj.exchangestock.trade.db.entity.UserSetting;
import lthj.exchangestock.trade.db.helper.TradeDbHelper;
import lthj.exchangestock.trade.provider.UserSession;

public class UserSettingsActivity extends MainActivity implements
		View.OnClickListener {

    private UserSetting setting;
    /**
     * Set on any row tap, even if the picker is later cancelled, so the setting is then saved on
     * destroy.
     */
    private boolean changed = false;

    private RelativeLayout lockLayout;
    private TextView lockKeyView;
    private TextView safeTimeView;

    private RelativeLayout entrustTypeLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.xct_lthj_quot_exch_more_set_param_option);

        initViews();
        loadSetting();
	}

    private void initViews() {
        TitleLayout mTitleLayout = (TitleLayout) findViewById(R.id.xct_lthj_rrcb_id_title_rlayout);
        mTitleLayout.setTitleText("偏好设置");
        mTitleLayout.setLeftImageButton(R.drawable.lthj_title_leftback,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

        lockLayout = (RelativeLayout) findViewById(R.id.xct_lthj_quot_exch_more_deal_lock);
        lockKeyView = (TextView) findViewById(R.id.xct_lthj_quot_exch_more_deal_lock_key);
        safeTimeView = (TextView) findViewById(R.id.xct_lthj_quot_exch_more_deal_lock_value);

        entrustTypeLayout = (RelativeLayout) findViewById(R.id.xct_lthj_quot_exch_more_entrust_type);
        entrustTypeLayout.setOnClickListener(this);

        lockLayout.setOnClickListener(this);
    }

    private void loadSetting() {
        // The session's object is kept and changed in place, and onDestroy saves that same object.
        setting = UserSession.getUserSetting();

        String safeTime = setting.getSafeTimeStr();
        safeTimeView.setText(safeTime);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 400 matches the request code used in onClick. A cancel or a null intent leaves the
        // setting unchanged.
        if (400 == requestCode
                && RESULT_OK == resultCode && data != null) {
            // Reads back the index under the same "select" key sent at launch, falling back to 0
            // if it is missing.
            setting.safeTime = data.getIntExtra("select", 0);
            safeTimeView.setText(setting.getSafeTimeStr());
        }
    }

    @Override
    public void onClick(View v) {
        changed = true;
        if (v == lockLayout) {
            Intent intent = new Intent(this, OptionSelectActivity.class);
            ArrayList values = new ArrayList();
            // The options are copied into an ArrayList because putStringArrayListExtra only takes
            // that type.
            values.addAll(Arrays.asList(UserSetting.STR_SAFE_TIME));
            intent.putStringArrayListExtra("data", values);
            intent.putExtra("select", setting.safeTime);
            intent.putExtra("title", lockKeyView.getText().toString());
            startActivityForResult(intent, 400);
        } else if (v == entrustTypeLayout) {
            startActivity(new Intent(this, EntrustSetActivity.class));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (changed) {
            // The save runs off the main thread after the activity is gone, holding a reference to
            // setting.
            AppContext.getInstance().getExecutor().execute(
                    new Runnable() {
                        @Override
                        public void run() {
                            TradeDbHelper.getInstance().getSettingDao().saveUserSetting(setting);
                        }
                    });
        }
    }
}
