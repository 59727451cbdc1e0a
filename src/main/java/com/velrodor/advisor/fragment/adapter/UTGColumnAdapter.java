/*
 * Shows feed entries in a RecyclerView, one inflated row per entry. setData replaces the whole
 * list, addData appends to it, and both redraw every row. getReferId returns the index field of
 * the last entry, a value a caller can pass on when asking for more entries. Each row's holder
 * fills a title, an optional tag, a time and the first image, using dashes and a placeholder image
 * where fields are missing.
 */
package com.velrodor.advisor.fragment.adapter;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrodor.advisor.R;
import com.velrodor.base.format.DateUtil;
import com.velrodor.base.ui.image.ImageLoader;
import com.velrodor.taf.protocol.STG.FeedsInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 投顾+ 专栏页面的列表adapter。
 */
public class UTGColumnAdapter extends RecyclerView.Adapter {
    /**
     * Owned by the adapter: incoming arrays are copied into this list by addAll, so replacing
     * elements of a passed array later does not change what is shown.
     */
    private List<FeedsInfo> mDataList = new ArrayList<>();

    /**
     * 设置全新数据。
     *
     * @param values 原始数据列表。
     */
    public void setData(FeedsInfo[] values) {
        mDataList.clear();
        // A null or empty array leaves the list empty, but the adapter is still notified so the
        // old rows disappear.
        if (values != null && values.length > 0) {
            List<FeedsInfo> valueList = Arrays.asList(values);
            mDataList.addAll(valueList);
        }
        notifyDataSetChanged();
    }

    /**
     * 添加新数据。
     *
     * @param values 增加的原始数据。
     */
    public void addData(FeedsInfo[] values) {
        List<FeedsInfo> valueList = Arrays.asList(values);
        mDataList.addAll(valueList);
        notifyDataSetChanged();
    }

    public String getReferId() {
        if (mDataList.isEmpty()) {
            // With no entries there is no last item to read, so an empty string is returned
            // instead of indexing at -1.
            return "";
        }

        return mDataList.get(mDataList.size() - 1).index;
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.utg_column_item_view, parent, false);
        return new MyHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Every row is created as MyHolder in onCreateViewHolder, so this cast holds for all
        // positions.
        MyHolder myHolder = (MyHolder) holder;
        myHolder.bindData(mDataList.get(position));
    }

    private static class MyHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private Context context; //上下文
        private TextView mTitle; //专栏标题
        private TextView mTag; //标签
        private TextView mTime; //日期
        private ImageView mImage; //图片

        private FeedsInfo mData; //数据

        private SimpleDateFormat mFormat; //日期格式化

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            context = itemView.getContext();
            // One formatter per holder, reused for every bind of that row.
            mFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);

            mTitle = itemView.findViewById(R.id.utg_column_title);
            mTag = itemView.findViewById(R.id.utg_column_tag);
            mTime = itemView.findViewById(R.id.utg_column_time);
            mImage = itemView.findViewById(R.id.utg_column_image);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
        }

        /**
         * 绑定数据。
         *
         * @param info 源数据。
         */
        public void bindData(FeedsInfo info) {
            mData = info;

            //标题
            String title = (info == null ? null : info.title);
            mTitle.setText(TextUtils.isEmpty(title) ? "--" : title);

            //标签,当前标签为视频标签。
            String tag = null;
            // Only entries of type 12 get a tag, the video tag string; every other type, and a
            // null entry, hides the tag view.
            if (info != null && info.type == 12) {
                tag = context.getString(R.string.utg_master_column_tag_video);
            }
            if (TextUtils.isEmpty(tag)) {
                mTag.setVisibility(View.GONE);
            } else {
                mTag.setText(tag);
                mTag.setVisibility(View.VISIBLE);
            }

            //日期
            long updateTime = (info == null ? 0L : info.updateTime);
            // A zero update time, which includes a null entry, shows a single dash instead of a
            // date.
            mTime.setText((updateTime == 0) ? "-" : getDateText(context, updateTime));

            //图片
            String imageUrl = null;
            // Only the first image address is used; a null or empty array, or an empty first
            // address, falls back to the placeholder drawable.
            if (info != null && info.img != null && info.img.length > 0) {
                imageUrl = info.img[0];
            }
            if (TextUtils.isEmpty(imageUrl)) {
                mImage.setImageResource(R.drawable.up_common_default_placeholder_img);
            } else {
                ImageLoader.load(context, imageUrl).placeholder(R.drawable.up_common_default_placeholder_img)
                        .error(R.drawable.up_common_default_placeholder_img).into(mImage);
            }
        }

        /**
         * 获取时间。若为今日时间，则展示“今日 xx:xx”，若为其他时间，则展示”MM-dd HH:mm“。
         *
         * @param context 上下文。
         * @param time 源时间。
         * @return 日期字符串。
         */
        private String getDateText(Context context, long time) {
            // Times after the start of today use the today string with hours and minutes, for
            // example 09:30; earlier times show month, day, hour and minute. A time exactly at the
            // start of the day fails the strict comparison and uses the month-day form.
            if (time > DateUtil.getDayStart(new Date())) {
                return context.getString(R.string.utg_master_date_format_today, DateUtil.formatWithHHmm(time));
            }
            return mFormat.format(new Date(time));
        }
    }
}
