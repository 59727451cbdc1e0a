/*
 * Builds the header of an advisor's space page. setData copies a SpaceResult into fields and into
 * two sets of views: the ones inflated here, and a mirrored name, icon and fan count set passed in
 * through bindUpperView. Those passed-in views are used without null checks, so bindUpperView has
 * to be called before setData or any click. The avatar loads asynchronously with this view as the
 * BitmapTarget. Once it arrives, a posted job crops it to the header's shape, blurs it with
 * RenderScript, uses it as this view's background and stores its top-left pixel as blurColor,
 * which setStatusBarTintColor blends with the title bar colour. Follow state and fan count are
 * kept locally and updated from follow responses only while the view is attached.
 */
package com.velrodor.advisor.space.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrodor.advisor.ApiUrls;
import com.velrodor.advisor.R;
import com.velrodor.advisor.space.api.SpaceApi;
import com.velrodor.advisor.space.api.SpaceResult;
import com.velrodor.advisor.space.fragment.UTGWXGuideFragment;
import com.velrodor.base.format.AppContextHelper;
import com.velrodor.base.format.ScreenUtil;
import com.velrodor.base.ui.image.BitmapTarget;
import com.velrodor.base.ui.image.ImageLoader;
import com.velrodor.base.ui.widget.AlertDialog2;
import com.velrodor.common.UrlNavigator;
import com.velrodor.taf.protocol.STG.TgInfo;

/**
 * 高手空间页头部
 */
public class UTGAdvisorHeadView extends LinearLayout implements View.OnClickListener, BitmapTarget {

    /**
     * Supplied by bindUpperView rather than inflated, like the other non-inflated views below; it
     * shows the same avatar bitmap as avatarImage.
     */
    private ImageView backgroundImage;
    private ImageView avatarImage;

    private TextView upperNameText;
    private ImageView upperIconImage;
    private View upperActionView;
    private TextView followButton;
    private TextView upperFansText;
    private ImageView upperExtraView;

    private TextView nameText;
    private ImageView iconImage;
    private TextView fansText;

    private View licenseDivider;
    private TextView licenseText;

    private TextView introText;

    /**
     * Picks the followed-button style in updateFollowButton; set only through updateIconState.
     */
    private boolean darkMode;

    /**
     * Identifier sent with follow requests; null after setData receives no detail info.
     */
    private String upName;
    private boolean followed;

    private String nickName;
    /**
     * -1 means unknown and makes updateFansText blank both fan texts.
     */
    private long fansCount = -1;

    /**
     * When non-empty, the chat action opens this URL instead of the WeChat guide.
     */
    private String proveUrl;
    private String weChat;

    /**
     * The pending avatar load aimed at this view, kept so cancelPendingLoad can redirect it.
     */
    private ImageLoader imageRequest;
    /**
     * Lets follow responses that arrive after detach be ignored instead of touching views.
     */
    private boolean attached;

    /**
     * Title bar background channels, the colour setStatusBarTintColor reaches at alpha 1.
     */
    private int titleRed;
    private int titleGreen;
    private int titleBlue;

    /**
     * Status bar colour at alpha 0: a grey until a blurred avatar replaces it with its top-left
     * pixel.
     */
    private int blurColor = 0x7E7E7E;

    /**
     * The posted blur job, kept so onDetachedFromWindow can remove it; cleared when it finishes.
     */
    private Runnable bitmapRunnable;

    public UTGAdvisorHeadView(Context context) {
        this(context, null);
    }

    public UTGAdvisorHeadView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UTGAdvisorHeadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflates the lower header into this layout and splits the title bar colour into channels
     * once, so each tint update only blends numbers.
     */
    private void initView(Context context) {
        View.inflate(context, R.layout.utg_advisor_head_view, this);
        avatarImage = (ImageView)findViewById(R.id.utg_advisor_avatar);
        nameText = (TextView)findViewById(R.id.utg_advisor_name);
        iconImage = (ImageView)findViewById(R.id.utg_advisor_icon);
        fansText = (TextView)findViewById(R.id.utg_advisor_fans);
        licenseDivider = findViewById(R.id.utg_advisor_line);
        licenseText = (TextView)findViewById(R.id.utg_advisor_license);
        introText = (TextView)findViewById(R.id.utg_advisor_info);

        int titleBgColor = getResources().getColor(R.color.up_common_title_bar_bg_color);
        titleRed = Color.red(titleBgColor);
        titleGreen = Color.green(titleBgColor);
        titleBlue = Color.blue(titleBgColor);

        // Only the badge icon is wired here; the action view and follow button get this listener
        // in bindUpperView.
        iconImage.setOnClickListener(this);
    }

