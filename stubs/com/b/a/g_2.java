// Stand-in for Glide's entry point and request manager under their shrunk names; hands on to Glide 3.7.0.
package com.b.a;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.b.a.d.d.b.b;
import com.b.a.h.b.j;
import com.b.a.h.f;
import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.concurrent.Future;

public class g_2 {
    private final RequestManager manager;

    private g_2(RequestManager manager) {
        this.manager = manager;
    }

    /** The request manager for a context. */
    public static g_2 c(Context context) {
        return new g_2(Glide.with(context));
    }

    /** The request manager for an activity. */
    public static g_2 a(Activity activity) {
        return new g_2(Glide.with(activity));
    }

    /** Loads a drawable resource. */
    public Request<Integer> a(int resourceId) {
        return new Request<Integer>(manager.load(Integer.valueOf(resourceId)));
    }

    /** Loads a URL. */
    public Request<String> a(String url) {
        return new Request<String>(manager.load(url));
    }

    /** A drawable request. */
    public static class Request<M> {
        private final DrawableTypeRequest<M> typeRequest;
        private DrawableRequestBuilder<M> builder;

        Request(DrawableTypeRequest<M> typeRequest) {
            this.typeRequest = typeRequest;
            this.builder = typeRequest;
        }

        /** Placeholder drawable resource. */
        public Request<M> a(int resourceId) {
            builder = builder.placeholder(resourceId);
            return this;
        }

        /** Error drawable resource. */
        public Request<M> b(int resourceId) {
            builder = builder.error(resourceId);
            return this;
        }

        /** No animation between placeholder and image. */
        public Request<M> d() {
            builder = builder.dontAnimate();
            return this;
        }

        /** Listener for success and failure. */
        public Request<M> a(final f<M, b> listener) {
            builder = builder.listener(new RequestListener<M, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, M model, Target<GlideDrawable> target,
                        boolean isFirstResource) {
                    return listener.a(e, model, new j<b>(target), isFirstResource);
                }

                @Override
                public boolean onResourceReady(GlideDrawable resource, M model, Target<GlideDrawable> target,
                        boolean isFromMemoryCache, boolean isFirstResource) {
                    return listener.a(new b(resource), model, new j<b>(target), isFromMemoryCache,
                            isFirstResource);
                }
            });
            return this;
        }

        /** Loads into the view. */
        public void a(ImageView view) {
            builder.into(view);
        }

        /** Loads as a bitmap. */
        public BitmapRequest<M> j() {
            return new BitmapRequest<M>(typeRequest.asBitmap());
        }
    }

    /** A bitmap request. */
    public static class BitmapRequest<M> {
        private final BitmapTypeRequest<M> request;

        BitmapRequest(BitmapTypeRequest<M> request) {
            this.request = request;
        }

        /** Loads at the given size; get() blocks until the bitmap is ready. */
        public Future<Bitmap> c(int width, int height) {
            return request.into(width, height);
        }
    }
}
