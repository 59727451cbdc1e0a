package com.velrodor.secret;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.EditText;

import com.velrodor.LaunchActivity;
import com.velrodor.UPApplication;
import com.velrodor.advisor.R;
import com.velrodor.common.AppConfig;
import com.velrodor.market.address.AddressConfig;
import com.velrodor.sdk.market.core.MarketCache;
import com.velrodor.sdk.market.model.ServerAddress;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * The debug screen's test quote host: a host saved there is the one the quote socket connects to,
 * and the screen shows it when opened again. Its day/night button reopens the screen on the
 * other mode's ground.
 */
@RunWith(RobolectricTestRunner.class)
public class SecretActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        AddressConfig.setAddress(app, "", 0);
        ReflectionHelpers.setStaticField(MarketCache.class, "debugAddress", null);
        ReflectionHelpers.setStaticField(AppConfig.class, "nightModeFlag", null);
    }

    @Test
    public void aSavedQuoteHostIsTheOneTheSocketUses() {
        SecretActivity activity = Robolectric.buildActivity(SecretActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.hq_edit)).setText("127.0.0.1:4321@HQSys.TestServer.BasicHqObj");
        activity.findViewById(R.id.hq_set_btn).performClick();

        ServerAddress address = MarketCache.getAddressEntity(app, false);
        assertEquals("127.0.0.1", address.ip);
        assertEquals(4321, address.port);
        assertEquals("HQSys.TestServer.BasicHqObj", address.servantName);

        SecretActivity again = Robolectric.buildActivity(SecretActivity.class).setup().get();
        assertEquals("127.0.0.1:4321@HQSys.TestServer.BasicHqObj", ((EditText) again.findViewById(R.id.hq_edit)).getText().toString());
    }

    @Test
    public void theNightButtonReopensTheScreenOnTheNightGroundAndBack() {
        AppConfig.setNightMode(app, false);
        UPApplication.applyDayNightMode(app, false, false);
        SecretActivity day = Robolectric.buildActivity(SecretActivity.class).setup().get();

        SecretActivity night = switchMode(day);
        assertEquals(ground(Configuration.UI_MODE_NIGHT_YES), groundOf(night));
        assertNotEquals(groundOf(day), groundOf(night));

        assertEquals(groundOf(day), groundOf(switchMode(night)));
    }

    /** Taps the grid's day/night button (item 4) and follows the relaunch back to this screen. */
    private SecretActivity switchMode(SecretActivity activity) {
        ((ViewGroup) activity.findViewById(R.id.grid_view)).getChildAt(4).performClick();
        Intent relaunch = shadowOf(app).getNextStartedActivity();
        Robolectric.buildActivity(LaunchActivity.class, relaunch).setup();
        shadowOf(app).getNextStartedActivity(); // the main screen under it
        return Robolectric.buildActivity(SecretActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    private int groundOf(SecretActivity activity) {
        return ((ColorDrawable) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0).getBackground()).getColor();
    }

    /** The screens' ground colour as the resources give it in that night mode. */
    private int ground(int nightMode) {
        Configuration config = new Configuration(app.getResources().getConfiguration());
        config.uiMode = (config.uiMode & ~Configuration.UI_MODE_NIGHT_MASK) | nightMode;
        return app.createConfigurationContext(config).getColor(R.color.up_common_background_color);
    }
}
