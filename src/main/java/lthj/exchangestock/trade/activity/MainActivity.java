/*
 * Base activity for the trade screens, which also acts as a generic host for Fragment pages.
 * pageIntent encodes a FragmentPage as its ordinal plus optional arguments, and onCreate decodes
 * it. Only when the running class is exactly MainActivity does onCreate build a container and add
 * that page's fragment; subclasses get only the AppContext.init call.
 */
package lthj.exchangestock.trade.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import lthj.exchangestock.common.AppContext;
import lthj.exchangestock.trade.fragment.FragmentPage;

/**
 * 交易界面的基类。以 EXTRA_PAGE（FragmentPage 的序号）启动时，本界面显示该页的 Fragment。
 */
public class MainActivity extends FragmentActivity {

    public static final String EXTRA_PAGE = "page";

    /** 打开一个 Fragment 页面，args 作为 Fragment 的参数 */
    public static Intent pageIntent(Context context, FragmentPage page, Bundle args) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(EXTRA_PAGE, page.ordinal());
        if (args != null) {
            // The args are merged into the same extras as the page number, so an arg with the key
            // "page" would replace it.
            intent.putExtras(args);
        }
        return intent;
    }

    /** 以颜色资源作为 view 的背景，alpha 不为 0 时再设透明度（0-255） */
    public static void applyBackground(View view, int colorRes, int alpha) {
        view.setBackgroundResource(colorRes);
        // mutate() gives this view's background its own state, so the alpha change does not spread
        // to other views sharing the drawable. An alpha of 0 means "leave opacity as is", not
        // fully transparent.
        if (alpha != 0 && view.getBackground() != null) {
            view.getBackground().mutate().setAlpha(alpha);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppContext.init(this);
        // When getPageByValue finds no page for the stored number, page is null and no content
        // view is set here.
        FragmentPage page = FragmentPage.getPageByValue(getIntent().getIntExtra(EXTRA_PAGE, -1));
        if (page != null && getClass() == MainActivity.class) {
            setTitle(page.getTitle());
            FrameLayout container = new FrameLayout(this);
            container.setId(View.generateViewId());
            setContentView(container);
            // On recreation the fragment manager restores the existing fragment, so a new one is
            // added only when there is no saved state, which avoids a duplicate.
            if (savedInstanceState == null) {
                Fragment fragment = getSupportFragmentManager().getFragmentFactory()
                        .instantiate(getClassLoader(), page.getClz().getName());
                // The fragment receives the whole extras bundle, including the page number itself.
                fragment.setArguments(getIntent().getExtras());
                getSupportFragmentManager().beginTransaction()
                        .add(container.getId(), fragment).commit();
            }
        }
    }
}
