/*
 * Resolves the content URI of the app's own UPMessageProvider from the authority registered for it
 * in the manifest, and caches it for the process. It refuses to return a URI if that provider is
 * exported or set to multiprocess.
 */
package com.velrodor.sdk.message.internal;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.Uri;

/**
 * Content Provider的URI，由清单中UPMessageProvider的authority动态生成。
 *
 */
public class MessageUriProvider {
    private static Uri messageUri;

    public static Uri getMessageUri(Context context) {
        if (messageUri == null) {
            // The lock and the null re-check let only one thread do the lookup. The others wait,
            // then return the cached URI.
            synchronized (UPMessageProvider.class) {
                if (messageUri == null) {
                    try {
                        PackageManager packageManager = context.getPackageManager();
                        ProviderInfo info = packageManager.getProviderInfo(new ComponentName(context.getPackageName(), UPMessageProvider.class.getName()), 0);
                        if (info.exported) {
                            throw new SecurityException("UPMessageProvider MUST NOT be exported");
                        } else if (info.multiprocess) {
                            throw new SecurityException("UPMessageProvider MUST NOT be multi-processed");
                        }
                        messageUri = Uri.parse("content://" + info.authority.split(";")[0]);
                    } catch (PackageManager.NameNotFoundException e) {
                        throw new RuntimeException("UPMessageProvider not found");
                    } catch (SecurityException e) {
                        // Rethrown so the exported and multiprocess checks are not absorbed by the
                        // general catch below.
                        throw e;
                    } catch (Exception e) {
                        // Fallback URI is returned without being cached
                        return Uri.parse("content://" + context.getPackageName() + ".UPMessageProvider");
                    }
                }
            }
        }
        return messageUri;
    }
}
