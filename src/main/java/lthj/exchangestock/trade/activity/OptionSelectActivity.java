/*
 * Offers a single choice from a list passed in the Intent, with one row checked up front. Tapping
 * a row returns its position with RESULT_OK and closes the screen; the title bar's back button
 * closes it without setting a result.
 */
package lthj.exchangestock.trade.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

import lthj.exchangestock.common.view.TitleLayout;
import lthj.exchangestock.trade.R;

/**
 * 单项选择：extras data（选项）、select（当前选中的下标）、title；点选后以 select 返回所选下标
 */
public class OptionSelectActivity extends MainActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xct_lthj_trade_option_select);
        TitleLayout titleLayout = (TitleLayout) findViewById(R.id.xct_lthj_rrcb_id_title_rlayout);
        titleLayout.setTitleText(getIntent().getStringExtra("title"));
        titleLayout.setLeftImageButton(R.drawable.lthj_title_leftback, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ArrayList<String> options = getIntent().getStringArrayListExtra("data");
        // A missing "data" extra becomes an empty list, so the screen still opens, showing no
        // rows.
        if (options == null) {
            options = new ArrayList<>();
        }
        ListView listView = (ListView) findViewById(R.id.xct_lthj_option_list);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, options));
        int select = getIntent().getIntExtra("select", -1);
        // The initial check is applied only for an index from 0 to size-1. For example, select 3
        // with three options, or the default -1, checks nothing.
        if (select >= 0 && select < options.size()) {
            listView.setItemChecked(select, true);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position is returned even if that row was already the checked one.
                setResult(RESULT_OK, new Intent().putExtra("select", position));
                finish();
            }
        });
    }
}
