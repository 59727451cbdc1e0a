/*
 * A bottom-sheet dialog that lists a stock's dynamics items, where each item fills one section of
 * the layout. showStockDynamics stores the quote, the item list and the listener on a new
 * instance, then shows it. initView reads those fields, wires the close, cancel and share buttons,
 * and passes each item by its viewType to one bind method. That method fills and reveals its
 * section, or hides it when the item's text is empty. Taps on items go back through
 * StockDynamicsListener, and share draws the header and list into one JPEG and opens a long-image
 * share screen.
 */
package com.velrodor.market.region;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.velrodor.lib.util.DisplayUtils;
import com.velrodor.common.share.UPLongImageShareActivity;
import com.velrodor.common.util.PermissionUtil;
import com.velrodor.common.widget.GridAdapter;
import com.velrodor.common.widget.BaseAdapterFlowView;
import com.velrodor.common.BaseBottomDialogFragment;
import com.velrodor.market.R;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.market.view.MarketStockFlipperView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 股票动态对话框
 */
public class StockDynamicsDialog extends BaseBottomDialogFragment implements View.OnClickListener {

    /**
     * Quote whose name titles the header; when it is null or has an empty name, the header keeps
     * the text from the layout.
     */
    private StockQuote mStock;
    /**
     * Items in render order; sections are looked up by fixed ids, so a later item with the same
     * viewType rebinds the same section and replaces what an earlier one set.
     */
    private List<MarketStockFlipperView.FlipperItem> mStockList;
    /**
     * Title view, bound in initView and also drawn as the top band of the share screenshot.
     */
    private TextView mHeaderView;
    /**
     * List container, drawn below the header in the share screenshot.
     */
    private View mContentView;

    /**
     * Receiver for item taps; may be null, and every click handler checks it before calling.
     */
    private StockDynamicsListener mListener;

    /**
     * Feeds the tag strings to the flow view, one inflated item per string.
     */
    private static class DynamicsAdapter extends GridAdapter.ItemAdapter {

        /**
         * Adapter-owned list; replaceItems copies elements in, so the adapter does not keep the
         * caller's list.
         */
        private List<String> mItems = new ArrayList<>();

        @Override
        public int getItemCount() {
            return mItems.size();
        }

