/*
 * Base class for the services TAFProvider dispatches to, plus static helpers that reach them
 * through ContentResolver. The uri helpers append the service name as a path segment and "p" as a
 * query parameter. call puts the name in the "_NAME_" extra instead. Any exception from the
 * resolver is caught and the result falls back to null or 0; only call reports it to BuglyBridge.
 * The provider authority is looked up once from PackageManager. The instance methods are defaults
 * that subclasses override.
 */
package com.velrodor.taf;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.velrodor.taf.util.BuglyBridge;

public abstract class TafClient {
    /**
     * Cached only after a successful lookup.
     */
    private static Uri authorityUri;

    protected Context context;

    public TafClient(Context context) {
        this.context = context;
    }

    public static Cursor query(Context context, String name, String p, String[] projection, String selection, String[] args, String sortOrder) {
        Uri uri = getAuthorityUri(context).buildUpon().appendPath(name).appendQueryParameter("p", p).build();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, args, sortOrder);
        } catch (Throwable e) {
        }
        return cursor;
    }

    public static Uri insert(Context context, String name, String p, ContentValues values) {
        Uri uri = getAuthorityUri(context).buildUpon().appendPath(name).appendQueryParameter("p", p).build();
        Uri result = null;
        try {
            result = context.getContentResolver().insert(uri, values);
        } catch (Throwable e) {
        }
        return result;
    }

    public static int delete(Context context, String name, String p, String selection, String[] args) {
        Uri uri = getAuthorityUri(context).buildUpon().appendPath(name).appendQueryParameter("p", p).build();
        int result = 0;
        try {
            result = context.getContentResolver().delete(uri, selection, args);
        } catch (Throwable e) {
        }
        return result;
    }

    public static int update(Context context, String name, String p, ContentValues values, String selection, String[] args) {
        Uri uri = getAuthorityUri(context).buildUpon().appendPath(name).appendQueryParameter("p", p).build();
        int result = 0;
        try {
            result = context.getContentResolver().update(uri, values, selection, args);
        } catch (Throwable e) {
        }
        return result;
    }

    /**
     * A null extras is replaced with a new Bundle. A Bundle passed by the caller gets "_NAME_"
     * written into it.
     */
    public static Bundle call(Context context, String name, String method, String arg, Bundle extras) {
        Uri uri = getAuthorityUri(context);
        if (extras == null) {
            extras = new Bundle();
        }
        extras.putString("_NAME_", name);
        Bundle result = null;
        try {
            result = context.getContentResolver().call(uri, method, arg, extras);
        } catch (Throwable e) {
            BuglyBridge.error(e);
        }
        return result;
    }

    private static Uri getAuthorityUri(Context context) {
        if (authorityUri == null) {
            synchronized (TAFManager.class) {
                if (authorityUri == null) {
                    try {
                        ProviderInfo pi = context.getPackageManager().getProviderInfo(new ComponentName(context.getPackageName(), TAFProvider.class.getName()), 0);
                        if (pi.exported) {
                            throw new SecurityException("TAFProvider MUST NOT be exported");
                        }
                        if (pi.multiprocess) {
                            throw new SecurityException("TAFProvider MUST NOT be multi-processed");
                        }
                        String authority = pi.authority;
                        // Only the first of several ";"-separated authorities is used: "a;b"
                        // becomes "a".
                        if (authority.contains(";")) {
                            authority = authority.split(";")[0];
                        }
                        authorityUri = Uri.parse("content://" + authority);
                    } catch (PackageManager.NameNotFoundException e) {
                        throw new RuntimeException("TAFProvider not found");
                    } catch (SecurityException e) {
                        throw e;
                    } catch (Exception e) {
                        return Uri.parse("content://" + context.getPackageName() + ".TAFProvider");
                    }
                }
            }
        }
        return authorityUri;
    }

    /**
     * The default operations do nothing and return null or 0; TAFProvider passes each request to
     * these methods on the matched service.
     */
    public Cursor query(String p, String[] projection, String selection, String[] args, String sortOrder) {
        return null;
    }

    public Uri insert(String p, ContentValues values) {
        return null;
    }

    public int delete(String p, String selection, String[] args) {
        return 0;
    }

    public int update(String p, ContentValues values, String selection, String[] args) {
        return 0;
    }

    public Bundle call(String method, String arg, Bundle extras) {
        return null;
    }
}
