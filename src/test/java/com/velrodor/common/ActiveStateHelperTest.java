package com.velrodor.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.velrodor.taf.login.StandIns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActiveStateHelperTest {

    @Test
    public void activePagesRefreshWhenTheUserChanges() throws Exception {
        // an earlier test's pages registered the helper's one receiver on that test's application
        StandIns.set(ActiveStateHelper.class, "receiver", null);
        Application app = RuntimeEnvironment.getApplication();
        final List<String> events = new ArrayList<>();
        final boolean[] homeActive = {true};
        ActiveStateHelper.Callback home = new ActiveStateHelper.Callback() {
            public boolean isActive() {
                return homeActive[0];
            }

            public void onVisibleChanged(boolean userInfoChanged) {
                events.add("home " + userInfoChanged);
            }
        };
        ActiveStateHelper.ActiveCallback optional = new ActiveStateHelper.ActiveCallback() {
            public boolean isActive() {
                return true;
            }

            public void refreshData() {
                events.add("optional");
            }
        };
        ActiveStateHelper.register(app, home);
        ActiveStateHelper.register(app, home);
        ActiveStateHelper.refresh(app, optional);

        app.sendBroadcast(new Intent("USER_LOGIN_STATE_CHANGE_ACTION").setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        events.sort(null);
        assertEquals("[home true, optional]", events.toString());

        homeActive[0] = false;
        app.sendBroadcast(new Intent("USER_INFO_CHANGE_ACTION").setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, events.size());
        assertEquals("optional", events.get(2));
    }
}
