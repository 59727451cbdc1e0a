/*
 * Checks UPTipsView with no user signed in. The subscription config is ready and authorized and
 * has no codes, yet updateState still shows a login prompt naming the level-2 subscription.
 * checkAccess then refuses and starts the login link.
 */
package com.velrodor.common.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.velrodor.common.ResourceIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UPTipsViewTest {

    @Test
    public void loggedOutServiceTipAsksToLogInAndOpensLogin() {
        Application app = RuntimeEnvironment.getApplication();
        UPTipsView tips = new UPTipsView(app, null);
        tips.useSubscription("level-2", new UPTipsView.TipsConfig() {
            public String[] getCodes() { return new String[0]; }
            public boolean isReady() { return true; }
            public boolean isAuthorized(Context ctx) { return true; }
            public void onUnauthorized(Context ctx) { }
        });

        // No login happens in this test, so the config's authorization is not enough, and the view
        // shows its login text and action.
        tips.updateState(app);
        assertEquals(View.VISIBLE, tips.getVisibility());
        TextView message = tips.findViewById(ResourceIds.tipsMessage);
        TextView action = tips.findViewById(ResourceIds.tipsAction);
        assertEquals("登录后可查看level-2", message.getText().toString());
        assertEquals("登录", action.getText().toString());

        // checkAccess returns false and starts the login intent itself, which the application's
        // shadow records.
        assertFalse(tips.checkAccess(tips));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("velrodor://user/login", opened.getDataString());
    }
}
