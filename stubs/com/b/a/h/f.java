// Stand-in for Glide's RequestListener under its shrunk name; g_2 adapts it to Glide 3.7.0's RequestListener.
package com.b.a.h;

import com.b.a.h.b.j;

public interface f<T, R> {
    /** The resource is ready; true if the listener handled it. */
    boolean a(R resource, T model, j<R> target, boolean isFromMemoryCache, boolean isFirstResource);

    /** The load failed; true if the listener handled it. */
    boolean a(Exception e, T model, j<R> target, boolean isFirstResource);
}
