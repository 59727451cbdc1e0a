/*
 * Opens the mine screen by its deep link and checks its name fields for a logged-out and a
 * logged-in user. open first checks that the link resolves to MineActivity through the manifest,
 * then builds the activity and idles the main looper so posted work finishes before the views are
 * read. The logged-in case starts the user services, logs in and stops the services in finally.
 */
package com.velrodor.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.velrodor.advisor.R;
import com.velrodor.user.UserServices;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * velrodor://mine/main: the mine screen shows the logged-in user's names, or a login entry that
 * leads to the login.
 */
@RunWith(RobolectricTestRunner.class)
public class MineActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * CATEGORY_DEFAULT is added so resolveActivity matches intent filters the way a started
     * implicit intent would.
     */
    private static final Intent ROUTE = new Intent(Intent.ACTION_MAIN, Uri.parse("velrodor://mine/main"))
            .addCategory(Intent.CATEGORY_DEFAULT);

    private MineActivity open() {
        assertEquals(MineActivity.class.getName(), app.getPackageManager().resolveActivity(ROUTE, 0).activityInfo.name);
        MineActivity activity = Robolectric.buildActivity(MineActivity.class, ROUTE).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void aLoggedOutUserGetsTheLoginEntry() {
        MineActivity activity = open();
        TextView nickname = activity.findViewById(R.id.user_mine_nickname);
        assertEquals(activity.getString(R.string.up_user_click_login_text), nickname.getText().toString());

        // While logged out, clicking the nickname starts the login route.
        nickname.performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals("velrodor://user/login", next.getDataString());
    }

    @Test
    public void aLoggedInUserSeesTheirNames() throws Exception {
        UserServices services = new UserServices(app);
        try {
            // Logs in before the screen is opened, so the screen reads the logged-in state when it
            // is built.
            UserServices.login(app, UserServices.USER, UserServices.PASSWORD);
            MineActivity activity = open();
            assertEquals(UserServices.NICKNAME, ((TextView) activity.findViewById(R.id.user_mine_nickname)).getText().toString());
            // The username line is the formatted string with the account name filled in.
            assertEquals(activity.getString(R.string.up_user_click_name_text, UserServices.USER),
                    ((TextView) activity.findViewById(R.id.user_mine_username)).getText().toString());
        } finally {
            services.stop(app);
        }
    }
}
