/*
 * Feeds a ViewPager with full-screen image pages built from a list of WallpaperPhoto entries.
 * getCount reports three pages per entry and getQuote maps each position back with modulo, so
 * every entry appears on three pages. Each page builds a size-specific image name from the smaller
 * screen dimension, loads it with Glide, and reveals its share, set-wallpaper and download buttons
 * only once that image has loaded. Each button reloads the same image as a Bitmap on a background
 * AsyncTask, then hands it to the host ImageActivity, to WallpaperSetter, or to a JPEG in the
 * public Pictures directory.
 */
package com.zenlerel.bibleinspiration;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.github.chrisbanes.photoview.PhotoView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

class ImagePagerAdapter extends PagerAdapter {

    private Activity activity;
    private LayoutInflater inflater;
    private ArrayList<WallpaperPhoto> quotes;
    /**
     * Read once in the constructor; instantiateItem uses only the smaller of the two, so swapping
     * them on rotation picks the same size variant.
     */
    private int screenHeight;
    private int screenWidth;
    /**
     * When true, pages use the quote placeholder and error drawables instead of the wallpaper
     * ones.
     */
    private boolean quoteMode;

    /**
     * Sets the device wallpaper from a Bitmap off the main thread and reports the outcome with a
     * toast. execute takes two parameters in this order: the Bitmap, then the Activity used for
     * WallpaperManager and the toast. success and context are written in the background and read
     * in onPostExecute, which AsyncTask runs after doInBackground returns.
     */
    private class WallpaperSetter extends AsyncTask<Object, Void, Void> {
        /**
         * Each branch sets this again, so only an IOException from setBitmap makes the toast
         * report failure.
         */
        boolean success = true;
        Activity context;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Object... params) {
            return setWallpaper(params);
        }

        @Override
        protected void onPostExecute(Void result) {
            showResult(result);
        }

        protected Void setWallpaper(Object... params) {
            Bitmap bitmapImage = (Bitmap) params[0];
            context = (Activity) params[1];

            // On API 24 (N) and later the bitmap is passed on unchanged; earlier versions take the
            // fit-and-pad path below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                WallpaperManager myWallpaperManager = WallpaperManager.getInstance(context.getApplicationContext());
                try {
                    success = true;
                    myWallpaperManager.setBitmap(bitmapImage);
                } catch (IOException e) {
                    success = false;
                    e.printStackTrace();
                }
            } else {
                // Encoding to PNG and decoding again with inSampleSize 1 yields a full-resolution
                // copy of the bitmap in memory.
                ByteArrayOutputStream bs = new ByteArrayOutputStream();

                bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, bs);
                byte[] byteArray = bs.toByteArray();

                DisplayMetrics dm = context.getResources().getDisplayMetrics();
                int height = dm.heightPixels;
                // Twice the screen width, as a left shift by 1; for example, a 720x1280 screen
                // suggests 1440x1280.
                int width = dm.widthPixels << 1;

                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 1;
                options.inJustDecodeBounds = false;

