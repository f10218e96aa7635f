/*
 * Applies the whole look of one card text to a TextView in a single call.
 */
package com.igaworks.adpopcorn.cores.common;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.TextView;

public class TextStyleUtils {

    /** Sets text, size in dp, colour, typeface with its style (bold added when bold is true), maximum lines and ellipsis. */
    public static void applyStyle(TextView view, String text, int textSizeDp, int textColor, Typeface typeface,
                                  int typefaceStyle, int maxLines, TextUtils.TruncateAt ellipsize, boolean bold) {
        view.setText(text);
        // COMPLEX_UNIT_DIP scales by density, so 15 at density 2 is 30px.
        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSizeDp);
        view.setTextColor(textColor);
        // OR keeps the given style bits, so ITALIC with bold gives BOLD_ITALIC; a null typeface
        // takes the default one in that style.
        view.setTypeface(typeface, bold ? typefaceStyle | Typeface.BOLD : typefaceStyle);
        view.setMaxLines(maxLines);
        view.setEllipsize(ellipsize);
    }
}
