/*
 * A tip bar that tells the user why a feature is not yet open and offers one action to fix it. In
 * service mode, set by useSubscription, checks run in a fixed order: login, gate authorization,
 * qualification, restriction codes, then the feature flag. The first check that fails decides the
 * message in updateState, the navigation in checkAccess and onClick, and the false result in
 * canAccess. The registered mode checks only login and the flag. In mode 0, the default, the bar
 * is hidden and every access check passes. TipsClickHandler runs the same service chain against an
 * AccessGate without needing a view.
 */
package com.velrodor.common.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velrodor.sdk.user.UserManager;
import com.velrodor.common.FeatureFlags;
import com.velrodor.common.LayoutIds;
import com.velrodor.common.ResourceIds;
import com.velrodor.common.ServiceHelper;
import com.velrodor.common.StringIds;
import com.velrodor.common.UrlSchemeUtils;
import com.velrodor.common.util.AppRouter;

/**
 * 提示区域视图
 *
 */
public class UPTipsView extends FrameLayout implements View.OnClickListener {
    /**校验登录和绑定*/
    private static final int MODE_REGISTERED = 1;
    /**校验登录、服务权限、资格和绑定*/
    private static final int MODE_SERVICE = 2;

    private TextView messageView;
    private TextView actionView;
    /**
     * 0 means no checks: the bar is hidden and access is granted. Within this class only
     * useSubscription changes it.
     */
    private int mode = 0;

    /**
     * Needed in MODE_SERVICE. It supplies readiness, the authorization check, the unauthorized
     * action and the codes for the restriction check.
     */
    private TipsConfig gate;
    /**
     * Read only by updateState, in MODE_REGISTERED.
     */
    private TipsStateProvider readiness;
    /**
     * Inserted into the formatted login, bind, subscribe, authorize and service-bind messages.
     */
    private String text;
    /**
     * Picks the subscribe wording over the authorize wording when the gate refuses authorization.
     */
    private boolean subscribeText = false;

    private TipsListener listener;

