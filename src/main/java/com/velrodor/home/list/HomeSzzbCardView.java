/*
 * Shows a single live-course card. Each load asks GroupApi for a course list, picks the first
 * course in a reservable, live or replay state, and binds its cover, state, time or popularity,
 * author, and the like or reservation area. stop marks the view attached and starts a load, start
 * clears the flag and frees the animated GIFs, and destroy reloads only while attached. The chosen
 * course is kept in currentCourse for the click handlers, and accept supplies the module title and
 * the more link.
 */
package com.velrodor.home.list;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrodor.advisor.R;
import com.velrodor.base.ui.imageloader.GifLoader;
import com.velrodor.base.ui.imageloader.ImageRequest;
import com.velrodor.common.BaseRefreshFragment;
import com.velrodor.common.UrlSchemeUtils;
import com.velrodor.common.callback.Consumer;
import com.velrodor.common.callback.Presenter;
import com.velrodor.common.config.ConfigParser.ModuleInfo;
import com.velrodor.common.group.GroupApi;
import com.velrodor.common.group.Result;
import com.velrodor.common.group.ResultCallback;
import com.velrodor.common.request.group.CourseDetail;
import com.velrodor.common.session.TradeSessionManager;
import com.velrodor.common.util.AppRouter;
import com.velrodor.common.util.CommonUtils;
import com.velrodor.base.format.DateUtil;

import java.util.Date;
import java.util.List;

/**
 * 首页直播课程卡片组件
 */
public class HomeSzzbCardView extends FrameLayout implements Presenter<BaseRefreshFragment>, Consumer<ModuleInfo>, View.OnClickListener {
    private TextView moduleTitleView;
    private ImageView imageView;
    private View stateContainer;
    private ImageView stateIcon;
    private TextView text1View;
    private TextView text2View;
    private TextView titleView;
    private ImageView avatarView;
    private TextView nameView;
    private ImageView likeIcon;
    private ImageView likeGifView;
    private View yuyueContainer;

    /**
     * Handles for the play and like animations. Each must be released before a new load replaces
     * it; the release methods do this and then null the field.
     */
    private GifLoader playGif;
    private GifLoader dianzanGif;

    private ModuleInfo item;
    /**
     * Course shown on the card, or null before any successful load or when none qualifies; the
     * click handlers do nothing while it is null.
     */
    private CourseDetail currentCourse;
    private boolean attached = false;

    public HomeSzzbCardView(Context context) {
        this(context, null);
    }

