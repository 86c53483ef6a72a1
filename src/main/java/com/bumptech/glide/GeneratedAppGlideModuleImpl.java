/*
 * Glide loads this class by reflection and takes its factory, so each request manager Glide
 * creates is an AppRequestManager.
 */
package com.bumptech.glide;

import android.content.Context;

import com.braviria.techiapplib.AppRequestManager;
import com.bumptech.glide.manager.RequestManagerRetriever;

import java.util.Collections;
import java.util.Set;

/** What Glide's annotation processor generates: makes Glide hand out AppRequestManager (see ImageLoader). */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    /**
     * Glide reflectively calls a constructor taking a Context, so this signature must stay.
     */
    GeneratedAppGlideModuleImpl(Context context) {
    }

    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }

    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        return AppRequestManager::new;
    }
}
