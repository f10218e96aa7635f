/*
 * Fills one ad card with a NativeAdItem's title, description, CTA label and image, and styles each
 * view from values in the StyleSettings singleton. The constructor reads the settings that do not
 * vary per item, builds the CTA background and the optional reward icon, and finds the views by
 * the numeric ids the adapter assigned. bind then runs for each item shown and reuses those
 * objects. A missing title or description hides its view but keeps its space, while the CTA view
 * is made visible on every bind.
 */
package com.igaworks.adpopcorn.nativead.card;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.igaworks.adpopcorn.cores.common.DisplayUtils;
import com.igaworks.adpopcorn.cores.common.ImageLoader;
import com.igaworks.adpopcorn.cores.common.TextStyleUtils;
import com.igaworks.adpopcorn.cores.model.NativeAdItem;
import com.igaworks.adpopcorn.style.APSize;
import com.igaworks.adpopcorn.style.StyleSettings;

/**
 * Holds the image, title, description and CTA views built by CardAdapter.createItemView, which it
 * finds by their ids. It also builds the CTA background and reward icon once per holder, and
 * reuses them on every bind.
 */
public class CardViewHolder extends RecyclerView.ViewHolder {

    /**
     * Stays null when the reward icon setting is -100, and bind then skips the icon step.
     */
    private Drawable rewardIcon = null;
    private Context context;
    private ImageView imageView;
    private TextView titleView;
    private TextView descView;
    private TextView ctaView;
    /**
     * Built once per holder and reapplied on every bind, so a change to the CTA style settings
     * reaches only holders created afterwards.
     */
    private GradientDrawable ctaBackground;

    public CardViewHolder(Context context, View itemView) {

        super(itemView);

        this.context = context;

        // The line type draws a white fill with a 1 dp outline in the CTA color, reading that
        // setting as a string to parse. The other type fills solid with the same setting read as
        // an int.
        if(StyleSettings.getInstance().getBoolean("NATIVE_RCPM_CTA_BTN_LINE_TYPE")) {

            int[] colors = new int[] { 0xFFFFFFFF, 0xFFFFFFFF };
            ctaBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
            ctaBackground.setShape(GradientDrawable.RECTANGLE);
            ctaBackground.setCornerRadius(DisplayUtils.dpToPx(context, 6));
            ctaBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
            ctaBackground.setStroke(DisplayUtils.dpToPx(context, 1), Color.parseColor(  StyleSettings.getInstance().getString("NATIVE_RCPM_CTA_BTN_COLOR")) );

        } else {
            int[] colors = new int[] { StyleSettings.getInstance().getInt("NATIVE_RCPM_CTA_BTN_COLOR"), StyleSettings.getInstance().getInt("NATIVE_RCPM_CTA_BTN_COLOR")};
            ctaBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
            ctaBackground.setShape(GradientDrawable.RECTANGLE);
            ctaBackground.setCornerRadius(DisplayUtils.dpToPx(context, 6));
            ctaBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        }

        int resource_id = StyleSettings.getInstance().getInt("NATIVE_RCPM_CTA_REWARD_ICON_RESOURCE_ID");

        // -100: 리소스 미설정
        if(resource_id != -100) {
            rewardIcon = context.getResources().getDrawable(resource_id);
        }

        // These ids must match the ones set in CardAdapter.createItemView, because findViewById
        // returns null for an id it cannot find and bind would then fail on that field.
        imageView = itemView.findViewById(0);
        titleView = itemView.findViewById(2);
        descView = itemView.findViewById(3);
        ctaView = itemView.findViewById(4);
    }

