/*
 * Drives the advisor space screen under Robolectric. Each test builds a fresh AdvisorServices,
 * opens AdvisorSpaceActivity with a view intent naming advisor adv_zhang, then polls the decor
 * view until the header and tabs appear. setUp and tearDown pair the services' construction with
 * stop, so the IM and user servers and the cleared chat singletons last for just one test.
 * findPager walks the view tree to reach the ViewPager whose adapter holds the tabs, and text
 * lookups go through AdvisorAuthActivityTest.findText.
 */
package com.velrodor.advisor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.velrodor.advisor.activity.AdvisorSpaceActivity;
import com.velrodor.user.UserServices;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** velrodor://advisor/detail opens the advisor's space: the advisor's header, then the tabs, on the circle tab. */
@RunWith(RobolectricTestRunner.class)
public class AdvisorSpaceActivityTest {
    private Application app;
    private AdvisorServices services;

    /**
     * A new AdvisorServices per test clears the chat singletons and listener lists before starting
     * servers, so no connection state carries over from an earlier test.
     */
    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        services = new AdvisorServices(app);
    }

    /**
     * AdvisorServices.stop disconnects IM, then stops the IM server, then the user services;
     * without it those servers stay up into the next test's setUp.
     */
    @After
    public void tearDown() throws Exception {
        services.stop(app);
    }

    @Test
    public void theSpaceShowsTheAdvisorAndOpensOnTheCircleTab() throws Exception {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("velrodor://advisor/detail?advId=adv_zhang"));
        // setClass pins the activity explicitly, so the test does not rely on the manifest
        // resolving the link, while the URI still carries advId for the screen to read.
        intent.setClass(app, AdvisorSpaceActivity.class);
        AdvisorSpaceActivity activity = Robolectric.buildActivity(AdvisorSpaceActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();

        // The header fills in asynchronously, so the test polls for up to 10000 ms for the
        // advisor's name before it looks for the pager.
        UserServices.waitUntil(() -> AdvisorAuthActivityTest.findText(root, "张老师") != null, 10000);
        ViewPager pager = findPager(root);
        // The adapter is only set once the tab data has arrived; polling for it keeps the count
        // assertion from reading a null adapter.
        UserServices.waitUntil(() -> pager.getAdapter() != null, 10000);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("圈子", pager.getAdapter().getPageTitle(pager.getCurrentItem()).toString());
        assertNotNull(AdvisorAuthActivityTest.findText(root, "观点"));
    }

    @Test
    public void theSpacesTabsAreDrawnInTheTabColoursNotWhite() throws Exception {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("velrodor://advisor/detail?advId=adv_zhang"));
        intent.setClass(app, AdvisorSpaceActivity.class);
        View root = Robolectric.buildActivity(AdvisorSpaceActivity.class, intent).setup().get().getWindow().getDecorView();

        // Waits for a tab label, then compares colours: the unselected tab must use
        // tab_normal_text and the selected circle tab tab_selected_text.
        UserServices.waitUntil(() -> AdvisorAuthActivityTest.findText(root, "观点") != null, 10000);
        assertEquals(app.getColor(R.color.tab_normal_text), AdvisorAuthActivityTest.findText(root, "观点").getCurrentTextColor());
        assertEquals(app.getColor(R.color.tab_selected_text), AdvisorAuthActivityTest.findText(root, "圈子").getCurrentTextColor());
    }

    /**
     * Depth-first search in child index order: returns the view itself if it is a ViewPager,
     * otherwise the first pager found among its children, or null when the subtree has none.
     */
    private static ViewPager findPager(View view) {
        if (view instanceof ViewPager) {
            return (ViewPager) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ViewPager found = findPager(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
