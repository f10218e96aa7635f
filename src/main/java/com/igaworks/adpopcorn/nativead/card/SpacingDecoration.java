/*
 * Gives every item the same horizontal offset on both left and right, so adjacent items sit twice
 * the spacing apart, and it leaves top and bottom untouched.
 */
package com.igaworks.adpopcorn.nativead.card;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacingDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    public SpacingDecoration(int spacing) { this.spacing = spacing; }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        //리사이클러뷰 아이템 중간간격 설정
        outRect.left = spacing;
        outRect.right = spacing;
    }
}