    public UPTipsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UPTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(LayoutIds.tipsView, this);
        messageView = findViewById(ResourceIds.tipsMessage);
        actionView = findViewById(ResourceIds.tipsAction);
        actionView.setOnClickListener(this);
    }

    /**
     * Unlike canAccess, each failure first starts the step that resolves it and then returns
     * false. The steps are the login page, the gate's handler, the qualify or restriction link, or
     * the bind page, so one call on a tap both blocks the action and redirects the user.
     */
    public boolean checkAccess(View targetView) {
        Context ctx = targetView.getContext();
        if (mode == MODE_REGISTERED) {
            if (UserManager.getUser(ctx) == null) {
                AppRouter.openLogin(ctx);
                return false;
            }
            if (!FeatureFlags.isEnabled(ctx)) {
                AppRouter.openUserBind(ctx);
                return false;
            }
        } else if (mode == MODE_SERVICE) {
            if (UserManager.getUser(ctx) == null) {
                AppRouter.openLogin(ctx);
                return false;
            }
            if (!gate.isAuthorized(ctx)) {
                gate.onUnauthorized(ctx);
                return false;
            }
            if (!ServiceHelper.isQualified(ctx)) {
                String url = ServiceHelper.getQualifyUrl(ctx);
                // With no link there is no navigation, but access is still refused.
                if (!TextUtils.isEmpty(url)) {
                    UrlSchemeUtils.navigate(ctx, url);
                }
                return false;
            }
            if (ServiceHelper.isRestricted(ctx, gate.getCodes())) {
                String url = ServiceHelper.getRestrictionUrl(ctx, null);
                if (!TextUtils.isEmpty(url)) {
                    UrlSchemeUtils.navigate(ctx, url);
                }
                return false;
            }
            if (!FeatureFlags.isEnabled(ctx)) {
                AppRouter.openUserBind(ctx);
                return false;
            }
        }
        return true;
    }


    /**
     * Runs the same checks as checkAccess in the same order but opens nothing, so access can be
     * tested without leaving the screen.
     */
    public boolean canAccess(Context ctx) {
        if (mode == MODE_REGISTERED) {
            if (UserManager.getUser(ctx) == null) {
                return false;
            }
            if (!FeatureFlags.isEnabled(ctx)) {
                return false;
            }
        } else if (mode == MODE_SERVICE) {
            if (UserManager.getUser(ctx) == null) {
                return false;
            }
            if (!gate.isAuthorized(ctx)) {
                return false;
            }
            if (!ServiceHelper.isQualified(ctx)) {
                return false;
            }
            if (ServiceHelper.isRestricted(ctx, gate.getCodes())) {
                return false;
            }
            if (!FeatureFlags.isEnabled(ctx)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Switches to service mode. Call it before updateState or any access check, because service
     * mode reads gate on every check.
     */
    public void useSubscription(String text, TipsConfig gate) {
        this.mode = MODE_SERVICE;
        this.text = text;
        this.gate = gate;
    }


    /**
     * Shows the message and action for the first failing check, or hides the bar when the source
     * is not ready or every check passes. A logged-in user without authorization, for example,
     * sees the subscribe or authorize text.
     */
    public void updateState(Context ctx) {
        if (mode == MODE_REGISTERED) {
            if (!readiness.isReady()) {
                setVisibility(GONE);
            } else if (UserManager.getUser(ctx) == null) {
                messageView.setText(ctx.getString(StringIds.tipsLoginMessage, text));
                actionView.setText(StringIds.tipsLoginAction);
                setVisibility(VISIBLE);
            } else if (!FeatureFlags.isEnabled(ctx)) {
                messageView.setText(ctx.getString(StringIds.tipsBindMessage, text));
                messageView.setSelected(true);
                actionView.setText(StringIds.tipsBindAction);
                setVisibility(VISIBLE);
            } else {
                setVisibility(GONE);
            }
        } else if (mode == MODE_SERVICE) {
            if (!gate.isReady()) {
                setVisibility(GONE);
            } else if (UserManager.getUser(ctx) == null) {
                // 未登录
                messageView.setText(ctx.getString(StringIds.tipsLoginMessage, text));
                actionView.setText(StringIds.tipsLoginAction);
                setVisibility(VISIBLE);
            } else if (!gate.isAuthorized(ctx)) {
                // 没权限
                if (subscribeText) {
                    messageView.setText(ctx.getString(StringIds.tipsSubscribeMessage, text));
                    actionView.setText(StringIds.tipsSubscribeAction);
                } else {
                    messageView.setText(ctx.getString(StringIds.tipsAuthorizeMessage, text));
                    actionView.setText(StringIds.tipsAuthorizeAction);
                }
                setVisibility(VISIBLE);
            } else if (!ServiceHelper.isQualified(ctx)) {
                // onShown fires each time this branch is taken, before the qualification text is
                // set.
                if (listener != null) {
                    listener.onShown(ctx);
                }
                // The expired and the never-qualified cases differ only in the message; both use
                // the same action label.
                if (ServiceHelper.isQualifyExpired(ctx)) {
                    messageView.setText(StringIds.tipsQualifyExpiredMessage);
                    messageView.setSelected(true);
                    actionView.setText(StringIds.tipsQualifyAction);
                    setVisibility(VISIBLE);
                } else {
                    messageView.setText(StringIds.tipsQualifyMessage);
                    messageView.setSelected(true);
                    actionView.setText(StringIds.tipsQualifyAction);
                    setVisibility(VISIBLE);
                }
            } else if (ServiceHelper.isRestricted(ctx, gate.getCodes())) {
                // onActionClick is invoked here while the restriction tip is being shown, not from
                // a click.
                if (listener != null) {
                    listener.onActionClick(ctx);
                }
                messageView.setText(StringIds.tipsRestrictedMessage);
                messageView.setSelected(true);
                actionView.setText(StringIds.tipsRestrictedAction);
                setVisibility(VISIBLE);
            } else if (!FeatureFlags.isEnabled(ctx)) {
                messageView.setText(ctx.getString(StringIds.tipsServiceBindMessage, text));
                messageView.setSelected(true);
                actionView.setText(StringIds.tipsBindAction);
                setVisibility(VISIBLE);
            } else {
                setVisibility(GONE);
            }
        } else {
            setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the action label is handled. It repeats the check order of updateState, so the
        // button opens the step that matches the message on screen.
        if (v == actionView) {
            Context ctx = v.getContext();
            if (mode == MODE_REGISTERED) {
                if (UserManager.getUser(ctx) == null) {
                    AppRouter.openLogin(ctx);
                } else if (!FeatureFlags.isEnabled(ctx)) {
                    AppRouter.openUserBind(ctx);
                }
            } else if (mode == MODE_SERVICE) {
                if (UserManager.getUser(ctx) == null) {
                    AppRouter.openLogin(ctx);
                } else if (!gate.isAuthorized(ctx)) {
                    gate.onUnauthorized(ctx);
                } else if (!ServiceHelper.isQualified(ctx)) {
                    String url = ServiceHelper.getQualifyUrl(ctx);
                    if (!TextUtils.isEmpty(url)) {
                        UrlSchemeUtils.navigate(ctx, url);
                    }
                } else if (ServiceHelper.isRestricted(ctx, gate.getCodes())) {
                    String url = ServiceHelper.getRestrictionUrl(ctx, null);
                    if (!TextUtils.isEmpty(url)) {
                        UrlSchemeUtils.navigate(ctx, url);
                    }
                } else if (!FeatureFlags.isEnabled(ctx)) {
                    AppRouter.openUserBind(ctx);
                }
            }
        }
    }

    public void setOnTipsListener(TipsListener listener) {
        this.listener = listener;
    }

    /**
     * Takes effect on the next updateState.
     */
    public void setUseSubscribeText(boolean subscribeText) {
        this.subscribeText = subscribeText;
    }

    /**
     * Runs the service-mode chain against an AccessGate for screens that have no tip bar.
     */
    public static class TipsClickHandler {
        private AccessGate gate;

        public TipsClickHandler(AccessGate gate) {
            this.gate = gate;
        }

        /**
         * Same order and the same redirects as UPTipsView.checkAccess in service mode.
         */
        public boolean checkAccess(View targetView) {
            Context ctx = targetView.getContext();
            if (UserManager.getUser(ctx) == null) {
                AppRouter.openLogin(ctx);
                return false;
            } else if (!gate.isAuthorized(ctx)) {
                gate.onUnauthorized(ctx);
                return false;
            } else if (!ServiceHelper.isQualified(ctx)) {
                String url = ServiceHelper.getQualifyUrl(ctx);
                if (!TextUtils.isEmpty(url)) {
                    UrlSchemeUtils.navigate(ctx, url);
                }
                return false;
            } else if (ServiceHelper.isRestricted(ctx, gate.getCodes())) {
                String url = ServiceHelper.getRestrictionUrl(ctx, null);
                if (!TextUtils.isEmpty(url)) {
                    UrlSchemeUtils.navigate(ctx, url);
                }
                return false;
            } else if (!FeatureFlags.isEnabled(ctx)) {
                AppRouter.openUserBind(ctx);
                return false;
            }
            return true;
        }

        /**
         * Unlike checkAccess, login is not tested here; the first check is gate authorization.
         */
        public boolean canAccess(Context ctx) {
            if (!gate.isAuthorized(ctx)) {
                return false;
            }
            if (!ServiceHelper.isQualified(ctx)) {
                return false;
            }
            if (ServiceHelper.isRestricted(ctx, gate.getCodes())) {
                return false;
            }
            if (!FeatureFlags.isEnabled(ctx)) {
                return false;
            }
            return true;
        }
    }

    /**
     * Used by TipsClickHandler; TipsConfig adds isReady for the tip bar.
     */
    public interface AccessGate {
        String[] getCodes();

        boolean isAuthorized(Context ctx);

        void onUnauthorized(Context ctx);
    }

    public interface TipsConfig {
        String[] getCodes();

        boolean isReady();

        boolean isAuthorized(Context ctx);

        void onUnauthorized(Context ctx);
    }

    public interface TipsStateProvider {
        boolean isReady();
    }

    /**
     * Both callbacks fire from updateState: onShown on the qualification tip and onActionClick on
     * the restriction tip.
     */
    public interface TipsListener{
        void onShown(Context ctx);

        void onActionClick(Context ctx);
    }
}