    @SuppressLint("SetTextI18n")
    public void bind(NativeAdItem data){

        // INVISIBLE rather than GONE keeps the empty row's height, so the text box layout looks
        // the same on every card.
        if(data.getTitle() != null) {
            titleView.setVisibility(View.VISIBLE);

            TextStyleUtils.applyStyle( titleView, data.getTitle()
                    , StyleSettings.getInstance().getInt("NATIVE_RCPM_TITLE_TEXT_SIZE_DP")
                    , StyleSettings.getInstance().getInt("NATIVE_RCPM_TITLE_TEXT_COLOR")
                    , null
                    , Typeface.NORMAL
                    , 1
                    , TextUtils.TruncateAt.END
                    , true);
        } else {
            titleView.setVisibility(View.INVISIBLE);
        }


        if(data.getDescription() != null) {
            descView.setVisibility(View.VISIBLE);

            TextStyleUtils.applyStyle( descView, data.getDescription()
                    , StyleSettings.getInstance().getInt("NATIVE_RCPM_DESC_TEXT_SIZE_DP")
                    , StyleSettings.getInstance().getInt("NATIVE_RCPM_DESC_TEXT_COLOR")
                    , null
                    , Typeface.NORMAL
                    , 1
                    , TextUtils.TruncateAt.END
                    , false);
        } else {
            descView.setVisibility(View.INVISIBLE);
        }


        // The CTA text depends on the case. A completed item shows the completion text. Otherwise
        // a CTA text with a positive reward gets a prefix, so reward 5 with text Install gives "+5
        // Install", and a reward of zero or less shows the text alone. A null CTA text always
        // takes the prefix with the default text, so a reward of 0 puts "+0 " before it.
        if(data.isCompleted()){
            String completeText = StyleSettings.getInstance().getString("NATIVE_RCPM_CTA_COMPLETE_DEFAULT_TEXT");

            // The CTA text size is fixed at 14 in every branch, unlike the title and description
            // sizes, which are read from settings.
            TextStyleUtils.applyStyle( ctaView, completeText
                    , 14
                    , StyleSettings.getInstance().getInt("NATIVE_RCPM_CTA_TEXT_COLOR")
                    , null
                    , Typeface.NORMAL
                    , 1
                    , TextUtils.TruncateAt.END
                    , false);

        } else {
            if(data.getCtaText() != null) {
                if(data.getRewardQuantity() <= 0) {
                    TextStyleUtils.applyStyle( ctaView, data.getCtaText()
                            , 14
                            , StyleSettings.getInstance().getInt("NATIVE_RCPM_CTA_TEXT_COLOR")
                            , null
                            , Typeface.NORMAL
                            , 1
                            , TextUtils.TruncateAt.END
                            , false);
                } else {
                    TextStyleUtils.applyStyle( ctaView, "+" + data.getRewardQuantity() + " " + data.getCtaText()
                            , 14
                            , StyleSettings.getInstance().getInt("NATIVE_RCPM_CTA_TEXT_COLOR")
                            , null
                            , Typeface.NORMAL
                            , 1
                            , TextUtils.TruncateAt.END
                            , false);
                }

            } else {
                String defaultCtaText = StyleSettings.getInstance().getString("NATIVE_RCPM_CTA_DEFAULT_TEXT");

                TextStyleUtils.applyStyle( ctaView, "+" + data.getRewardQuantity() + " " + defaultCtaText
                        , 14
                        , StyleSettings.getInstance().getInt("NATIVE_RCPM_CTA_TEXT_COLOR")
                        , null
                        , Typeface.NORMAL
                        , 1
                        , TextUtils.TruncateAt.END
                        , false);
            }
        }



        // Reapplied on each bind, so a recycled view always shows the label with 12 dp padding on
        // each side and the shared background.
        ctaView.setVisibility(View.VISIBLE);
        ctaView.setPadding(DisplayUtils.dpToPx(context, 12), 0, DisplayUtils.dpToPx(context, 12), 0);
        ctaView.setBackgroundDrawable(ctaBackground);

        // Any exception in the icon step, such as a missing size setting, is swallowed, so the
        // bind still goes on to load the image.
        try {

            if(rewardIcon != null) {
                APSize size = StyleSettings.getInstance().getSize("NATIVE_RCPM_CTA_REWARD_ICON_RESOURCE_SIZE");
                // setCompoundDrawables draws with the drawable's own bounds, so they are first set
                // in pixels from the configured dp size, and they are recomputed on every bind.
                rewardIcon.setBounds(0, 0, DisplayUtils.dpToPx(context, size.width), DisplayUtils.dpToPx(context, size.height));

                //버튼 (CTA) 아이콘 설정
                ctaView.setCompoundDrawables(rewardIcon, null, null, null);

                //아이콘 + 텍스트간 DP 조정
                ctaView.setCompoundDrawablePadding(DisplayUtils.dpToPx(context, 4));


            }

        } catch (Exception ignored) {}

        // Runs on every bind, so a recycled ImageView is pointed at the current item's image URL.
        ImageLoader.loadImage(context, data.getImageUrl(), imageView, 0, 0, null);

    }
}
