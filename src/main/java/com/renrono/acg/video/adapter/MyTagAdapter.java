/*
 * Builds the views for a flow layout of user tags, choosing each tag's look by mode. In modes 1
 * and 2, tapping a tag posts it with the mode on the RxBus as a TagCount. Mode 1 shows a grey
 * plus, mode 2 a white X, mode 3 neither, and any other mode leaves both as the layout defines
 * them. Tags that lack a color are given one from a resource palette that cycles by position.
 */
package com.renrono.acg.video.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrono.acg.video.R;
import com.renrono.acg.video.bean.Tag;
import com.renrono.acg.video.model.TagCount;
import com.renrono.acg.video.net.RxBus;
import com.renrono.acg.video.util.ShapeDrawables;
import com.renrono.acg.video.widget.PlusView;
import com.renrono.acg.video.widget.XView;
import com.renrono.acg.video.widget.flowlayout.FlowLayout;
import com.renrono.acg.video.widget.flowlayout.TagFlowAdapter;

import java.util.List;

public class MyTagAdapter extends TagFlowAdapter<Tag> {
    private LayoutInflater inflater;
    private Context context;
    private List<Tag> tags;
    private int mode;
    private String[] colors;

    public MyTagAdapter(Context context, List<Tag> tags) {
        this(context, tags, 0);
    }

    public MyTagAdapter(Context context, List<Tag> tags, int mode) {
        super(tags);
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.mode = mode;
        this.tags = tags;
        // The palette is read once per adapter, and its length sets how the color index wraps.
        this.colors = context.getResources().getStringArray(R.array.tag_main_color);
    }

    /**
     * Matches by id rather than by reference and removes only the first match.
     */
    public void removeTag(Tag tag) {
        if(this.tags != null && this.tags.size() > 0) {
            for(int i=0; i<tags.size(); i++){
                if(tags.get(i).id == tag.id) {
                    tags.remove(i);
                    notifyDataChanged();
                    return;
                }
            }
        }
    }

    @Override
    public View getView(FlowLayout parent, final int position, final Tag tag) {
        View view  = inflater.inflate(R.layout.my_tag_item, null);

        LinearLayout l_bg = view.findViewById(R.id.tag_ll);
        TextView textView = view.findViewById(R.id.tag_tv);
        PlusView addView = view.findViewById(R.id.add_pv);
        XView xView = view.findViewById(R.id.x_xv);

        textView.setText(tag.name);
        int colorPosition = position;
        // Wraps the position into the palette: with 5 colors, position 12 becomes 7 and then 2.
        while (colorPosition >= colors.length) {
            colorPosition = colorPosition - colors.length;
        }
        if (TextUtils.isEmpty(tag.color)) {
            // Writes into the Tag itself, so the color sticks on later rebinds and for any other
            // holder of the same object.
            tag.color = colors[colorPosition];
        }
        l_bg.setBackground(ShapeDrawables.createColorResBackground(context, context.getResources().getColor(R.color.black_alpha_5)));


        if(mode == 1) {
            addView.setColor(context.getResources().getColor(R.color.color_999999));
            addView.setVisibility(View.VISIBLE);
            xView.setVisibility(View.GONE);
        } else if(mode == 2) {
            xView.setColor(context.getResources().getColor(R.color.colorWhite));
            xView.setVisibility(View.VISIBLE);
            addView.setVisibility(View.GONE);
        } else if(mode == 3) {
            xView.setColor(context.getResources().getColor(R.color.colorWhite));
            xView.setVisibility(View.GONE);
            addView.setVisibility(View.GONE);
        }

        if(mode == 2 || mode == 1) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Re-checks the size on tap because the list may have shrunk after this view
                    // was built, for instance through removeTag.
                    if (tags.size() > position) {
                        RxBus.getInstance().post(new TagCount(tags.get(position), mode));
                    }
                }
            });
        }
        return view;
    }


}