    public HomeSzzbCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeSzzbCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.home_list_szzbk_view, this);
        findViewById(R.id.home_list_szzb_more).setOnClickListener(this);
        findViewById(R.id.home_list_szzb_card_content).setOnClickListener(this);
        moduleTitleView = findViewById(R.id.home_list_szzb_module_title);
        imageView = findViewById(R.id.home_list_szzb_image_view);
        stateContainer = findViewById(R.id.home_list_szzb_state_container);
        stateIcon = findViewById(R.id.home_list_szzb_state_icon);
        text1View = findViewById(R.id.home_list_szzb_text1);
        text2View = findViewById(R.id.home_list_szzb_text2);
        titleView = findViewById(R.id.home_list_szzb_title);
        avatarView = findViewById(R.id.home_list_szzb_avatar);
        nameView = findViewById(R.id.home_list_szzb_name);
        likeIcon = findViewById(R.id.home_list_szzb_dz);
        likeGifView = findViewById(R.id.home_list_szzb_dz_gif);
        yuyueContainer = findViewById(R.id.home_list_szzb_yuyue_container);

        avatarView.setOnClickListener(this);
        nameView.setOnClickListener(this);
        yuyueContainer.setOnClickListener(this);
    }

    /**
     * Labels date relative to currentTime, both in epoch milliseconds. Shifting date by one day
     * (86400000 ms) decides between tomorrow and yesterday. For example, with now at day D 10:00
     * and date at D+1 09:00, date minus one day falls on D, so the tomorrow label is used. Dates
     * further away get only the month-day format, with no time.
     */
    private String formatTime(long currentTime, long date) {
        if (DateUtil.isSameDay(currentTime, date)) {
            return "今天 " + CommonUtils.hourMinuteFormat.format(new Date(date));
        } else if (DateUtil.isSameDay(currentTime, date - 86400000L)) {
            return "明天 " + CommonUtils.hourMinuteFormat.format(new Date(date));
        } else if (DateUtil.isSameDay(currentTime, date + 86400000L)) {
            return "昨天 " + CommonUtils.hourMinuteFormat.format(new Date(date));
        } else {
            return CommonUtils.monthDayFormat.format(new Date(date));
        }
    }

    private void loadDianzanGif(Context context) {
        dianzanGif = GifLoader.load(context, R.drawable.home_list_dianzan_gif, 0, likeGifView);
    }

    private void loadPlayGif(Context context) {
        playGif = GifLoader.load(context, R.drawable.home_list_play_gif, 0, stateIcon);
    }

    private void loadLiveList() {
        // A result that arrives after start has cleared attached is dropped, so a detached card is
        // left untouched.
        GroupApi.queryVideoAndCourse(getContext(), 1, 10, 0, new ResultCallback<List<CourseDetail>>() {
            @Override
            public void onResult(Result<List<CourseDetail>> result) {
                if (!attached) {
                    return;
                }
                // A failed request changes nothing, so the previous card and its state stay as
                // they were.
                if (result.isSuccess()) {
                    // Both GIFs are freed before rebinding, because bindCard may load new ones
                    // into the same fields.
                    releasePlayGif();
                    releaseDianzanGif();
                    Context context = getContext();
                    HomeSzzbCardView.this.currentCourse = null;
                    List<CourseDetail> courses = result.getData();
                    if (courses != null && courses.size() > 0) {
                        // computeState sets each course's state before it is tested. The first
                        // course in list order with state 2, 3 or 4 is chosen, and null entries
                        // are skipped.
                        for (CourseDetail course : courses) {
                            if (course != null) {
                                course.computeState(context);
                                // 2 可预约, 3 直播中, 4 精彩回放
                                if (course.state == 2 || course.state == 3 || course.state == 4) {
                                    HomeSzzbCardView.this.currentCourse = course;
                                    break;
                                }
                            }
                        }
                    }
                    // When no course qualifies, the card is hidden and currentCourse stays null,
                    // so clicks on the card do nothing.
                    if (HomeSzzbCardView.this.currentCourse == null) {
                        setVisibility(View.GONE);
                    } else {
                        setVisibility(View.VISIBLE);
                        bindCard(context, currentCourse);
                    }
                }
            }
        });
    }

    private void releaseDianzanGif() {
        if (dianzanGif != null) {
            dianzanGif.release();
            dianzanGif = null;
        }
    }

    private void releasePlayGif() {
        if (playGif != null) {
            playGif.release();
            playGif = null;
        }
    }

    private void bindCard(Context context, CourseDetail course) {
        if (TextUtils.isEmpty(course.coverImg)) {
            imageView.setImageResource(R.drawable.up_common_default_placeholder_img);
        } else {
            ImageRequest.load(context, course.coverImg).placeholder(R.drawable.up_common_default_placeholder_img)
                    .error(R.drawable.up_common_default_placeholder_img).into(imageView);
        }
        // A reservable course shows a start-end range. The start always carries its today,
        // tomorrow or yesterday label, or only month and day. An end on the current day adds just
        // the hour and minute, so a course starting and ending later today reads as the today
        // label, the start time, a dash and the bare end time.
        if (course.state == 2) {
            stateContainer.setBackgroundResource(R.drawable.home_list_szzb_watting_bg);
            stateIcon.setImageResource(R.drawable.home_list_watting_icon);
            text1View.setText("可预约");
            long startTime = course.liveStartMillis;
            long endTime = course.liveEndMillis;
            // Server time is taken as now, so the labels follow the server clock rather than the
            // device clock.
            long currentTime = TradeSessionManager.currentServerTime(context);
            final String startStr = formatTime(currentTime, startTime);
            StringBuilder timeBuffer = new StringBuilder(startStr);
            timeBuffer.append("-");
            if (DateUtil.isSameDay(currentTime, endTime)) {
                String endStr = CommonUtils.hourMinuteFormat.format(new Date(endTime));
                timeBuffer.append(endStr);
            } else {
                String endStr = formatTime(currentTime, endTime);
                timeBuffer.append(endStr);
            }
            text2View.setText(timeBuffer.toString());
        } else if (course.state == 3) {
            stateContainer.setBackgroundResource(R.drawable.home_list_szzb_living_bg);
            loadPlayGif(context);
            text1View.setText("直播中");
            text2View.setText(course.hotIndex + "人气值");
        } else if (course.state == 4) {
            stateContainer.setBackgroundResource(R.drawable.home_list_szzb_living_bg);
            loadPlayGif(context);
            text1View.setText("精彩回放");
            text2View.setText(course.hotIndex + "人气值");
        }
        titleView.setText(TextUtils.isEmpty(course.title) ? "--" : course.title);
        if (TextUtils.isEmpty(course.avatar)) {
            avatarView.setImageResource(R.drawable.up_common_default_circle_icon);
        } else {
            ImageRequest.load(context, course.avatar).placeholder(R.drawable.up_common_default_circle_icon)
                    .error(R.drawable.up_common_default_circle_icon).into(avatarView);
        }
        nameView.setText(TextUtils.isEmpty(course.nickName) ? "--" : course.nickName);
        // Reservable courses show the reservation button instead of the like area; live and replay
        // courses show the like icon and its GIF.
        if (course.state == 2) {
            likeIcon.setVisibility(GONE);
            likeGifView.setVisibility(View.GONE);
            yuyueContainer.setVisibility(View.VISIBLE);
        } else if (course.state == 3) {
            likeIcon.setVisibility(View.VISIBLE);
            likeGifView.setVisibility(View.VISIBLE);
            yuyueContainer.setVisibility(View.GONE);
            loadDianzanGif(context);
        } else if (course.state == 4) {
            likeIcon.setVisibility(View.VISIBLE);
            likeGifView.setVisibility(View.VISIBLE);
            yuyueContainer.setVisibility(View.GONE);
            loadDianzanGif(context);
        }
    }

    @Override
    public void init(BaseRefreshFragment param) {
    }

    @Override
    public void start() {
        // Clearing attached makes any pending load result be ignored, and both GIF handles are
        // released.
        attached = false;
        releasePlayGif();
        releaseDianzanGif();
    }

    @Override
    public void stop() {
        attached = true;
        loadLiveList();
    }

    @Override
    public void destroy() {
        if (attached) {
            loadLiveList();
        }
    }

    /**
     * Stores the module for the more link and shows its name, or "--" when it is missing.
     */
    @Override
    public void accept(ModuleInfo data) {
        this.item = data;
        String moduleTitle = data == null ? null : data.moduleName;
        moduleTitleView.setText(TextUtils.isEmpty(moduleTitle) ? "--" : moduleTitle);
    }

    @Override
    public void onClick(View v) {
        Context context = getContext();
        // The more button opens the module's moreUrl, or a fixed live-list address when that is
        // empty.
        if (v.getId() == R.id.home_list_szzb_more) {
            String moreUrl = item == null ? null : item.moreUrl;
            if (!TextUtils.isEmpty(moreUrl)) {
                UrlSchemeUtils.startUrl(context, moreUrl);
            } else {
                UrlSchemeUtils.startUrl(context, "https://live-gd.example/yzb/livelist");
            }
        } else if (v.getId() == R.id.home_list_szzb_card_content) {
            // The card content and the reservation button both open the course detail url, while
            // the avatar and name open the author's detail page by tgUpName; each needs a loaded
            // course with a non-empty value.
            if (currentCourse != null && !TextUtils.isEmpty(currentCourse.detailUrl)) {
                UrlSchemeUtils.startUrl(context, currentCourse.detailUrl);
            }
        } else if (v.getId() == R.id.home_list_szzb_avatar || v.getId() == R.id.home_list_szzb_name) {
            if (currentCourse != null && !TextUtils.isEmpty(currentCourse.tgUpName)) {
                AppRouter.openAdvisorDetail(context, currentCourse.tgUpName, null);
            }
        } else if (v.getId() == R.id.home_list_szzb_yuyue_container) {
            if (currentCourse != null && !TextUtils.isEmpty(currentCourse.detailUrl)) {
                UrlSchemeUtils.startUrl(context, currentCourse.detailUrl);
            }
        }
    }
}
