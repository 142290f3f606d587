/*
 * Static helpers that render a quote into a shareable PNG, check connectivity, package presence
 * and e-mail format, look up resources by name, read the screen size and pick a device account
 * address. createShareImage uses getScreenSize to bound its layout width, and getAccountEmail uses
 * isValidEmail to filter account names. No helper keeps any state.
 */
package com.zenlerel.bibleinspiration;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class AppUtils {
    public static Uri createShareImage(Context context, String quote, String author) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_share, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        view.setLayoutParams(params);

        TextView quoteTextView = (TextView) view.findViewById(R.id.quote_text_view);
        TextView authorTextView = (TextView) view.findViewById(R.id.author_text_view);
        TextView linkTextView = (TextView) view.findViewById(R.id.link_text_view);

        SpannableString content = new SpannableString(context.getResources().getString(R.string.website_uri));
        // The underline covers the whole link text, from index 0 to its length.
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);

        linkTextView.setText(content);
        quoteTextView.setText(quote);

        authorTextView.setText("- " + author);

        Point size = AppUtils.getScreenSize(context);
        // AT_MOST with the screen width lets the text wrap at that width, while an UNSPECIFIED
        // height lets the view grow as tall as its content. Without this measure pass the measured
        // sizes stay 0 and createBitmap cannot build the bitmap.
        view.measure(View.MeasureSpec.makeMeasureSpec(size.x, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(returnedBitmap);
        // layout has to run after measure and before draw; otherwise the child views have no
        // positions and nothing is drawn.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.draw(c);

        File shareDirectory = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File file = new File(shareDirectory, "QuoteShared.png");
        try (FileOutputStream fOut = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 80 does not change the output.
            returnedBitmap.compress(Bitmap.CompressFormat.PNG, 80, fOut);
            fOut.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        return Uri.parse("file://" + file.getAbsolutePath());
    }

    /**
     * Checks the mobile network first and then Wi-Fi, and returns true if either reports
     * CONNECTED; no other network type is checked. Any exception, such as a missing system
     * service, yields false.
     */
    public static boolean isNetworkAvailable(Context context) {
        boolean flag = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo nInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (nInfo != null && nInfo.getState() == NetworkInfo.State.CONNECTED) {
                flag = true;
            } else {
                nInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if (nInfo != null && nInfo.getState() == NetworkInfo.State.CONNECTED) {
                    flag = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            flag = false;
        }
        return flag;
    }

    public static boolean isPackageInstalled(Context context, String packagename) {
        PackageManager pm = context.getPackageManager();
        boolean installed;
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not on the device,
            // and that exception is the only "not installed" signal.
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }

        return installed;
    }

    public static boolean isValidEmail(CharSequence target) {
        // Null returns false; an empty string fails the pattern match and also returns false.
        if (target == null) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    public static int getResourceId(Context context, String identifier, String type) {
        // getIdentifier itself returns 0 when nothing matches; -1 comes back only if the lookup
        // throws.
        int resId = -1;
        try {
            resId = context.getResources().getIdentifier(identifier, type, context.getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return resId;
    }

    public static Point getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        Point result = new Point();
        result.x = width;
        result.y = height;

        return result;
    }

    public static String getAccountEmail(Context context) {
        String result = "";
        String gmail = null;
        String hotmail = null;
        String yahoo = null;

        AccountManager manager = AccountManager.get(context);
        Account[] accounts = manager.getAccounts();

        for (Account account : accounts) {
            if (AppUtils.isValidEmail(account.name)) {
                result = account.name;

                // These are substring checks, so an address containing "gmail.com" anywhere
                // counts, and among several matches the last account listed wins.
                if (result.indexOf("gmail.com") != -1) {
                    gmail = result;
                }
                if (result.indexOf("hotmail.com") != -1) {
                    hotmail = result;
                }
                if (result.indexOf("yahoo.com") != -1) {
                    yahoo = result;
                }
            }
        }

        // Prefer a Gmail account, then Yahoo, then Hotmail, else the last valid address
        if (gmail == null) {
            if (yahoo != null) {
                gmail = yahoo;
            } else if (hotmail != null) {
                gmail = hotmail;
            } else {
                gmail = result;
            }
        }
        return gmail;
    }
}
