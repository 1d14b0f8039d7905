/*
 * Shows every item of an Adapter in one horizontally scrolling row. Each constructor gives the
 * scroll view a single LinearLayout child, and setAdapter fills it with one view per position.
 * Clicks go to whichever OnCustomListener is set when the tap happens, so the listener may be set
 * before or after the adapter.
 */
package com.renvaria.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

public class HorizontalGallery extends HorizontalScrollView {


    /**
     * HorizontalScrollView takes only one direct child, so all item views are added to this layout
     * instead.
     */
    LinearLayout layout;
    Adapter adapter;
    Context context;
    OnCustomListener listener;

    public HorizontalGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context=context;
        layout= new LinearLayout(context);
        addView(layout);
    }

    public HorizontalGallery(Context context,AttributeSet attrs) {
        super(context,attrs);
        this.context=context;
        layout= new LinearLayout(context);
        addView(layout);
    }

    public HorizontalGallery(Context context) {
        super(context);
        this.context=context;
        layout= new LinearLayout(context);
        addView(layout);
    }

    public void setAdapter(Adapter adapter)
    {
        this.adapter=adapter;

        // Calling setAdapter again discards the previous row. Every item is built up front with a
        // null convertView, so no view is recycled.
        layout.removeAllViews();
        for(int i=0 ; i<adapter.getCount();i++)
        {
            View view = adapter.getView(i, null, layout);
            // The id carries the position, which onClick passes back as the position; for example,
            // the third item gets id 2.
            view.setId(i);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (listener!=null) {
                        listener.onItemClick(v, v.getId());
                    }
                }
            });
            layout.addView(view);
        }
    }

    public void setCustomClickListner(OnCustomListener listener)
    {
        this.listener= listener;
    }


}
