/*
 * A ContentProvider that sends each request to a named in-process TafClient service: "login" or
 * "statistics". Uri-based operations choose the service by the first path segment and pass on the
 * "p" query parameter. call chooses it by the "_NAME_" extra, which is removed before forwarding.
 * The service map is built on the first request, not in onCreate. An unknown or missing name gives
 * null or 0, or for call, ContentProvider's default.
 */
package com.velrodor.taf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.velrodor.taf.login.TafLoginService;
import com.velrodor.taf.statistics.StatisticsService;
import com.velrodor.taf.util.SystemInfoUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class TAFProvider extends ContentProvider {
    /**
     * Volatile and set only after the map is filled, so a thread that sees true also sees the
     * complete map.
     */
    private static volatile boolean initialized = false;
    private static Map<String, TafClient> providers;

    @Override
    public boolean onCreate() {
        // Services are not built here; initProviders builds them on the first request.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        TafClient provider = findProviderForUri(uri);
        if (provider != null) {
            // "p" is null when the uri has no such parameter.
            String p = uri.getQueryParameter("p");
            return provider.query(p, projection, selection, args, sortOrder);
        }
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        TafClient provider = findProviderForUri(uri);
        if (provider != null) {
            String p = uri.getQueryParameter("p");
            return provider.insert(p, values);
        }
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        TafClient provider = findProviderForUri(uri);
        if (provider != null) {
            String p = uri.getQueryParameter("p");
            return provider.delete(p, selection, args);
        }
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        TafClient provider = findProviderForUri(uri);
        if (provider != null) {
            String p = uri.getQueryParameter("p");
            return provider.update(p, values, selection, args);
        }
        return 0;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        // Without extras the name stays "", so no service is found and super.call returns null.
        String name = "";
        if (extras != null) {
            name = extras.getString("_NAME_");
            // Removed so the service receives only its own extras.
            extras.remove("_NAME_");
        }
        TafClient provider = findProviderByName(name);
        if (provider != null) {
            return provider.call(method, arg, extras);
        }
        return super.call(method, arg, extras);
    }

    private TafClient findProviderForUri(Uri uri) {
        List<String> paths = uri.getPathSegments();
        return paths != null && !paths.isEmpty() ? findProviderByName(paths.get(0)) : null;
    }

    private TafClient findProviderByName(String name) {
        initProviders();
        // initProviders runs first so the map exists before the lookup; an empty or null name
        // returns null without a lookup.
        return !TextUtils.isEmpty(name) ? providers.get(name) : null;
    }

    private void initProviders() {
        if (!initialized) {
            synchronized (TAFProvider.class) {
                if (!initialized) {
                    Context context = SystemInfoUtils.getBaseContext(getContext());
                    providers = new HashMap<>();
                    providers.put("login", new TafLoginService(context));
                    providers.put("statistics", new StatisticsService(context));
                    initialized = true;
                }
            }
        }
    }
}
