/*
 * Builds a share page for one stock from stockData. initView passes the stock to a
 * MarketTSTCShareNewView, fills in the update time and routes every button to onClick, which
 * dispatches by view id. Group changes go through GroupManager: the fragment registers as a rule
 * callback in initView and unregisters in onDestroyView, and onRulesLoaded switches between the
 * add button and the groups button. Saving draws contentLayout into a watermarked bitmap cached in
 * shareBitmap, and sending shares a link built from the stock and the current time. The callbacks
 * for adding, sharing and saving return early unless the fragment is in the foreground.
 */
package com.velrodor.stocklist;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velrodor.base.ui.widget.ToastUtil;
import com.velrodor.common.BaseActivity;
import com.velrodor.common.BaseTabFragment;
import com.velrodor.common.UrlSchemeUtils;
import com.velrodor.common.callback.ResultCallback;
import com.velrodor.common.group2.AddedTipDialog;
import com.velrodor.common.group2.RemoveFromGroupsDialog;
import com.velrodor.common.group2.SelectGroupDialog;
import com.velrodor.common.util.AppRouter;
import com.velrodor.common.util.AuthIdGroups;
import com.velrodor.common.util.ImageSaver;
import com.velrodor.common.util.PermissionUtil;
import com.velrodor.common.util.ScreenshotShareUtil;
import com.velrodor.common.widget.UPShareQRCodeView;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.sdk.share.ShareCallbacks;
import com.velrodor.market.optional.GroupManager;
import com.velrodor.market.optional.OperationCallback;
import com.velrodor.market.optional.RuleCallback;
import com.velrodor.sdk.user.UserManager;
import com.velrodor.market.optional.entity.Item;
import com.velrodor.market.optional.entity.Rule;
import com.velrodor.sdk.user.entity.UserInfo2;
import com.velrodor.lib.util.DisplayUtils;
import com.velrodor.base.format.DateUtil;
import com.velrodor.market.stock.MarketTSTCShareNewView;
import com.velrodor.quote.R;
import com.velrodor.market.region.MaskTipDialog;
import com.velrodor.sdk.marketui.util.MarketDrawUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Share page for one stock. It shows a card for stockData, adds the stock to watch groups, saves
 * the card as a watermarked image and shares a link. As a RuleCallback it re-checks which button
 * to show when group rules load.
 */
public class TstcShareFragment extends BaseTabFragment implements View.OnClickListener, RuleCallback {

    /**
     * Created on the first showShareMenu call and reused afterwards, keeping its listener.
     */
    private SharePopup sharePopup;
    /**
     * Created on the first showStockPicker call and reused; each show gets a fresh list of
     * selected groups.
     */
    private RemoveFromGroupsDialog stockPicker;
    /**
     * Filled on the first save tap and reused by later saves, so repeated saves store the same
     * image.
     */
    private Bitmap shareBitmap;

    private TextView mDateText;
    private MarketTSTCShareNewView shareView;
    private RelativeLayout contentLayout;

    /**
     * The add button, shown only when the stock is in no group.
     */
    private View emptyView;
    /**
     * The groups button that opens the share menu; updateEmptyState shows exactly one of it and
     * emptyView.
     */
    private View contentView;

    private UPShareQRCodeView qrCodeView;


    /**
     * stockData is assigned directly and may be null; every handler below checks it before use.
     */
    public static TstcShareFragment newInstance(StockQuote stockInfo) {
        TstcShareFragment fragment = new TstcShareFragment();
        fragment.stockData = stockInfo;
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_tstc_share;
    }