                Bitmap bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length, options);

                WallpaperManager myWallpaperManager = WallpaperManager.getInstance(context.getApplicationContext());
                try {
                    // This is only a hint; the minimums read back below are whatever the manager
                    // reports afterwards.
                    myWallpaperManager.suggestDesiredDimensions(width, height);

                    // The image is set as is when it is at least as wide or at least as tall as
                    // the desired minimum; only an image smaller in both dimensions is padded.
                    if (myWallpaperManager.getDesiredMinimumWidth() <= bitmap.getWidth()
                            || myWallpaperManager.getDesiredMinimumHeight() <= bitmap.getHeight()) {
                        myWallpaperManager.setBitmap(bitmap);
                    } else {
                        // Center the smaller image horizontally on a canvas as wide as the desired wallpaper
                        int left = (Math.max(0, myWallpaperManager.getDesiredMinimumWidth() - bitmap.getWidth())) / 2;

                        // The padded bitmap keeps the image's own height, and the uncovered
                        // columns keep the all-zero, fully transparent pixels a new ARGB_8888
                        // bitmap starts with.
                        Bitmap background = Bitmap.createBitmap(myWallpaperManager.getDesiredMinimumWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                        // One int per pixel, so a 1000x1280 image needs 1,280,000 ints (about 5
                        // MB) for this copy.
                        int[] intArray = new int[bitmap.getWidth() * bitmap.getHeight()];
                        bitmap.getPixels(intArray, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
                        // The stride is the source width, and rows are written from column left
                        // onward, so the image sits centered on the wider canvas.
                        background.setPixels(intArray, 0, bitmap.getWidth(), left, 0, bitmap.getWidth(), bitmap.getHeight());

                        myWallpaperManager.setBitmap(background);
                    }

                    success = true;
                } catch (IOException e) {
                    success = false;
                    e.printStackTrace();
                }
            }

            return null;
        }

        /**
         * Runs on the main thread from onPostExecute and uses the context captured in
         * setWallpaper, so it depends on doInBackground having run first.
         */
        protected void showResult(Void result) {
            if (success) {
                Toast.makeText(context, context.getResources().getString(R.string.set_wp_success), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, context.getResources().getString(R.string.set_wp_error), Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(result);
        }
    }

    public ImagePagerAdapter(final Activity activity, ArrayList<WallpaperPhoto> quotes, boolean quoteMode) {
        this.activity = activity;
        // The list is stored as given, not copied.
        this.quotes = quotes;

        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        screenHeight = metrics.heightPixels;
        screenWidth = metrics.widthPixels;

        this.quoteMode = quoteMode;

        this.inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Wraps any position onto the list with modulo; with 5 entries, position 12 maps to index 2.
     * Returns null for an empty list, but getCount is then 0, so no page asks for it.
     */
    private WallpaperPhoto getQuote(int position) {
        WallpaperPhoto quote = null;

        if (quotes.size() != 0) {
            int index = position % quotes.size();

            quote = quotes.get(index);
        }

        return quote;
    }

    @Override
    public int getCount() {
        // Three pages per entry; an empty list gives no pages.
        return quotes.size() * 3;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key object is its own root view, as returned by instantiateItem.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // attachToRoot is false because the view is added to the container explicitly at the end.
        View view = inflater.inflate(R.layout.layout_fullscreen_image, container, false);
        final WallpaperPhoto quote = getQuote(position);

        PhotoView imgDisplay;

        imgDisplay = (PhotoView) view.findViewById(R.id.imgDisplay);
        // Each page's ad card gets a distinct tag of position + 1000; page 7 gets 1007.
        view.findViewById(R.id.card_ad).setTag(position + 1000);

        final ImageButton infoButton = (ImageButton) view.findViewById(R.id.info_button);
        final ImageButton shareButton = (ImageButton) view.findViewById(R.id.share_button);
        final ImageButton setWpButton = (ImageButton) view.findViewById(R.id.set_wp_button);
        final ImageButton downloadButton = (ImageButton) view.findViewById(R.id.download_button);

        // They stay hidden until onResourceReady below, so the actions appear only after the full
        // image has loaded in this page.
        shareButton.setVisibility(View.GONE);
        setWpButton.setVisibility(View.GONE);
        downloadButton.setVisibility(View.GONE);

        String imageName = quote.getText();

        // Pick the image size variant from the smaller screen dimension
        int widthPixels = screenWidth;
        if (screenWidth > screenHeight) {
            widthPixels = screenHeight;
        }

        // Widths below 320 keep the bare name, below 480 append _z, below 720 append _c, otherwise
        // _b. Example: a 1080x1920 screen uses 1080 and loads name_b.jpg, while a 400x800 screen
        // loads name_z.jpg.
        if (widthPixels < 320) {
        } else if (widthPixels < 480) {
            imageName += "_z";
        } else {
            if (widthPixels < 720) {
                imageName += "_c";
            } else {
                imageName += "_b";
            }
        }
        imageName += ".jpg";

        int place_holder = R.drawable.wall_place_holder;
        int error = R.drawable.wall_error;
        if (quoteMode) {
            place_holder = R.drawable.quote_place_holder;
            error = R.drawable.quote_error;
        }
        // Shows the placeholder at once; the second request into the same view then takes over
        // from this one.
        Glide.with(activity.getApplicationContext())
                .load(place_holder)
                .into(imgDisplay);

        // A final copy is needed because the anonymous click listeners below capture it.
        final String finalImageName = imageName;
        Glide.with(activity.getApplicationContext())
                .load(imageName)
                .placeholder(place_holder)
                .error(error)
                .dontAnimate()
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        // Returning false afterwards lets Glide go on and display the image in the
                        // view.
                        shareButton.setVisibility(View.VISIBLE);
                        setWpButton.setVisibility(View.VISIBLE);
                        downloadButton.setVisibility(View.VISIBLE);

                        return false;
                    }

                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        // Returning false lets Glide show the error drawable, and the action
                        // buttons stay hidden.
                        return false;
                    }
                })
                .into(imgDisplay);

        // Reloads the image as a Bitmap in the background, since get() blocks until Glide
        // finishes, then passes it to ImageActivity.shareImage. A failed load leaves bitmap null,
        // so nothing is shared.
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AsyncTask<Void, Void, Void>() {
                    Bitmap bitmap = null;

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        Toast.makeText(activity, activity.getResources().getString(R.string.loading_text), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    protected Void doInBackground(Void... params) {
                        return loadBitmap(params);
                    }

                    @Override
                    protected void onPostExecute(Void result) {
                        onLoaded(result);
                    }

                    protected Void loadBitmap(Void... params) {
                        try {
                            bitmap = Glide.with(activity)
                                    .load(finalImageName)
                                    .asBitmap()
                                    .into(-1, -1)
                                    .get();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        } catch (ExecutionException e) {
                            e.printStackTrace();
                        }
                        return null;
                    }

                    protected void onLoaded(Void result) {
                        super.onPostExecute(result);

                        // The host is cast to ImageActivity here without a check.
                        if (bitmap != null) {
                            ((ImageActivity) activity).shareImage(bitmap);
                        }
                    }
                }.execute();
            }
        });

        // Same reload as the share button, but the Bitmap goes to a new WallpaperSetter.
        setWpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AsyncTask<Void, Void, Void>() {
                    Bitmap bitmap = null;

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        Toast.makeText(activity, activity.getResources().getString(R.string.setting_wp_wait), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    protected Void doInBackground(Void... params) {
                        return loadBitmap(params);
                    }

                    @Override
                    protected void onPostExecute(Void result) {
                        onLoaded(result);
                    }

                    protected Void loadBitmap(Void... params) {
                        try {
                            bitmap = Glide.with(activity)
                                    .load(finalImageName)
                                    .asBitmap()
                                    .into(-1, -1)
                                    .get();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        } catch (ExecutionException e) {
                            e.printStackTrace();
                        }
                        return null;
                    }

                    protected void onLoaded(Void result) {
                        super.onPostExecute(result);

                        if (bitmap != null) {
                            // Started from onPostExecute, which runs on the main thread as
                            // AsyncTask.execute requires.
                            new WallpaperSetter().execute(bitmap, activity);
                        }
                    }
                }.execute();
            }
        });

        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The download work is wrapped in a callback for ImageActivity.requestStoragePermission. With any
                // other host activity the click does nothing.
                ImageActivity.PermissionCallback action = new ImageActivity.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        new AsyncTask<Void, Void, Void>() {
                            String fileName = null;
                            File file = null;

                            @Override
                            protected void onPreExecute() {
                                super.onPreExecute();
                                Toast.makeText(activity, activity.getResources().getString(R.string.downloading_text), Toast.LENGTH_LONG).show();
                            }

                            @Override
                            protected Void doInBackground(Void... params) {
                                return loadBitmap(params);
                            }

                            @Override
                            protected void onPostExecute(Void result) {
                                onLoaded(result);
                            }

                            // Reloads the image, creates the public Pictures directory if needed
                            // and writes the bitmap as JPEG at quality 100 under the last path
                            // segment of the image name. Example: a name ending in /abc_b.jpg is
                            // saved as abc_b.jpg.
                            protected Void loadBitmap(Void... params) {
                                try {
                                    Bitmap bitmap = Glide.with(activity)
                                            .load(finalImageName)
                                            .asBitmap()
                                            .into(-1, -1)
                                            .get();

                                    File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

                                    if (!dir.exists()) {
                                        dir.mkdirs();
                                    }

                                    // fileName is set before the write, so onLoaded also needs
                                    // file to be non-null to tell that the save worked.
                                    fileName = finalImageName.substring(finalImageName.lastIndexOf('/') + 1);

                                    file = new File(dir, fileName);
                                    try (FileOutputStream fos = new FileOutputStream(file)) {
                                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);

                                        fos.flush();
                                    }

                                } catch (InterruptedException e) {
                                    // A failed load skips both assignments and leaves fileName and
                                    // file null; the file errors below clear file. Either way
                                    // onLoaded shows the failure toast.
                                    e.printStackTrace();
                                } catch (ExecutionException e) {
                                    e.printStackTrace();
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                    file = null;
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    file = null;
                                }
                                return null;
                            }

                            protected void onLoaded(Void result) {
                                super.onPostExecute(result);

                                // Both must be set: fileName alone is still set when writing the
                                // file fails.
                                if (fileName != null && file != null) {
                                    Toast.makeText(activity, activity.getResources().getString(R.string.download_success_text, fileName), Toast.LENGTH_SHORT).show();

                                    // Asks the media scanner to index the new file so gallery apps
                                    // can list it; the completion callback does nothing.
                                    MediaScannerConnection.scanFile(activity,
                                            new String[]{file.getAbsolutePath()}, null,
                                            new MediaScannerConnection.OnScanCompletedListener() {
                                                public void onScanCompleted(String path, Uri uri) {
                                                }
                                            });
                                } else {
                                    Toast.makeText(activity, activity.getResources().getString(R.string.download_failure_text), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }.execute();
                    }
                };

                if (activity instanceof ImageActivity) {
                    ((ImageActivity) activity).requestStoragePermission(action);
                }
            }
        });

        // Passes this entry's source to ImageActivity.openAboutPage; the host is cast without a
        // check.
        infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ImageActivity) activity).openAboutPage(quote.getSource());
            }
        });
        // PagerAdapter expects instantiateItem to add the page to the container itself.
        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast requires the root of layout_fullscreen_image to be a ScrollView, or removal
        // throws ClassCastException.
        container.removeView((ScrollView) object);
    }
}
