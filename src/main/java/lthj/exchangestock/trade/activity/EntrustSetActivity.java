/*
 * Edits the current user's default order settings: a quantity mode and a fixed count, for buying
 * and for selling. The UserSetting from UserSession is changed in place. Picker choices become
 * stored mode codes through StringUtils.mapOrderType, and each edit in a count field copies its
 * text straight into the setting. indexOf maps stored codes back to option indexes so showTypes
 * can label the current choice. No save call is made in this class.
 */
package lthj.exchangestock.trade.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import lthj.exchangestock.common.view.TitleLayout;
import lthj.exchangestock.trade.R;
import lthj.exchangestock.trade.db.entity.UserSetting;
import lthj.exchangestock.trade.dialog.ItemPickerDialog;
import lthj.exchangestock.trade.provider.UserSession;
import lthj.exchangestock.trade.utils.StringUtils;

/**
 * 默认委托设置：买入、卖出的默认数量方式及固定数量。改动写入当前用户设置，由偏好设置界面保存
 */
public class EntrustSetActivity extends MainActivity {

    /** 选项下标经 StringUtils.mapOrderType 得到保存的方式代码 */
    static final List<String> BUY_TYPES = Arrays.asList("固定数量", "最大可买");
    /**
     * indexOf scans exactly these list sizes, so an option added here is matched only if
     * mapOrderType yields a code for its index.
     */
    static final List<String> SELL_TYPES = Arrays.asList("固定数量", "全部", "1/2", "1/3", "1/4");

    /**
     * The setting object whose fields are edited directly; it is set in onCreate before any
     * listener can fire.
     */
    private UserSetting setting;
    private TextView buyTypeView;
    private TextView sellTypeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xct_lthj_trade_entrust_set);
        setting = UserSession.getUserSetting();
        TitleLayout titleLayout = (TitleLayout) findViewById(R.id.xct_lthj_rrcb_id_title_rlayout);
        titleLayout.setTitleText("默认委托设置");
        titleLayout.setLeftImageButton(R.drawable.lthj_title_leftback, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        buyTypeView = (TextView) findViewById(R.id.xct_lthj_entrust_set_buy_type);
        sellTypeView = (TextView) findViewById(R.id.xct_lthj_entrust_set_sell_type);
        EditText buyCount = (EditText) findViewById(R.id.xct_lthj_entrust_set_buy_count);
        EditText sellCount = (EditText) findViewById(R.id.xct_lthj_entrust_set_sell_count);
        // The counts are filled in before the watchers are added, so loading the saved text does
        // not write back into the setting.
        buyCount.setText(setting.buyCount);
        sellCount.setText(setting.sellCount);
        buyCount.addTextChangedListener(new CountWatcher(false));
        sellCount.addTextChangedListener(new CountWatcher(true));
        showTypes();
        buyTypeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickType(false);
            }
        });
        sellTypeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickType(true);
            }
        });
    }

    /** 方式代码对应的选项下标，未设置时为 -1 */
    private static int indexOf(int type, boolean sell) {
        // Linear search over indexes 0 to count-1, comparing the code mapOrderType gives for each
        // index with the stored one. For example, a sell code equal to the code for index 2
        // returns 2, and showTypes then displays "1/2".
        int count = sell ? SELL_TYPES.size() : BUY_TYPES.size();
        for (int i = 0; i < count; i++) {
            if (StringUtils.mapOrderType(i, sell) == type) {
                return i;
            }
        }
        return -1;
    }

    private void showTypes() {
        int buy = indexOf(setting.buyType, false);
        int sell = indexOf(setting.sellType, true);
        buyTypeView.setText(buy >= 0 ? BUY_TYPES.get(buy) : "未设置");
        sellTypeView.setText(sell >= 0 ? SELL_TYPES.get(sell) : "未设置");
    }

    /**
     * The picker opens preselected on the current choice, or on the first option (index 0) when
     * the stored code matches none.
     */
    private void pickType(final boolean sell) {
        int current = indexOf(sell ? setting.sellType : setting.buyType, sell);
        ItemPickerDialog dialog = ItemPickerDialog.newInstance(this, sell ? SELL_TYPES : BUY_TYPES,
                current >= 0 ? current : 0);
        dialog.setOnDismissListener(new ItemPickerDialog.OnItemPickedListener() {
            @Override
            public void onItemPicked(ItemPickerDialog dialog, boolean ok, int index, String value) {
                // Only a confirmed pick with a real index changes the setting; cancelling leaves
                // the stored code and both labels untouched. showTypes then relabels both rows
                // from the setting.
                if (ok && index >= 0) {
                    if (sell) {
                        setting.sellType = StringUtils.mapOrderType(index, true);
                    } else {
                        setting.buyType = StringUtils.mapOrderType(index, false);
                    }
                    showTypes();
                }
            }
        });
        dialog.show();
    }

    /**
     * One watcher class serves both count fields; the sell flag fixed at construction decides
     * which setting field receives the text.
     */
    private class CountWatcher implements TextWatcher {
        private final boolean sell;

        CountWatcher(boolean sell) {
            this.sell = sell;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The full text is copied on every change, so an emptied field stores an empty string
            // rather than keeping the old count.
            if (sell) {
                setting.sellCount = s.toString();
            } else {
                setting.buyCount = s.toString();
            }
        }
    }
}
