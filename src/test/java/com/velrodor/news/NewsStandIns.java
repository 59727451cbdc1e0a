package com.velrodor.news;

import android.content.Context;

import com.velrodor.sdk.news.db.NewsDatabase;
import com.velrodor.sdk.news.parser.NewsManager;
import com.velrodor.stub.news.NewsServants;
import com.velrodor.taf.login.StandIns;

/**
 * Starts the TAF stand-ins with the news servants (stubs/data/news.json) and resets the news SDK's
 * singletons, which keep the context (and so the TAF address) of the test that made them.
 */
public final class NewsStandIns {
    public final StandIns standIns;
    public final NewsServants news;

    public NewsStandIns(Context context) throws Exception {
        StandIns.set(NewsManager.class, "instance", null);
        StandIns.set(NewsDatabase.class, "instance", null);
        standIns = new StandIns(context);
        news = NewsServants.install(standIns.taf, "stubs/data/news.json");
    }

    public void stop() {
        standIns.stop();
    }
}
