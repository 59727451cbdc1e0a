package com.velrodor.market.view;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.velrodor.common.util.AppRouter;
import com.velrodor.market.R;
import com.velrodor.market.activity.MarketThemeListWrapActivity;
import com.velrodor.stub.market.MarketServants;
import com.velrodor.taf.login.StandIns;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MarketDatePickViewTest {

    private StandIns standIns;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        standIns = new StandIns(app);
        MarketServants.install(standIns.taf, "stubs/data/market.json");
        assertTrue(standIns.startTaf(app, MarketServants.SERVANT));
    }

    @After
    public void tearDown() {
        standIns.stop();
    }

    @Test
    public void blockTrackShowsTheMarketsDate() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The router only starts an intent, and the activity is then built from that captured
        // intent, so the screen gets exactly what the router sent.
        AppRouter.openBlockTrack(app, 0);
        Intent sent = shadowOf(app).getNextStartedActivity();
        MarketThemeListWrapActivity activity = Robolectric.buildActivity(MarketThemeListWrapActivity.class, sent).setup().get();
        // The date arrives after setup from the servant, so it is polled; the assertion message is
        // the displayed text, which shows what was there on failure.
        TextView date = activity.findViewById(R.id.date_pick_date);
        // the status answer's market time: the data file's day at its latest minute
        assertTrue(date.getText().toString(), StandIns.await(() -> "2024-06-05".equals(date.getText().toString())));
    }
}
