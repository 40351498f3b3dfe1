/*
 * Shows the tip text for an empty list, chosen by the item's position code. Each code from 1 to 10
 * selects its own string resource, and code 10 uses the common network-loading-failure message.
 */
package com.renrono.acg.video.viewholder;

import android.view.View;
import android.widget.TextView;

import com.renrono.acg.video.R;
import com.renrono.acg.video.item.NullContentItem;

public class NullTipViewHolder extends BaseViewHolder<NullContentItem> {
    private TextView tipView;

    public NullTipViewHolder(View itemView) {
        super(itemView);
        tipView = (TextView) itemView.findViewById(R.id.null_tip_tv);
    }

    @Override
    public void bind(NullContentItem item) {
        if (item != null) {
            // Codes are matched by value only, so the order of the cases has no effect. An unknown
            // code or a null item leaves whatever text the view already had, which after recycling
            // may be another screen's tip.
            switch (item.getPosition()) {
                case 5:
                    tipView.setText(tipView.getResources().getString(R.string.null_content_tips_for_homerecommend_fragment));
                    break;
                case 9:
                    tipView.setText(tipView.getResources().getString(R.string.null_content_tips_for_mysubscrib_fragment));
                    break;
                case 7:
                    tipView.setText(tipView.getResources().getString(R.string.null_content_tips_for_myliked_fragment));
                    break;
                case 8:
                    tipView.setText(tipView.getResources().getString(R.string.null_content_tips_for_mylooked_fragment));
                    break;
                case 3:
                    tipView.setText(tipView.getResources().getString(R.string.null_content_tips_for_searchtag_activity));
                    break;
                case 4:
                    tipView.setText(tipView.getResources().getString(R.string.null_content_tips_for_find_fragment));
                    break;
                case 6:
                    tipView.setText(tipView.getResources().getString(R.string.null_content_tips_for_hometab_fragment));
                    break;
                case 1:
                    tipView.setText(tipView.getResources().getString(R.string.null_content_tips_for_author_activity));
                    break;
                case 2:
                    tipView.setText(tipView.getResources().getString(R.string.null_content_tips_for_mysubscrib_activity));
                    break;
                case 10:
                    tipView.setText(tipView.getResources().getString(R.string.common_network_loading_failure));
                    break;

                default:
                    break;
            }
        }
    }
}
