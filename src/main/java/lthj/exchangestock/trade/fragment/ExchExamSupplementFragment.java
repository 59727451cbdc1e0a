/*
 * Runs a risk questionnaire inside MainActivity, with a view built in code. On creation it
 * requests the question list. Ticked answers are written into the question objects themselves, and
 * that same list is posted back when the user submits. The score reply replaces the form with a
 * result screen. Both requests use this fragment as listener, so onResponse tells them apart by
 * packet type. The result is kept in a field, so a rebuilt view on the same instance shows it
 * again. Closing the page may notify TraderEntrustSuitUtils and always finishes the activity.
 */
package lthj.exchangestock.trade.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.List;

import lthj.exchangestock.trade.activity.MainActivity;
import lthj.exchangestock.trade.callback.OrderResultListener;
import lthj.exchangestock.trade.entity.QuestionInfo;
import lthj.exchangestock.trade.entity.QuestionItemInfo;
import lthj.exchangestock.trade.network.RequestPolicy.RetryPolicy;
import lthj.exchangestock.trade.network.SafetyLoginManager;
import lthj.exchangestock.trade.protocol.QuestionListRequest;
import lthj.exchangestock.trade.protocol.QuestionSubmitRequest;
import lthj.exchangestock.trade.protocol.RequestPacket;
import lthj.exchangestock.trade.utils.TraderEntrustSuitUtils;

/**
 * 风险测评：取试题（1828），作答后提交（1829）并显示测评结果；完成时通知 TraderEntrustSuitUtils 的监听器
 */
public class ExchExamSupplementFragment extends Fragment implements OrderResultListener {

    private static final String ARG_EXAM_TYPE = "examType";
    private static final String ARG_NOTIFY = "notifyFinish";
    private static final String ARG_TITLE = "examTitle";

    private LinearLayout form;
    private TextView messageView;
    private List<QuestionInfo> questions;
    private QuestionSubmitRequest lastResult;

    /**
     * 打开测评页面
     *
     * @param examType     测评类型
     * @param notifyFinish 完成时是否通知 TraderEntrustSuitUtils 的监听器
     * @param title        页面标题，null 用默认标题
     * @param extras       传给页面的其他参数
     */
    public static void start(Context context, int examType, boolean notifyFinish, String title, Bundle extras) {
        // The extras are copied first, so the three keys below overwrite any same-named entries in
        // extras.
        Bundle args = new Bundle();
        if (extras != null) {
            args.putAll(extras);
        }
        args.putInt(ARG_EXAM_TYPE, examType);
        args.putBoolean(ARG_NOTIFY, notifyFinish);
        args.putString(ARG_TITLE, title);
        context.startActivity(MainActivity.pageIntent(context, FragmentPage.EXAM_SUPPLEMENT, args));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title is applied only when one was passed; a null title leaves the activity's own
        // title.
        if (getArguments() != null && getArguments().getString(ARG_TITLE) != null) {
            getActivity().setTitle(getArguments().getString(ARG_TITLE));
        }
        form = new LinearLayout(getActivity());
        form.setOrientation(LinearLayout.VERTICAL);
        messageView = new TextView(getActivity());
        // One TextView is reused for status and errors; each render clears the form and adds it
        // again.
        messageView.setText("正在获取测评题目...");
        form.addView(messageView);
        ScrollView scroll = new ScrollView(getActivity());
        scroll.addView(form);
        // A stored result means the exam was already submitted. For example, returning here from
        // the back stack rebuilds the view and redraws the result instead of fetching the
        // questions again.
        if (lastResult != null) {
            showResult(lastResult);
        } else {
            // The reply arrives in onResponse, or in onErrorMessage on failure.
            SafetyLoginManager.startRequest(getActivity(), new QuestionListRequest(), this, RetryPolicy.NEVER, true);
        }
        return scroll;
    }

    /**
     * Each checkbox writes straight into its QuestionItemInfo.isChoosen, so the submit request
     * reads the answers from the same objects. Nothing limits a question to a single ticked
     * option.
     */
    private void showQuestions() {
        form.removeAllViews();
        for (QuestionInfo question : questions) {
            TextView title = new TextView(getActivity());
            title.setText(question.ItemNo + ". " + question.ItemName);
            form.addView(title);
            // A question without options shows only its title line.
            if (question.ItemRS == null) {
                continue;
            }
            for (final QuestionItemInfo item : question.ItemRS) {
                CheckBox option = new CheckBox(getActivity());
                option.setText(item.ItemSel + ". " + item.ItemName);
                option.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        item.isChoosen = isChecked;
                    }
                });
                form.addView(option);
            }
        }
        Button submit = new Button(getActivity());
        submit.setText("提交");
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is sent as it stands; nothing checks that every question has an answer.
                SafetyLoginManager.startRequest(getActivity(), new QuestionSubmitRequest(questions),
                        ExchExamSupplementFragment.this, RetryPolicy.NEVER, true);
            }
        });
        form.addView(submit);
        // The message line moves below the submit button and is cleared, so submission errors
        // appear there.
        form.addView(messageView);
        messageView.setText("");
    }

    private void showResult(QuestionSubmitRequest result) {
        // The result is stored before drawing, so a later onCreateView on this instance can redraw
        // it.
        lastResult = result;
        form.removeAllViews();
        messageView.setText("您的风险等级：" + result.levelName + "（" + result.riskScore + "分）");
        form.addView(messageView);
        Button info = new Button(getActivity());
        info.setText("补充资料");
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The container holding this fragment's view is found through the view's parent
                // id. The back stack entry makes Back return here, where lastResult redraws the
                // result.
                getParentFragmentManager().beginTransaction()
                        .replace(((View) getView().getParent()).getId(), new InfoSupplementFragment())
                        .addToBackStack(null).commit();
            }
        });
        form.addView(info);
        Button done = new Button(getActivity());
        done.setText("完成");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is notified only when the page was started with notifyFinish true;
                // missing arguments count as false.
                if (getArguments() != null && getArguments().getBoolean(ARG_NOTIFY)) {
                    TraderEntrustSuitUtils.getInstance().finish();
                }
                getActivity().finish();
            }
        });
        form.addView(done);
    }

    @Override
    public void onErrorMessage(String message, RequestPacket reqData) {
        // Replies can arrive after the fragment is detached, when its views and activity are no
        // longer usable.
        if (isAdded()) {
            messageView.setText(message);
        }
    }

    @Override
    public void onResponse(RequestPacket packet) {
        if (!isAdded()) {
            return;
        }
        // A nonzero resCode shows the server's message and leaves the current form in place.
        if (packet.resCode != 0) {
            messageView.setText(packet.m_strErrMsg);
        } else if (packet instanceof QuestionListRequest) {
            questions = ((QuestionListRequest) packet).questions;
            // A null list leaves the fetching text on screen.
            if (questions != null) {
                showQuestions();
            }
        } else if (packet instanceof QuestionSubmitRequest) {
            showResult((QuestionSubmitRequest) packet);
        }
    }
}