    @Override
    public void initView(View view) {
        mDateText = (TextView) view.findViewById(R.id.tstc_share_date);
        shareView = (MarketTSTCShareNewView) view.findViewById(R.id.tstc_share_view);
        // stockData is cast to Parcelable and passed as the "data" extra; a null stock passes a
        // null extra.
        shareView.onIntentReceived(getContext(), new Intent().putExtra("data", (Parcelable) stockData));
        qrCodeView = (UPShareQRCodeView) view.findViewById(R.id.tstc_share_qr_code);
        // Registered here and removed in onDestroyView, so rule updates only arrive while the view
        // exists.
        GroupManager.addCallback(getContext(), this);
        StockQuote stock = this.stockData;
        // A tradeTime of 0 counts as no trade time, so the current date and time are shown
        // instead.
        if (stock != null && stock.tradeTime != 0) {
            mDateText.setText(getString(R.string.tstc_share_update_time, MarketDrawUtils.formatMonthDay(stock.tradeDate), MarketDrawUtils.formatTimeWithSeconds(stockData.tradeTime)));
        } else {
            //取当前时间
            mDateText.setText(getString(R.string.tstc_share_update_time, DateUtil.formatDate(System.currentTimeMillis(), true), DateUtil.formatTime(System.currentTimeMillis())));
        }
        contentLayout = (RelativeLayout) view.findViewById(R.id.tstc_share_content);
        emptyView = view.findViewById(R.id.tstc_share_add);
        contentView = view.findViewById(R.id.tstc_share_optional);
        emptyView.setOnClickListener(this);
        contentView.setOnClickListener(this);
        view.findViewById(R.id.tstc_share_rank).setOnClickListener(this);
        view.findViewById(R.id.tstc_share_save).setOnClickListener(this);
        view.findViewById(R.id.tstc_share_send).setOnClickListener(this);
        view.findViewById(R.id.tstc_share_help).setOnClickListener(this);
        view.findViewById(R.id.tstc_share_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tstc_share_rank) {
            // With a theme permission the rank page opens for this stock. Without one, AppRouter
            // opens the URL built from "43" together with the theme permission ids.
            if (AuthIdGroups.hasAnyAuth(getContext(), AuthIdGroups.themeAuthIds)) {
                if (stockData != null) {
                    AppRouter.openThemeRank(getContext(), stockData.code, stockData.name, 0);
                }
            } else {
                String url = AppRouter.buildTqlqUrl("43");
                AppRouter.openShareUrl(getContext(), AuthIdGroups.themeAuthIds, url);
            }
        } else if (id == R.id.tstc_share_add) {
            shareCard();
        } else if (id == R.id.tstc_share_optional) {
            showShareMenu();
        } else if (id == R.id.tstc_share_save) {
            // The image is captured lazily; the second check also covers a capture that produced
            // no bitmap.
            if (shareBitmap == null) {
                captureShareImage();
            }
            if (shareBitmap != null) {
                saveBitmapToGallery(shareBitmap);
            }
        } else if (id == R.id.tstc_share_send) {
            UserInfo2 userInfo = UserManager.getUserInfo(getContext());
            // Sending needs a logged-in user; a missing user or empty user id opens login instead.
            if (userInfo == null || TextUtils.isEmpty(userInfo.userId)) {
                AppRouter.openLogin(getContext());
            } else {
                shareText(view.getContext());
            }
        } else if (id == R.id.tstc_share_help) {
            String urlInfo = "https://app.example/column/detail?articleid=16780";
            UrlSchemeUtils.startUrl(view.getContext(), urlInfo);
        } else if (id == R.id.tstc_share_close) {
            // A null getActivity result passes the cast, so the null check still applies.
            Activity activity = (BaseActivity) getActivity();
            if (activity != null) {
                activity.finish();
            }
        }
    }

    @Override
    public void loadData(int type) {
        // Starts the card's updates; onStopped stops them.
        shareView.onStart();
    }

    @Override
    public void onRulesLoaded(List<Rule> rules) {
        StockQuote thisStock = stockData;
        // With no stock the two buttons keep their current visibility.
        if (thisStock != null) {
            updateEmptyState(stockData);

        }
    }

    @Override
    public void onStopped() {
        shareView.onStop();
    }

    @Override
    public void onDestroyView() {
        GroupManager.removeCallback(getContext(), this);
        super.onDestroyView();
    }

