// Stand-in for Glide's Target under its shrunk name; wraps Glide 3.7.0's Target.
package com.b.a.h.b;

import com.bumptech.glide.request.target.Target;

public class j<R> {
    private final Target<?> target;

    public j(Target<?> target) {
        this.target = target;
    }
}
