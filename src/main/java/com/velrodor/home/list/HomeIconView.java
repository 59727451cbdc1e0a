/*
 * Shows a grid of shortcut entries taken from the configured entry list. When that list is null or
 * empty, the entries come from ShortcutProvider, and live-list entries are removed on channels
 * flagged by AppConfig. reloadIcons passes the final list to HomeIconAdapter, which copies it and
 * binds each entry through HomeIconViewHolder. A click opens the entry's url and records an
 * analytics event. stop marks the view attached and reloads, start clears the flag, and dismiss
 * and destroy reload only while the flag is set.
 */
package com.velrodor.home.list;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrodor.advisor.R;
import com.velrodor.base.ui.imageloader.ImageLoadListener;
import com.velrodor.base.ui.imageloader.ImageRequest;
import com.velrodor.common.AppConfig;
import com.velrodor.common.BaseRefreshFragment;
import com.velrodor.common.UrlSchemeUtils;
import com.velrodor.common.callback.Dismissible;
import com.velrodor.common.callback.Presenter;
import com.velrodor.common.config.ConfigManager;
import com.velrodor.common.config.ConfigParser.MenuItemInfo;
import com.velrodor.common.usage.TeachAnalytics;
import com.velrodor.common.widget.GridAdapter;
import com.velrodor.common.widget.UPAdapterGridView;
import com.velrodor.home.shortcut.ShortcutProvider;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 快捷按钮控件
 */
public class HomeIconView extends FrameLayout implements Presenter<BaseRefreshFragment>, Dismissible {
    private UPAdapterGridView gridView;
    private HomeIconAdapter adapter;

    private boolean attached = false;

    public HomeIconView(Context context) {
        this(context, null);
    }

    public HomeIconView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.home_list_icon_view, this);
        gridView = findViewById(R.id.home_icon_grid_view);
        adapter = new HomeIconAdapter();
        gridView.setAdapter(adapter);
    }

    @Override
    public void init(BaseRefreshFragment param) {

    }

    @Override
    public void start() {
        attached = false;
    }

    @Override
    public void stop() {
        attached = true;
        reloadIcons();
    }

    @Override
    public void dismiss() {
        if (attached) {
            reloadIcons();
        }
    }

    /**
     * Public and re-reads the config on every call, so calling it again picks up changed entries
     * even outside the stop, dismiss and destroy paths.
     */
    public void reloadIcons() {
        Context context = getContext();
        List<MenuItemInfo> items = ConfigManager.getInstance(context).getEntryList();
        if (items == null || items.isEmpty()) {
            items = ShortcutProvider.buildEntries(context);
        }
        // 该渠道下移除直播列表入口
        if (AppConfig.isLiveCloseChannel(context) && items != null && !items.isEmpty()) {
            Iterator<MenuItemInfo> iter = items.iterator();
            while (iter.hasNext()) {
                MenuItemInfo info = iter.next();
                if ("https://live-ct.example/yzb/livelist".equals(info.url)
                        || "https://live-nt.example/yzb/livelist".equals(info.url)
                        || "https://app-ct.example/yzb/livelist".equals(info.url)
                        || "https://app-nt.example/yzb/livelist".equals(info.url)) {
                    iter.remove();
                }
            }
        }
        // setItems copies the list into the adapter, so a null list simply leaves the grid empty.
        adapter.setItems(items);
    }

    @Override
    public void destroy() {
        if (attached) {
            reloadIcons();
        }
    }

    private static class HomeIconAdapter extends GridAdapter.ItemAdapter {
        /**
         * The adapter's own copy of the entries, cleared and refilled on every setItems call
         * before the grid is notified.
         */
        private List<MenuItemInfo> items = new ArrayList<>();

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(GridAdapter.ItemHolder holder, int position) {
            // The cast holds because onCreateViewHolder only ever creates HomeIconViewHolder
            // instances.
            HomeIconViewHolder iconHolder = (HomeIconViewHolder) holder;
            iconHolder.bindItem(items.get(position));
        }

        @Override
        public GridAdapter.ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View iconView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_icon_item_view, parent, false);
            return new HomeIconViewHolder(iconView);
        }

        public void setItems(List<MenuItemInfo> add) {
            items.clear();
            if (add != null) {
                items.addAll(add);
            }
            notifyDataSetChanged();
        }
    }

    private static class HomeIconViewHolder extends GridAdapter.ItemHolder implements View.OnClickListener {
        private ImageView iconView;
        private TextView nameView;
        private ImageView markView;

        /**
         * Entry last bound, which onClick reads; when it is null, a click does nothing.
         */
        private MenuItemInfo item;

        HomeIconViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            iconView = itemView.findViewById(R.id.home_icon_img);
            nameView = itemView.findViewById(R.id.home_icon_name);
            markView = itemView.findViewById(R.id.home_icon_mark);
        }

        void bindItem(MenuItemInfo item) {
            this.item = item;
            Context context = itemView.getContext();

            // 设置图标
            String icon = item == null ? null : item.icon;
            // With no icon url, item.id is used as a drawable resource id; a value of 0, or a null
            // item, falls back to the default circle icon.
            int defIcon = item == null ? 0 : item.id;
            if (TextUtils.isEmpty(icon)) {
                iconView.setImageResource(defIcon == 0 ? R.drawable.up_common_default_circle_icon : defIcon);
                // Clearing the tag makes a later bind with a url load again instead of being
                // skipped.
                iconView.setTag(null);
            } else if (!icon.equals(iconView.getTag())) {
                ImageRequest.load(context, icon).placeholder(R.drawable.up_common_default_circle_icon).error(R.drawable.up_common_default_circle_icon)
                        .listener(new ImageLoadListener() {
                            @Override
                            public void onSuccess() {
                                iconView.setTag(icon);
                            }

                            @Override
                            public void onError() {
                                iconView.setTag(null);
                            }
                        }).into(iconView);
            }

            // 设置名称
            String name = item == null ? null : item.name;
            // Empty or missing names are shown as "--".
            nameView.setText(TextUtils.isEmpty(name) ? "--" : name);

            // 设置标识图标
            String mark = item == null ? null : item.flag;
            // The mark image becomes visible only after it loads successfully, and a failed load
            // hides it. When the url matches the tag, the view is left as it is, including its
            // visibility.
            if (TextUtils.isEmpty(mark)) {
                markView.setVisibility(View.GONE);
                markView.setTag(null);
            } else if (!mark.equals(markView.getTag())) {
                ImageRequest.load(context, mark).listener(new ImageLoadListener() {
                    @Override
                    public void onSuccess() {
                        markView.setVisibility(VISIBLE);
                        markView.setTag(mark);
                    }

                    @Override
                    public void onError() {
                        markView.setVisibility(GONE);
                        markView.setTag(null);
                    }
                }).into(markView);
            }
        }

        @Override
        public void onClick(View v) {
            if (item != null) {
                UrlSchemeUtils.startUrl(v.getContext(), item.url);
                // Records the tap under a fixed event id, passing the entry name as the single
                // value.
                TeachAnalytics.trackValues("1014", new String[]{item.name});
            }
        }
    }
}
