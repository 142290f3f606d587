// Stand-in for the ads SDK's AdSize under its shrunk name; a width and height in dp.
package com.google.android.gms.ads;

public class d {
    final int width;
    final int height;

    public d(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
