/*
 * Supplies a RecyclerView with ad cards built entirely in code. createItemView lays out an image
 * sized to a 312:164 ratio, a text box holding title and description, and a right-aligned CTA
 * label, and onCreateViewHolder wraps each such view in a CardViewHolder. onBindViewHolder then
 * attaches the click listener and hands the item at that position to the holder's bind. The item
 * list, the click listener and one GradientDrawable for the text box outline are held by the
 * adapter and shared by every card it builds.
 */
package com.igaworks.adpopcorn.nativead.card;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.igaworks.adpopcorn.R;
import com.igaworks.adpopcorn.cores.common.DisplayUtils;
import com.igaworks.adpopcorn.cores.model.NativeAdItem;
import com.igaworks.adpopcorn.style.StyleSettings;

import java.util.List;

/**
 * Builds each card in code; the views are identified only by ids 0 to 4, and CardViewHolder looks
 * up all but the text box (1). A null item list counts as empty.
 */
public class CardAdapter extends RecyclerView.Adapter<CardViewHolder> {

    /**
     * Every view in createItemView is built with this context, while holders receive the parent's
     * context instead.
     */
    private Context context;
    private List<NativeAdItem> items;
    /**
     * Built once in the constructor and set as the background of every outlined text box, so all
     * cards share this single drawable instance.
     */
    private GradientDrawable itemBackground;
    /**
     * Goes on each card's root view on every bind; the listener receives the clicked View, not an
     * adapter position.
     */
    private View.OnClickListener clickListener;

    public CardAdapter(Context context, List<NativeAdItem> items, View.OnClickListener onClickListener) {

        this.context = context;
        this.items = items;
        clickListener = onClickListener;

        // The 6 dp corner radius in pixels, used only for the two bottom corners below.
        int radius = DisplayUtils.dpToPx(context, 6);

        //item 텍스트 박스 디자인을 위해 GradientDrawable 설정 (초기 1회)
        int[] fillColors = new int[] { 0xFFFFFFFF, 0xFFFFFFFF };
        itemBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, fillColors);
        itemBackground.setShape(GradientDrawable.RECTANGLE);
        // Radii come in x/y pairs for top-left, top-right, bottom-right and bottom-left, so the
        // top edge meets the image square and only the bottom corners are rounded.
        itemBackground.setCornerRadii(new float[] { 0, 0, 0, 0, radius, radius, radius, radius });
        itemBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        itemBackground.setStroke(DisplayUtils.dpToPx(context, 1), Color.parseColor("#eeeeee"));

    }

    /**
     * Keeps the 312:164 aspect ratio by truncating toward zero: a target width of 624 px gives 624
     * / 312 * 164 = 328 px.
     */
    private int scaleHeight(int targetWidth) {

        int img_originWidth = 312;
        int img_originHeight = 164;

        return (int) ((targetWidth / (double)img_originWidth) * img_originHeight);
    }

    private View createItemView() {

        // item 레이아웃 구성
        LinearLayout body = new LinearLayout(context);
        body.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        body.setGravity(Gravity.CENTER_HORIZONTAL);
        body.setOrientation(LinearLayout.VERTICAL);
        body.setBackgroundResource( R.drawable.rcpm_card_round_bg );

        /////////////////////
        // item 이미지 영역 설정
        // 라운드 Shape 적용을 위함(백그라운드 아웃라인 클리핑 기능 적용)
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            body.setClipToOutline(true);

        // The image and the text box both use this width, the display width less 48 dp, so the two
        // line up inside the card.
        int img_width = DisplayUtils.getDisplayWidth() - DisplayUtils.dpToPx(context, 48);
        int img_height = scaleHeight(img_width);

        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new LinearLayout.LayoutParams(img_width, img_height));
        imageView.setId(0);
        body.addView(imageView);

        /////////////////////
        // item 내부 텍스트 영역 설정
        LinearLayout textBox = new LinearLayout(context);
        // The text box has a fixed 75 dp height holding the 19 dp title, its 8 dp gap and the 16
        // dp description, with the rest left as vertical space around them.
        LinearLayout.LayoutParams textBoxParam = new LinearLayout.LayoutParams(img_width, DisplayUtils.dpToPx(context, 75));
        textBoxParam.bottomMargin = DisplayUtils.dpToPx(context, 12);

        textBox.setLayoutParams(textBoxParam);
        textBox.setOrientation(LinearLayout.VERTICAL);
        textBox.setGravity(Gravity.CENTER_VERTICAL);
        textBox.setId(1);

        //설정값에 따라 텍스트 박스 영역 백그라운드 설정
        if(StyleSettings.getInstance().getBoolean("NATIVE_RCPM_ENABLE_TEXT_BOX_OUTLINE")){
            textBox.setBackgroundDrawable(itemBackground);
        } else {
            textBox.setBackgroundColor(Color.parseColor("#ffffff"));
        }


        body.addView(textBox);

        TextView titleView = new TextView(context);
        LinearLayout.LayoutParams titleParam = new LinearLayout.LayoutParams(img_width,  DisplayUtils.dpToPx(context, 19));
        titleParam.bottomMargin = DisplayUtils.dpToPx(context, 8);

        titleView.setPadding(DisplayUtils.dpToPx(context, 16), 0 , DisplayUtils.dpToPx(context, 16), 0);
        titleView.setLayoutParams(titleParam);
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        titleView.setIncludeFontPadding(false);
        titleView.setId(2);
        titleView.setSingleLine();
        textBox.addView(titleView);

        TextView descView = new TextView(context);
        LinearLayout.LayoutParams descParam = new LinearLayout.LayoutParams(img_width,  DisplayUtils.dpToPx(context, 16));

        descView.setPadding(DisplayUtils.dpToPx(context, 16), 0 , DisplayUtils.dpToPx(context, 16), 0);
        descView.setLayoutParams(descParam);
        descView.setGravity(Gravity.CENTER_VERTICAL);
        descView.setIncludeFontPadding(false);
        descView.setSingleLine();
        descView.setId(3);
        textBox.addView(descView);

        /////////////////////
        /// item CTA 박스 설정
        TextView ctaView = new TextView(context);
        // The CTA height is fixed at 36 dp, but its width wraps its text with a 111 dp minimum,
        // and Gravity.RIGHT places it at the right edge of the vertical body.
        LinearLayout.LayoutParams ctaParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, DisplayUtils.dpToPx(context, 36));
        ctaParam.gravity = Gravity.RIGHT;

        ctaView.setLayoutParams(ctaParam);
        ctaView.setMinWidth(DisplayUtils.dpToPx(context, 111));
        ctaView.setGravity(Gravity.CENTER);
        ctaView.setId(4);
        body.addView(ctaView);


        return body;
    }

    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        // The holder gets the parent's context for resources and dp conversion, while the view
        // itself was built with the adapter's context.
        Context context = viewGroup.getContext();
        View view = createItemView();

        return new CardViewHolder(context, view);
    }

    @Override
    public void onBindViewHolder(CardViewHolder viewHolder, int position) {

        if( viewHolder instanceof CardViewHolder) {

            // Every card gets the same listener, and position stays below getItemCount, so items
            // is non-null whenever this runs.
            viewHolder.itemView.setOnClickListener(clickListener);
            viewHolder.bind( items.get(position) );

        }
    }

    /**
     * This only swaps the reference, so the RecyclerView shows the new list only after one of the
     * adapter's notify methods is called.
     */
    public void setItems(List<NativeAdItem> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {

        // A null list reports zero items, so onBindViewHolder is never reached while the list is
        // null.
        int count = 0;

        if( items != null )
            count = items.size();

        return count;
    }
}