    /**
     * Takes the externally owned views that mirror this header's name, icon and fans. It also
     * registers this view as the click listener of the action view and the follow button.
     */
    public void bindUpperView(ImageView backgroundImage, TextView upperNameText, ImageView upperIconImage, TextView upperFansText,
                              ImageView upperExtraView, View upperActionView, TextView followButton) {
        this.backgroundImage = backgroundImage;
        this.upperNameText = upperNameText;
        this.upperIconImage = upperIconImage;
        this.upperFansText = upperFansText;
        this.upperExtraView = upperExtraView;
        this.upperActionView = upperActionView;
        this.followButton = followButton;
        this.upperActionView.setOnClickListener(this);
        this.followButton.setOnClickListener(this);
    }

    /**
     * Dispatch is by view id, so the bound action view and follow button must carry
     * utg_advisor_chat and utg_advisor_follow for their clicks to have any effect.
     */
    @Override
    public void onClick(View v) {
        final Context context = getContext();
        if (context == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.utg_advisor_chat) {
            openChat(context);
        } else if (id == R.id.utg_advisor_follow) {
            onFollowClick(context);
        } else if (id == R.id.utg_advisor_icon) {
            UrlNavigator.navigate(context, ApiUrls.TG_AUTHEN_URL);
        }
    }

    /**
     * A non-empty proveUrl wins over weChat. With both empty nothing happens, but setData hides
     * the action view in that case.
     */
    private void openChat(Context context) {
        if (!TextUtils.isEmpty(proveUrl)) {
            UrlNavigator.navigate(context, proveUrl);
        } else if (!TextUtils.isEmpty(weChat)) {
            UTGWXGuideFragment.showChatDialog(context, weChat, weChat);
        }
    }

    /**
     * Unfollowing asks for confirmation first; following sends the request straight away.
     */
    private void onFollowClick(final Context context) {
        if (followed) {
            confirmFollow(context);
        } else {
            requestFollow(context);
        }
    }

