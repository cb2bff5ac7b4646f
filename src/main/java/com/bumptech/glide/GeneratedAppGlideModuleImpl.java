package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.integration.webp.WebpGlideLibraryModule;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.request.target.ViewTarget;
import com.mixiu.naixi.R;

import java.util.Collections;
import java.util.Set;

import ui.image.GlideRequests;

/**
 * The app's Glide module, which Glide looks up by this name: its request managers are
 * GlideRequests (ui.image.GlideApp casts to them), and it adds the animated WebP decoder. Its
 * requests keep their tag under an id of their own: the app tags the image views it loads
 * (user list heads, family covers, runway heads) with their data.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    static {
        ViewTarget.setTagId(R.id.glide_tag);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        new WebpGlideLibraryModule().registerComponents(context, glide, registry);
    }

    /**
     * The decoder is registered above, so modules named in a manifest are not read as well.
     */
    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }

    @NonNull
    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }

    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        return GlideRequests::new;
    }
}
