/*
 * Returns Glide's request manager for a context; Glide.with decides which lifecycle it is bound
 * to.
 */
package com.fenvirix.recipe.utils;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

public class GlideUtils {

    public static RequestManager getRequestManager(Context context) {
        return Glide.with(context);
    }
}