    /**
     * The dialog needs an Activity context; with any other context the unfollow is sent without
     * asking.
     */
    private void confirmFollow(final Context context) {
        if (context instanceof Activity) {
            AlertDialog2 dialog = new AlertDialog2(context);
            dialog.setMessage(context.getString(R.string.utg_advisor_follow_confirm));
            dialog.setCancelButton(context.getString(R.string.utg_cancel_text), null);
            dialog.setConfirmButton(context.getString(R.string.utg_confirm_text), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestFollow(context);
                }
            });
            dialog.show();
        } else {
            requestFollow(context);
        }
    }

    /**
     * Sends the current followed flag with the request. On success while attached, the new state
     * comes from the result and the count moves by one: 120 fans becomes 121 after a follow or 119
     * after an unfollow. Failures and late responses leave all state unchanged.
     */
    private void requestFollow(Context context) {
        SpaceApi.follow(context, upName, followed, new SpaceApi.SpaceCallback() {
            @Override
            public void onComplete(SpaceResult result) {
                if (attached && result.isSuccess()) {
                    followed = result.isFollowed();
                    if (followed) {
                        fansCount++;
                    } else {
                        fansCount--;
                    }
                    updateFansText(getContext());
                    updateFollowButton();
                }
            }
        });
    }

    /**
     * There are three looks. Unfollowed uses white text on the follow background. Followed uses
     * translucent dark text (alpha 0x66) on the dark background in dark mode, and white text on
     * the light background otherwise.
     */
    private void updateFollowButton() {
        if (followed) {
            followButton.setText(R.string.utg_advisor_followed_text);
            if (darkMode) {
                followButton.setTextColor(0x66111111);
                followButton.setBackgroundResource(R.drawable.utg_advisor_followed_dark_bg);
            } else {
                followButton.setTextColor(0xffffffff);
                followButton.setBackgroundResource(R.drawable.utg_advisor_followed_light_bg);
            }
        } else {
            followButton.setText(R.string.utg_advisor_follow_text);
            followButton.setTextColor(0xffffffff);
            followButton.setBackgroundResource(R.drawable.utg_advisor_follow_button_bg);
        }
    }

    /**
     * Restyles the follow button at once for the given theme.
     */
    public void updateIconState(boolean isDarkMode) {
        darkMode = isDarkMode;
        updateFollowButton();
    }

    /**
     * Writes the same formatted count into both fan texts; a negative count clears both.
     */
    private void updateFansText(Context context) {
        if (fansCount < 0) {
            upperFansText.setText(null);
            fansText.setText(null);
        } else {
            upperFansText.setText(context.getString(R.string.utg_advisor_fans_text, fansCount));
            fansText.setText(context.getString(R.string.utg_advisor_fans_text, fansCount));
        }
    }

    /**
     * The earlier avatar load is cancelled first, so a late bitmap for a previous advisor cannot
     * overwrite this one.
     */
    public void setData(SpaceResult result) {
        cancelPendingLoad();

        final Context context = getContext();
        if (context != null && result != null && result.getDetailInfo() != null) {
            final TgInfo detailInfo = result.getDetailInfo();
            upName = detailInfo.tgUpName;
            followed = result.isFollowed();
            // A null or empty nickname becomes empty text; otherwise surrounding spaces are
            // trimmed.
            nickName = TextUtils.isEmpty(detailInfo.nickName) ? "" : detailInfo.nickName.trim();
            fansCount = result.getFansCount();

            proveUrl = detailInfo.proveUrl;
            weChat = detailInfo.weChat;

            if (!TextUtils.isEmpty(detailInfo.avatar)) {
                // Routes the bitmap to onBitmapLoaded, which shows it and schedules the blur.
                imageRequest = ImageLoader.load(context, detailInfo.avatar);
                imageRequest.into(this);
            } else {
                backgroundImage.setImageResource(R.drawable.utg_default_avatar);
                avatarImage.setImageResource(R.drawable.utg_default_avatar);
            }
            upperNameText.setText(nickName);
            nameText.setText(nickName);

            // The badge icon is shown in both header parts only when a URL is given; otherwise
            // both are removed from layout.
            if (!TextUtils.isEmpty(detailInfo.icon)) {
                ImageLoader.load(context, detailInfo.icon).into(upperIconImage);
                ImageLoader.load(context, detailInfo.icon).into(iconImage);
                upperIconImage.setVisibility(View.VISIBLE);
                iconImage.setVisibility(View.VISIBLE);
            } else {
                upperIconImage.setVisibility(View.GONE);
                iconImage.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(detailInfo.license)) {
                licenseText.setText(context.getString(R.string.utg_advisor_license_text, detailInfo.license.trim()));
                licenseDivider.setVisibility(View.VISIBLE);
                licenseText.setVisibility(View.VISIBLE);
            } else {
                licenseDivider.setVisibility(View.GONE);
                licenseText.setVisibility(View.GONE);
            }

            // The chat action is visible only if openChat has somewhere to go.
            upperActionView.setVisibility(!TextUtils.isEmpty(proveUrl) || !TextUtils.isEmpty(weChat) ? View.VISIBLE : View.GONE);
            followButton.setVisibility(View.VISIBLE);
            upperExtraView.setVisibility(View.VISIBLE);

            introText.setText(detailInfo.intro);
        } else {
            upName = null;
            followed = false;
            nickName = null;
            fansCount = -1;
            proveUrl = null;
            weChat = null;

            backgroundImage.setImageResource(R.drawable.utg_default_avatar);
            avatarImage.setImageResource(R.drawable.utg_default_avatar);

            upperNameText.setText(null);
            nameText.setText(null);

            upperIconImage.setVisibility(View.GONE);
            iconImage.setVisibility(View.GONE);

            licenseDivider.setVisibility(View.GONE);
            licenseText.setVisibility(View.GONE);

            upperActionView.setVisibility(View.GONE);
            followButton.setVisibility(View.GONE);
            upperExtraView.setVisibility(View.GONE);

            introText.setText(null);
        }

        // Runs after both branches, so the fan texts and the button always match the fields just
        // set.
        updateFansText(context);
        updateFollowButton();
    }

    /**
     * Hands the pending request a null target and drops the reference, so it can be reissued
     * cleanly.
     */
    private void cancelPendingLoad() {
        if (imageRequest != null) {
            imageRequest.into((BitmapTarget)null);
            imageRequest = null;
        }
    }

    /**
     * Ignored once the view has no parent. Otherwise the raw bitmap shows at once and the blur is
     * posted to run later on the UI thread. Any exception from the blur is swallowed and this
     * view's background simply stays as it was.
     */
    @Override
    public void onBitmapLoaded(final Bitmap bitmap) {
        if (getParent() == null) {
            return;
        }
        backgroundImage.setImageBitmap(bitmap);
        avatarImage.setImageBitmap(bitmap);
        bitmapRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    applyBlurredBackground(bitmap);
                } catch (Exception e) {
                    // Ignore exceptions
                } finally {
                    bitmapRunnable = null;
                }
            }
        };
        post(bitmapRunnable);
    }

    /**
     * A failed load falls back to the default avatar in both images.
     */
    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
        if (getParent() == null) {
            return;
        }
        backgroundImage.setImageResource(R.drawable.utg_default_avatar);
        avatarImage.setImageResource(R.drawable.utg_default_avatar);
    }

    /**
     * Before loading starts, both images show the default avatar as a placeholder.
     */
    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
        if (getParent() == null) {
            return;
        }
        backgroundImage.setImageResource(R.drawable.utg_default_avatar);
        avatarImage.setImageResource(R.drawable.utg_default_avatar);
    }

    /**
     * Crops the bitmap to the header's aspect ratio (screen width by measured height) before
     * blurring. With a 1080-wide screen and a 540-high header, a 400x400 avatar gives 400*540 <
     * 400*1080, so it keeps its full width and takes 400*540/1080 = 200 rows from the top. An
     * 800x200 image gives 432000 >= 216000, so the width becomes 200*1080/540 = 400, centred at
     * startX = (800-400)/2 = 200.
     */
    private void applyBlurredBackground(Bitmap bitmap) {
        if (bitmap != null) {
            Bitmap cloneBitmap = null;
            int screenWidth = ScreenUtil.getScreenWidth(getContext());
            int headHeight = getMeasuredHeight();
            int startX = 0, startY = 0, width = 0, height = 0;
            if (bitmap.getWidth() * headHeight < bitmap.getHeight() * screenWidth) {
                startX = 0;
                startY = 0;
                width = bitmap.getWidth();
                height = bitmap.getWidth() * headHeight / screenWidth;
            } else {
                width = bitmap.getHeight() * screenWidth / headHeight;
                height = bitmap.getHeight();
                startX = (bitmap.getWidth() - width) / 2;
                startY = 0;
            }
            // Skips cropping when a size comes out as zero; an unmeasured header with height 0
            // yields height 0 in the first branch.
            if (startX >= 0 && startY >= 0 && width > 0 && height > 0) {
                cloneBitmap = Bitmap.createBitmap(bitmap, startX, startY, width, height);
            }
            if (cloneBitmap != null) {
                Bitmap newBitmap = blur(getContext(), cloneBitmap);
                if (newBitmap != null) {
                    // The blurred top-left pixel becomes the base status bar colour.
                    blurColor = newBitmap.getPixel(0, 0);
                    // setBackground exists from API 16; older versions use the deprecated setter.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        setBackground(new BitmapDrawable(getResources(), newBitmap));
                    } else {
                        setBackgroundDrawable(new BitmapDrawable(getResources(), newBitmap));
                    }
                }
            }
            // Runs even when cropping or blurring failed, resetting the status bar to the
            // unblended blurColor, which is then the previous or initial grey.
            setStatusBarTintColor(0);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
    }

    /**
     * Drops the avatar request and any queued blur so neither reaches the views after detach.
     * Clearing attached also turns late follow responses into no-ops.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        cancelPendingLoad();
        if (bitmapRunnable != null) {
            removeCallbacks(bitmapRunnable);
        }
    }

    /**
     * Alpha 0 gives the blurred colour and 1 the title bar colour.
     */
    public void updateAlpha(float alpha) {
        setStatusBarTintColor(alpha);
    }

    /**
     * Linear blend per channel. For example, blur red 126, title red 255 and alpha 0.5 give
     * (int)(63 + 127.5) = 190.
     */
    public void setStatusBarTintColor(float alpha) {
        int red = (int) (Color.red(blurColor) * (1 - alpha) +  titleRed * alpha);
        int green = (int) (Color.green(blurColor) * (1 - alpha) + titleGreen * alpha);
        int blue = (int) (Color.blue(blurColor) * (1 - alpha) + titleBlue * alpha);
        AppContextHelper.setStatusBarColor(((Activity) getContext()).getWindow(), Color.rgb(red, green, blue));
    }

    /**
     * Returns a blurred copy using the radius-24 intrinsic, or null below API 17 or on any
     * exception. On success the input bitmap is recycled, so callers must not use it afterwards.
     * The RenderScript objects are destroyed on every path.
     */
    public static Bitmap blur(Context context, Bitmap image) {
        /* 17以下不支持ScriptIntrinsicBlur，直接返回null */
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return null;
        }
        RenderScript renderScript = null;
        ScriptIntrinsicBlur theIntrinsic = null;
        Allocation tmpIn = null;
        Allocation tmpOut = null;
        try {
            int BLUR_RADIUS = 24;
            // A mutable copy with the same config receives the blurred pixels.
            Bitmap outputBitmap = image.copy(image.getConfig(), true);
            renderScript = RenderScript.create(context);
            theIntrinsic = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
            tmpIn = Allocation.createFromBitmap(renderScript, image, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
            tmpOut = Allocation.createTyped(renderScript, tmpIn.getType());
            theIntrinsic.setRadius(BLUR_RADIUS);
            theIntrinsic.setInput(tmpIn);
            theIntrinsic.forEach(tmpOut);
            tmpOut.copyTo(outputBitmap);
            image.recycle();
            return outputBitmap;
        } catch (Exception e) {
            return null;
        } finally {
            if (tmpIn != null) {
                tmpIn.destroy();
            }
            if (tmpOut != null) {
                tmpOut.destroy();
            }
            if (theIntrinsic != null) {
                theIntrinsic.destroy();
            }
            if (renderScript != null) {
                renderScript.destroy();
            }
        }
    }
}