        @Override
        public GridAdapter.ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The item layout's root must be a TextView, because ItemViewHolder casts the whole
            // item view to one.
            return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.market_stock_dynamics_tag_item, parent, false));
        }

        @Override
        public void onBindViewHolder(GridAdapter.ItemHolder holder, int position) {
            ((ItemViewHolder) holder).bindText(mItems.get(position));
        }

        /**
         * Clears first, so a null argument leaves the adapter empty, then notifies the flow view
         * to lay out again.
         */
        void replaceItems(List<String> items) {
            mItems.clear();
            if (items != null) {
                mItems.addAll(items);
            }
            notifyDataSetChanged();
        }
    }

    private static class ItemViewHolder extends GridAdapter.ItemHolder {

        private TextView mTextView;

        ItemViewHolder(View itemView) {
            super(itemView);
            mTextView = (TextView) itemView;
        }

        void bindText(String text) {
            // Null or empty tags show "-", so no tag renders as a blank chip.
            mTextView.setText(TextUtils.isEmpty(text) ? "-" : text);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.market_stock_dynamics_dialog;
    }

    @Override
    public void initView(View rootView) {
        Context context = getContext();
        rootView.findViewById(R.id.stock_dynamics_close).setOnClickListener(this);
        rootView.findViewById(R.id.stock_dynamics_cancel).setOnClickListener(this);
        rootView.findViewById(R.id.stock_dynamics_share).setOnClickListener(this);
        mHeaderView = (TextView) rootView.findViewById(R.id.stock_dynamics_title);
        // For a name such as "ABC" the header becomes "ABC-今日动态".
        if (mStock != null && !TextUtils.isEmpty(mStock.name)) {
            mHeaderView.setText(mStock.name + "-今日动态");
        }
        mContentView = rootView.findViewById(R.id.stock_dynamics_list);
        // mStockList is set only by showStockDynamics, which returns early on a null or empty
        // list. It is null when the system recreates the dialog, which then just closes.
        if (mStockList == null) {
            dismiss();
            return;
        }
        // viewType 1 binds tags, 2 a typed event, 3 content, 4 notice, 5 headline, 6 interaction
        // and 7 summary; null items and any other type are skipped, so their sections keep
        // whatever visibility the layout gives them.
        for (MarketStockFlipperView.FlipperItem item : mStockList) {
            if (item != null) {
                if (item.viewType == 1) {
                    bindTagList(context, rootView, item);
                } else if (item.viewType == 3) {
                    bindContent(context, rootView, item);
                } else if (item.viewType == 7) {
                    bindSummary(context, rootView, item);
                } else if (item.viewType == 4) {
                    bindNotice(context, rootView, item);
                } else if (item.viewType == 5) {
                    bindHeadline(context, rootView, item);
                } else if (item.viewType == 6) {
                    bindInteraction(context, rootView, item);
                } else if (item.viewType == 2) {
                    bindTypedItem(context, rootView, item);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        Context context = getContext();
        int id = v.getId();
        // Close and cancel do the same thing; neither notifies the listener.
        if (id == R.id.stock_dynamics_close || id == R.id.stock_dynamics_cancel) {
            dismiss();
        } else if (id == R.id.stock_dynamics_share) {
            // The screenshot needs an Activity context. With any other context the share is
            // skipped, but dismiss() is still called.
            if (context instanceof Activity) {
                shareScreenshot((Activity) context);
            }
            dismiss();
        }
    }

    @Override
    public void onResumed() {
    }

    @Override
    public void onStopped() {
    }

    /**
     * Shows the tag flow for item.tags, or hides the whole section when the list is null or empty;
     * a new adapter is built on each call.
     */
    private void bindTagList(Context context, View parentView, final MarketStockFlipperView.FlipperItem item) {
        View view = parentView.findViewById(R.id.stock_dynamics_tag_layout);
        if (item.tags == null || item.tags.isEmpty()) {
            view.setVisibility(View.GONE);
            return;
        }
        final BaseAdapterFlowView flowView = (BaseAdapterFlowView) view.findViewById(R.id.stock_dynamics_tag_flow);
        final DynamicsAdapter adapter = new DynamicsAdapter();
        adapter.replaceItems(item.tags);
        flowView.setAdapter(adapter);

        // Tag and typed-event clicks call dismiss() after notifying the listener. The content, summary,
        // notice, headline and interaction clicks only notify the listener.
        view.findViewById(R.id.stock_dynamics_tag_click).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onStockDynamicsClick(item);
                }
                dismiss();
            }
        });
        // Made visible only after the adapter and click handler are set, so a shown section is
        // always wired.
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Shows item.text with a short label chosen from item.iconType, or hides the section when the
     * text is empty.
     */
    private void bindTypedItem(Context context, View parentView, final MarketStockFlipperView.FlipperItem item) {
        View view = parentView.findViewById(R.id.stock_dynamics_event_layout);
        if (TextUtils.isEmpty(item.text)) {
            view.setVisibility(View.GONE);
            return;
        }
        TextView tagView = (TextView) view.findViewById(R.id.stock_dynamics_event_tag);
        // Types 0 to 5 have fixed labels; any other value, negative ones included, falls back to
        // "事件". For example, iconType 2 shows "公告".
        if (item.iconType == 0) {
            tagView.setText("涨停");
        } else if (item.iconType == 1) {
            tagView.setText("主力");
        } else if (item.iconType == 2) {
            tagView.setText("公告");
        } else if (item.iconType == 3) {
            tagView.setText("研报");
        } else if (item.iconType == 4) {
            tagView.setText("新闻");
        } else if (item.iconType == 5) {
            tagView.setText("互动");
        } else {
            tagView.setText("事件");
        }
        ((TextView) view.findViewById(R.id.stock_dynamics_event_text)).setText(item.text);
        view.findViewById(R.id.stock_dynamics_event_click).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onStockDynamicsClick(item);
                }
                dismiss();
            }
        });
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Unlike the other sections this one is keyed on item.title, not item.text, so an item with
     * only text is hidden here.
     */
    private void bindContent(Context context, View parentView, final MarketStockFlipperView.FlipperItem item) {
        View view = parentView.findViewById(R.id.stock_dynamics_content_layout);
        if (TextUtils.isEmpty(item.title)) {
            view.setVisibility(View.GONE);
            return;
        }
        ((TextView) view.findViewById(R.id.stock_dynamics_content_text)).setText(item.title);
        view.findViewById(R.id.stock_dynamics_content_click).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onStockDynamicsClick(item);
                }
            }
        });
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Summary section: shows item.text and reports taps, staying open afterwards.
     */
    private void bindSummary(Context context, View parentView, final MarketStockFlipperView.FlipperItem item) {
        View view = parentView.findViewById(R.id.stock_dynamics_summary_layout);
        if (TextUtils.isEmpty(item.text)) {
            view.setVisibility(View.GONE);
            return;
        }
        ((TextView) view.findViewById(R.id.stock_dynamics_summary_text)).setText(item.text);
        view.findViewById(R.id.stock_dynamics_summary_click).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onStockDynamicsClick(item);
                }
            }
        });
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Notice section, built the same way as the summary but with its own ids.
     */
    private void bindNotice(Context context, View parentView, final MarketStockFlipperView.FlipperItem item) {
        View view = parentView.findViewById(R.id.stock_dynamics_notice_layout);
        if (TextUtils.isEmpty(item.text)) {
            view.setVisibility(View.GONE);
            return;
        }
        ((TextView) view.findViewById(R.id.stock_dynamics_notice_text)).setText(item.text);
        view.findViewById(R.id.stock_dynamics_notice_click).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onStockDynamicsClick(item);
                }
            }
        });
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Headline section; an empty text hides it, and a later type-5 item can show it again.
     */
    private void bindHeadline(Context context, View parentView, final MarketStockFlipperView.FlipperItem item) {
        View view = parentView.findViewById(R.id.stock_dynamics_headline_layout);
        if (TextUtils.isEmpty(item.text)) {
            view.setVisibility(View.GONE);
            return;
        }
        ((TextView) view.findViewById(R.id.stock_dynamics_headline_text)).setText(item.text);
        view.findViewById(R.id.stock_dynamics_headline_click).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onStockDynamicsClick(item);
                }
            }
        });
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Interaction section; as with the other text sections, a tap only notifies the listener.
     */
    private void bindInteraction(Context context, View parentView, final MarketStockFlipperView.FlipperItem item) {
        View view = parentView.findViewById(R.id.stock_dynamics_interaction_layout);
        if (TextUtils.isEmpty(item.text)) {
            view.setVisibility(View.GONE);
            return;
        }
        ((TextView) view.findViewById(R.id.stock_dynamics_interaction_text)).setText(item.text);
        view.findViewById(R.id.stock_dynamics_interaction_click).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onStockDynamicsClick(item);
                }
            }
        });
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Builds a long image from the header and the list as they are currently drawn, writes it to
     * the external cache and starts the share screen with its path.
     */
    private void shareScreenshot(Activity activity) {
        String[] permissions = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
        // Without both storage permissions this only asks for them and returns without a capture;
        // onClick still dismisses, so the capture happens only on a later share.
        if (!PermissionUtil.hasPermissions(activity, permissions)) {
            PermissionUtil.requestPermissions(activity, "权限申请说明", "　　为了截取当前页面并分享，需要访问媒体文件的权限，您可在后面出现的权限设置中进行相关设置，也可以在设置页隐私设置中进行设置。", permissions);
            return;
        }
        // Sized to the header's current on-screen size; RGB_565 has no alpha, which JPEG output
        // does not keep anyway.
        Bitmap headerBitmap = Bitmap.createBitmap(mHeaderView.getWidth(), mHeaderView.getHeight(), Bitmap.Config.RGB_565);
        Canvas headerCanvas = new Canvas(headerBitmap);
        mHeaderView.draw(headerCanvas);

        // 获取列表的截图
        final int screenHeight = DisplayUtils.getScreenHeight(activity) * 8;
        Bitmap tableBitmap = Bitmap.createBitmap(mContentView.getWidth(), Math.min(mContentView.getHeight(), screenHeight), Bitmap.Config.RGB_565);
        Canvas tableCanvas = new Canvas(tableBitmap);
        mContentView.draw(tableCanvas);

        // 将两张图片合并
        Bitmap bitmap = Bitmap.createBitmap(Math.max(headerBitmap.getWidth(), tableBitmap.getWidth()), headerBitmap.getHeight() + tableBitmap.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(headerBitmap, (bitmap.getWidth() - headerBitmap.getWidth()) / 2.0f, 0, null);
        canvas.drawBitmap(tableBitmap, (bitmap.getWidth() - tableBitmap.getWidth()) / 2.0f, headerBitmap.getHeight(), null);

        // A fixed name means each share replaces the previous image; the old file is deleted
        // before writing.
        File destFile = new File(activity.getExternalCacheDir(), "screenshot_share.jpg");
        if (destFile.exists()) {
            destFile.delete();
        }
        try {
            // try-with-resources closes the stream before the intent is started, so the share
            // screen reads a complete file.
            try (FileOutputStream fos = new FileOutputStream(destFile)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
            }
            Intent intent = new Intent(activity, UPLongImageShareActivity.class);
            intent.putExtra("path", destFile.getAbsolutePath());
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null or empty list shows nothing. The fields are set directly on the new instance before
     * show(), so initView can read them once the view exists.
     */
    public static void showStockDynamics(FragmentManager manager, StockQuote stock, List<MarketStockFlipperView.FlipperItem> itemList, StockDynamicsListener listener) {
        if (itemList == null || itemList.isEmpty()) {
            return;
        }
        StockDynamicsDialog dialog = new StockDynamicsDialog();
        dialog.mStock = stock;
        dialog.mStockList = itemList;
        dialog.mListener = listener;
        dialog.show(manager, "stock_dynamics_dialog");
    }

    /**
     * Receives the tapped item; for tag and typed-event taps the dialog dismisses itself after
     * this call returns.
     */
    public interface StockDynamicsListener {
        void onStockDynamicsClick(MarketStockFlipperView.FlipperItem item);
    }

}
