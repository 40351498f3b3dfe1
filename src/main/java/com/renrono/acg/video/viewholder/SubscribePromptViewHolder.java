/*
 * Shows the subscribe prompt. Only when the bound item reports isEmpty do its image and text both
 * open the subscription page, passing the current page name as the source.
 */
package com.renrono.acg.video.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrono.acg.video.R;
import com.renrono.acg.video.item.NullSearchItem;
import com.renrono.acg.video.router.Router;

public class SubscribePromptViewHolder extends BaseViewHolder<NullSearchItem> {

    private ImageView ivPrompt;
    private TextView tvPrompt;

    public SubscribePromptViewHolder(View itemView) {
        super(itemView);

        ivPrompt = itemView.findViewById(R.id.subscribe_prompt_iv);
        tvPrompt = itemView.findViewById(R.id.subscribe_prompt_tv);
    }

    @Override
    public void bind(NullSearchItem item) {
        // Both views get identical listeners, so a tap on either one has the same effect.
        if (item.isEmpty()) {
            ivPrompt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Router.getRouterApi().openMySubscribe(activity.getPageName());
                }
            });
            tvPrompt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Router.getRouterApi().openMySubscribe(activity.getPageName());
                }
            });
        } else {
            // Clearing both listeners matters because holders are recycled; a holder once bound to
            // an empty item would otherwise keep opening the subscription page.
            ivPrompt.setOnClickListener(null);
            tvPrompt.setOnClickListener(null);
        }
    }
}
