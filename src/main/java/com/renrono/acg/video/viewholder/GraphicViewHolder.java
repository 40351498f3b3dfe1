/*
 * Shows a text block from a graphic post and, once laid out, records its measured height in
 * GoldRecordCache, keyed by the activity's hash code and the item's timestamp.
 */
package com.renrono.acg.video.viewholder;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.renrono.acg.video.R;
import com.renrono.acg.video.bean.Graphic;
import com.renrono.acg.video.item.GraphicTextItem;
import com.renrono.acg.video.util.GoldRecordCache;

public class GraphicViewHolder extends BaseViewHolder<GraphicTextItem> {
    private TextView textView;

    public GraphicViewHolder(View itemView) {
        super(itemView);
        textView = (TextView) itemView.findViewById(R.id.text_tv);
    }

    @Override
    public void bind(final GraphicTextItem item) {
        Graphic graphic = item.getGraphic();
        textView.setText(graphic.text);

        // Posting defers the read until after the view has been measured; a read made directly in
        // bind would see the old height or zero.
        itemView.post(new Runnable() {
            @Override
            public void run() {
                GoldRecordCache.getInstance().putCount(activity.hashCode(), item.getTimestamp() + "", itemView.getMeasuredHeight());
                Log.e("lkdaldaldlada",""+itemView.getMeasuredHeight());
            }
        });
    }
}
