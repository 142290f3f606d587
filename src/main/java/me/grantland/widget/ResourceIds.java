package me.grantland.widget;

/**
 * Holds the styleable index constants and attribute id array used to read AutofitTextView
 * attributes from a TypedArray.
 */
public final class ResourceIds {
    public static final class AutofitTextViewStyleable {
        /**
         * Each index must match its attribute's position in the AutofitTextView array below.
         */
        public static final int AutofitTextView_minTextSize = 0;
        public static final int AutofitTextView_precision = 1;
        public static final int AutofitTextView_sizeToFit = 2;
        // Attribute resource ids for minTextSize, precision and sizeToFit, in index order
        public static final int[] AutofitTextView = new int[]{
                2130772189,
                2130772190,
                2130772191
        };
    }
}
