/*
 * Creates the engine, always a SystemWebEngine built from the context and ignoreSsl flag.
 */
package com.velrodor.sdk.hybrid.engine;

import android.content.Context;

import com.velrodor.sdk.hybrid.engine.system.SystemWebEngine;

public final class EngineFactory {

    public static BaseWebEngine newEngine(Context context, boolean useCache, boolean ignoreSsl) {
        return new SystemWebEngine(context, ignoreSsl);
    }
}
