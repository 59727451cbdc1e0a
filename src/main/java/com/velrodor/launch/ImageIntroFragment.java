/*
 * Shows one full-screen intro image. The image resource and the mode arrive as fragment arguments
 * from newInstance, are read back in onCreate, and are applied when the base class builds the view
 * through initView. In mode 2 an enter button is revealed. Tapping it calls the host activity's
 * onEnterAction, but only when the host implements IntroduceListener at attach time.
 */
package com.velrodor.launch;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.velrodor.advisor.R;
import com.velrodor.common.BaseRefreshFragment;

/**
 * 第一次使用引导图片Fragment
 *
 */
public class ImageIntroFragment extends BaseRefreshFragment implements View.OnClickListener {

    /**
     * Display mode from the "type" argument: 1 sets only the image, and 2 also shows the enter
     * button. Any other value, including the default 0, leaves the layout as inflated.
     */
    private int type;
    private int imageRes;
    private IntroduceListener listener;

    @Override
    public void onDetach() {
        // Releases the host reference once the fragment leaves it; only onAttach assigns it.
        if (listener != null) {
            listener = null;
        }
        super.onDetach();
    }

    @Override
    public void onStopped() {

    }

    @Override
    public void initView(View contentView) {
        if (type == 1) {
            ((ImageView) contentView.findViewById(R.id.launch_introduce_page_img)).setImageResource(imageRes);
        } else if (type == 2) {
            ImageView errorImg = contentView.findViewById(R.id.launch_introduce_page_img);
            View actionView = contentView.findViewById(R.id.launch_introduce_page_enter);
            errorImg.setImageResource(imageRes);
            actionView.setVisibility(View.VISIBLE);
            actionView.setOnClickListener(this);
        }
    }

    @Override
    public void loadData(int page) {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.launch_introduce_page_enter) {
            if (listener != null) {
                // Null means no follow-up screen is requested, unlike the login fragment's
                // buttons, which pass an Intent.
                listener.onEnterAction(null);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.launch_introduce_page;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof IntroduceListener) {
            listener = (IntroduceListener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        // Without arguments both fields stay 0, so initView changes nothing.
        if (args != null) {
            type = args.getInt("type");
            imageRes = args.getInt("imgRes");
        }
    }

    /**
     * 显示引导图片的Fragment
     * @param type 类型，1仅显示图片，2显示图片及进入按钮
     * @param imageRes 图片资源ID
     */
    public static ImageIntroFragment newInstance(int type, int imageRes) {
        ImageIntroFragment f = new ImageIntroFragment();
        Bundle args = new Bundle();
        // These keys must match the ones read in onCreate.
        args.putInt("type", type);
        args.putInt("imgRes", imageRes);
        f.setArguments(args);
        return f;
    }
}
