// Stand-in for Glide's GlideDrawable under its shrunk name; wraps Glide 3.7.0's GlideDrawable.
package com.b.a.d.d.b;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;

public class b {
    private final GlideDrawable drawable;

    public b(GlideDrawable drawable) {
        this.drawable = drawable;
    }
}
