/*
 * Shows a subscription prompt made of an icon and hint text. When the item reports a subscribed
 * state, tapping either view opens the user's subscription page, tagged with the current page
 * name.
 */
package com.renrono.acg.video.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrono.acg.video.R;
import com.renrono.acg.video.item.NullSubscribeItem;
import com.renrono.acg.video.router.Router;

public class SubscribePromptViewHolder2 extends BaseViewHolder<NullSubscribeItem> {
    private ImageView promptIcon;

    private TextView promptText;

    public SubscribePromptViewHolder2(View itemView) {
        super(itemView);
        this.promptIcon = (ImageView)itemView.findViewById(R.id.subscribe_prompt_iv);
        this.promptText = (TextView)itemView.findViewById(R.id.subscribe_prompt_tv);
    }

    @Override
    public void bind(NullSubscribeItem item) {
        if (item.isSubscribed()) {
            this.promptIcon.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    Router.getRouterApi().openMySubscribe(activity.getPageName());
                }
            });
            this.promptText.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    Router.getRouterApi().openMySubscribe(activity.getPageName());
                }
            });
        } else {
            // Clearing both listeners keeps a recycled view from carrying over the tap action of
            // an earlier subscribed item.
            this.promptIcon.setOnClickListener(null);
            this.promptText.setOnClickListener(null);
        }

        // The hint is set in both states, so only the tap behaviour depends on isSubscribed.
        this.promptText.setText(item.getHint());
    }
}