    private void shareCard() {
        if (stockData == null) {
            return;
        }
        // Result codes: 0 shows the mask tip (when needed) and the added tip, -1 and -2 show their
        // own failure messages, and any other code shows nothing.
        GroupManager.addStockToGroups(getContext(), stockData.marketId, stockData.code, stockData.name, new OperationCallback() {
            @Override
            public void onResult(int resultCode) {
                if (!isInForeground()) {
                    return;
                }
                if (resultCode == 0) {
                    MaskTipDialog.showIfNeeded(getContext());
                    AddedTipDialog.show(getFragmentManager(), stockData);
                } else if (resultCode == -1) {
                    ToastUtil.makeText(getContext(), R.string.add_optional_failed, Toast.LENGTH_SHORT).show();
                } else if (resultCode == -2) {
                    ToastUtil.makeText(getContext(), R.string.add_optional_error, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void deleteShareCard() {
        if (stockData == null) {
            return;
        }
        // Calls GroupManager.addStockToDefaultGroup and shows the remove-success message for every
        // result except -1, which shows the remove-failed message.
        GroupManager.addStockToDefaultGroup(getContext(), stockData.marketId, stockData.code, new OperationCallback() {
            @Override
            public void onResult(int resultCode) {
                int resId = R.string.remove_optional_success;
                if (resultCode == -1) {
                    resId = R.string.remove_optional_failed;
                }
                ToastUtil.makeText(getContext(), resId, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void shareText(final Context context) {
        if (stockData == null) {
            return;
        }
        // The same timestamp goes into both the link path and the share info, so the two match.
        long time = System.currentTimeMillis();
        String title = stockData.name + " 板块投资机会，附详细个股名单~！";
        // The share info is built around contentLayout and the theme path for this stock; share
        // type 1 is passed to ShareCallbacks.
        ShareCallbacks.share(context, 1, ScreenshotShareUtil.buildShareInfo(context, title, AppRouter.buildThemeSinglePath(context, stockData.name, stockData.marketId, stockData.code, time), time, contentLayout), new ShareCallbacks.ShareCallback() {
            @Override
            public void onCancel(int type) {
            }

            @Override
            public void onComplete(int type) {
                if (!isInForeground()) {
                    return;
                }
                ToastUtil.makeText(context, com.velrodor.common.R.string.share_success, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(int shareType) {
                if (!isInForeground()) {
                    return;
                }
                int msgResId = com.velrodor.common.R.string.share_failed;
                // A failure with the target app missing shows the not-installed message instead of
                // the generic failure.
                if (!ShareCallbacks.isAppInstalled(context)) {
                    msgResId = com.velrodor.common.R.string.share_app_not_installed;
                }
                ToastUtil.makeText(context, msgResId, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showShareMenu() {
        if (sharePopup == null) {
            sharePopup = new SharePopup(getContext());
            sharePopup.setOnActionListener(new SharePopup.OnActionListener() {
                @Override
                public void onAddToGroup() {
                    // Branches on how many groups hold the stock: none calls deleteShareCard, one
                    // saves that single group, and more opens the picker.
                    List<Item> groups = getSelectedItems();
                    if (groups.size() == 0) {
                        deleteShareCard();
                    } else if (groups.size() == 1) {
                        saveItems(groups);
                    } else {
                        showStockPicker();
                    }
                }

                @Override
                public void onManageGroups() {
                    if (stockData != null) {
                        SelectGroupDialog.show(getFragmentManager(), stockData, null);
                    }
                }
            });
        }
        // The popup is anchored to the groups button.
        sharePopup.show(getContext(), contentView);
    }

    private void showStockPicker() {
        if (stockPicker == null) {
            stockPicker = new RemoveFromGroupsDialog();
            stockPicker.setListener(new RemoveFromGroupsDialog.OnGroupsChangedListener() {
                @Override
                public void onConfirm(List<Item> groups) {
                    saveItems(groups);
                }
            });
        }
        stockPicker.show(getFragmentManager(), getSelectedItems());
    }

    private void updateEmptyState(StockQuote stockInfo) {
        // The add button is shown only when GroupManager reports the stock in no group and no
        // group is found by getSelectedItems.
        boolean hasStocks = GroupManager.isStockInAnyGroup(getContext(), stockInfo.marketId, stockInfo.code);
        if (!hasStocks && getSelectedItems().isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);
        }
    }

    private void saveItems(List<Item> selectedItems) {
        if (stockData == null || selectedItems == null || selectedItems.isEmpty()) {
            return;
        }
        for (Item item : selectedItems) {
            // Each group is added separately with no callback, so no success or failure is
            // reported here.
            GroupManager.addStockToGroupById(getContext(), stockData.marketId, stockData.code, item.groupId, null);
        }
    }

    /**
     * Returns a new list, never null, holding the groups that contain stockData. The list is empty
     * when stockData is null or there are no groups.
     */
    private List<Item> getSelectedItems() {
        List<Item> result = new ArrayList<>();
        if (stockData != null) {
            List<Item> groups = GroupManager.getGroups(getContext());
            if (groups != null && !groups.isEmpty()) {
                for (Item item : groups) {
                    if (GroupManager.isStockInGroup(getContext(), stockData.marketId, stockData.code, item.groupId)) {
                        result.add(item);
                    }
                }
            }
        }
        return result;
    }

    private void captureShareImage() {
        RelativeLayout view = contentLayout;
        int height = view.getHeight();
        // The height is capped at eight screen heights. With a 2000 px screen and a 20000 px view,
        // the bitmap is 16000 px tall and the lower part of the view is cut off.
        int maxScreenHeight = DisplayUtils.getScreenHeight(getContext()) * 8;
        // RGB_565 has no alpha channel, so transparent parts are drawn without transparency.
        Bitmap bmp = Bitmap.createBitmap(view.getWidth(), Math.min(height, maxScreenHeight), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bmp);
        view.draw(canvas);
        shareBitmap = drawWatermark(bmp);
    }

    /**
     * 在截图上自上而下平铺水印图片
     */
    private Bitmap drawWatermark(Bitmap screenBmp) {
        if (screenBmp == null) {
            return null;
        }
        // The copy is painted with the page background colour first, then the screenshot is drawn
        // on top.
        Bitmap bmp = Bitmap.createBitmap(screenBmp.getWidth(), screenBmp.getHeight(), Bitmap.Config.RGB_565);
        Bitmap water = BitmapFactory.decodeResource(getResources(), R.drawable.tstc_share_watermark);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Canvas canvas = new Canvas(bmp);
        canvas.drawColor(getResources().getColor(R.color.tstc_share_background));
        canvas.drawBitmap(screenBmp, 0, 0, paint);

        Rect srcRect = new Rect(0, 0, water.getWidth(), water.getHeight());
        // The watermark is scaled to the full width with its aspect ratio kept. For example, a
        // 360x120 watermark on a 1080 px wide image becomes 360 px tall.
        Rect dstRect = new Rect(0, 0, bmp.getWidth(), water.getHeight() * bmp.getWidth() / water.getWidth());
        // Tiles repeat downwards until they pass the bottom. At 360 px per tile and a 1000 px
        // image, tiles start at 0, 360 and 720, and the last one is clipped.
        for (int top = 0; top < bmp.getHeight(); top += dstRect.height()) {
            // Saving and restoring the canvas keeps each translate from adding to the next tile's
            // offset.
            int saveCount = canvas.save();
            canvas.translate(0, top);
            canvas.drawBitmap(water, srcRect, dstRect, paint);
            canvas.restoreToCount(saveCount);
        }
        // The decoded watermark is freed once all tiles are drawn; the returned bitmap no longer
        // needs it.
        water.recycle();
        return bmp;
    }


    private void saveBitmapToGallery(Bitmap bitmap) {
        String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Without both storage permissions this only requests them and returns without saving. The
        // cast assumes getContext is an Activity.
        if (!PermissionUtil.hasPermissions(getContext(), permissions)) {
            PermissionUtil.requestPermissions((Activity) getContext(), permissions);
            return;
        }
        // The loading dialog is dismissed in the callback only when the fragment is still in the
        // foreground.
        showLoadingDialog(getContext());
        ImageSaver.saveBitmapAsync(getContext(), bitmap, new ResultCallback<Boolean>() {
            @Override
            public void onResult(Boolean ret) {
                if (!isInForeground()) {
                    return;
                }
                dismissLoadingDialog();
                // A null result counts as a failed save.
                if (ret != null && ret) {
                    ToastUtil.makeText(getContext(), R.string.save_image_success, Toast.LENGTH_SHORT).show();
                } else {
                    ToastUtil.makeText(getContext(), R.string.save_image_failed, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

}
