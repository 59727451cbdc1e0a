/*
 * Builds a client information form with one EditText per entry of TITLES, in the same order as the
 * infos list, so index i links a title, its picker flag, its SupplementInfo and its edit box. On
 * submit, each box's trimmed text goes into inputValue or selectedValue according to the picker
 * flag. The whole list is then sent in one InfoSupplementRequest, and the reply only updates the
 * message line.
 */
package lthj.exchangestock.trade.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import lthj.exchangestock.trade.callback.OrderResultListener;
import lthj.exchangestock.trade.network.RequestPolicy.RetryPolicy;
import lthj.exchangestock.trade.network.SafetyLoginManager;
import lthj.exchangestock.trade.protocol.InfoSupplementRequest;
import lthj.exchangestock.trade.protocol.RequestPacket;

/**
 * 客户资料补全：逐项填写，只上送改动过的项（1820）
 */
public class InfoSupplementFragment extends Fragment implements OrderResultListener {

    /** 一项资料：文本项看 inputValue，选择项看 selectedValue，与 originalValue 相同即未改动 */
    public static class SupplementInfo {
        public String title;
        public String inputValue;
        public String originalValue;
        public String selectedValue;
        /** 选择项（填代码）还是文本项 */
        public boolean picker;

        /**
         * Both value fields start null; submit fills whichever one matches picker.
         */
        SupplementInfo(String title, boolean picker) {
            this.title = title;
            this.picker = picker;
        }
    }

    /** 各项的顺序即 InfoSupplementRequest 读取的下标，0 号不上送 */
    private static final String[] TITLES = {"姓名", "手机号码", "联系地址", "邮政编码", "学历", "职务", "职业",
            "工作单位", "年收入", "实际控制人", "受益所有人", "诚信记录", "回访方式"};
    /**
     * Runs parallel to TITLES and needs the same length, because onCreateView indexes both with
     * the same i. True marks entries 4, 5, 6, 8, 11 and 12 as picker items.
     */
    private static final boolean[] PICKERS = {false, false, false, false, true, true, true,
            false, true, false, false, true, true};

    /**
     * infos and edits are filled together in onCreateView and read by the same index in submit.
     */
    private final List<SupplementInfo> infos = new ArrayList<>();
    private final List<EditText> edits = new ArrayList<>();
    private TextView messageView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout form = new LinearLayout(getActivity());
        form.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < TITLES.length; i++) {
            SupplementInfo info = new SupplementInfo(TITLES[i], PICKERS[i]);
            info.originalValue = "";
            infos.add(info);
            EditText edit = new EditText(getActivity());
            edit.setHint(TITLES[i]);
            // Picker items also get a free-text box; whatever is typed there becomes
            // selectedValue.
            edits.add(edit);
            form.addView(edit);
        }
        messageView = new TextView(getActivity());
        form.addView(messageView);
        Button submit = new Button(getActivity());
        submit.setText("提交");
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        form.addView(submit);
        ScrollView scroll = new ScrollView(getActivity());
        scroll.addView(form);
        return scroll;
    }

    private void submit() {
        for (int i = 0; i < infos.size(); i++) {
            SupplementInfo info = infos.get(i);
            // Text is trimmed, so a box holding only spaces gives the same value as an untouched
            // one.
            String value = edits.get(i).getText().toString().trim();
            if (info.picker) {
                info.selectedValue = value;
            } else {
                info.inputValue = value;
            }
        }
        // Every item is sent each time; InfoSupplementRequest decides which items go upstream.
        SafetyLoginManager.startRequest(getActivity(), new InfoSupplementRequest(infos), this,
                RetryPolicy.NEVER, true);
    }

    @Override
    public void onErrorMessage(String message, RequestPacket reqData) {
        // Replies can arrive after the fragment is detached; the guard skips the update then.
        if (isAdded()) {
            messageView.setText(message);
        }
    }

    @Override
    public void onResponse(RequestPacket packet) {
        if (isAdded()) {
            // The form keeps its contents after success, so it can be submitted again.
            messageView.setText(packet.resCode == 0 ? "提交成功" : packet.m_strErrMsg);
        }
    }
}
