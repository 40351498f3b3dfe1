/*
 * Renders one row of the user-center function list, choosing the icon and label from the item's
 * title among like, look, invite, code, gold and sign. Only the gold row shows the gold count from
 * GoldStore, and only the sign row shows the padding view. A tap posts the title on RxBus as a
 * KeywordHolder, leaving it to subscribers to act on the row.
 */
package com.renrono.acg.video.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrono.acg.video.R;
import com.renrono.acg.video.item.UserFuncCellItem;
import com.renrono.acg.video.model.KeywordHolder;
import com.renrono.acg.video.net.RxBus;
import com.renrono.acg.video.util.GoldStore;

public class UserFuncViewHolder extends BaseViewHolder<UserFuncCellItem> {

    private ImageView icon;
    private TextView label;
    private TextView goldView;
    private View paddingView;
    private LinearLayout container;

    public UserFuncViewHolder(View itemView) {
        super(itemView);

        this.container = (LinearLayout)itemView.findViewById(R.id.user_func_ll);
        this.icon = (ImageView)itemView.findViewById(R.id.user_func_iv);
        this.label = (TextView)itemView.findViewById(R.id.user_func_tv);
        this.goldView = (TextView)itemView.findViewById(R.id.my_gold_tv);
        this.paddingView = itemView.findViewById(R.id.user_func_padding_view);
    }

    @Override
    public void bind(final UserFuncCellItem item) {
        // A null item leaves the row unbound and gives it no click listener from this bind.
        if (null != item) {

            // Titles are compared by calling equals on the literal, so a null title matches no
            // branch. A title outside the six leaves the icon, label and visibilities as a
            // previous bind set them.
            if ("like".equals(item.getTitle())) {
                this.icon.setImageResource(R.drawable.my_like);
                this.label.setText(R.string.fragment_usercenter_like);
                this.goldView.setVisibility(View.GONE);
                this.paddingView.setVisibility(View.GONE);
            } else if ("look".equals(item.getTitle())) {
                this.icon.setImageResource(R.drawable.my_look);
                this.label.setText(R.string.fragment_usercenter_look);
                this.goldView.setVisibility(View.GONE);
                this.paddingView.setVisibility(View.GONE);
            } else if ("invite".equals(item.getTitle())) {
                this.icon.setImageResource(R.drawable.invite);
                this.label.setText(R.string.fragment_usercenter_invite);
                this.goldView.setVisibility(View.GONE);
                this.paddingView.setVisibility(View.GONE);
            } else if ("code".equals(item.getTitle())) {
                this.icon.setImageResource(R.drawable.invite_code);
                this.label.setText(R.string.fragment_usercenter_code);
                this.goldView.setVisibility(View.GONE);
                this.paddingView.setVisibility(View.GONE);
            } else if ("gold".equals(item.getTitle())) {
                this.icon.setImageResource(R.drawable.my_gold);
                this.label.setText(R.string.fragment_usercenter_gold);
                this.paddingView.setVisibility(View.GONE);
                this.goldView.setVisibility(View.VISIBLE);
                // The gold count is read from GoldStore at bind time and followed by the gold_unit
                // string; for example, 120 becomes "120" plus that unit. The shown count changes
                // only when the row is rebound.
                this.goldView.setText(String.valueOf(GoldStore.getInstance().getGold()) + activity.getString(R.string.gold_unit));
            } else if ("sign".equals(item.getTitle())) {
                this.icon.setImageResource(R.drawable.my_sign);
                this.label.setText(R.string.fragment_usercenter_sign);
                this.goldView.setVisibility(View.GONE);
                // sign is the only row that shows the padding view; every other row hides it.
                this.paddingView.setVisibility(View.VISIBLE);
            }

            this.container.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // The title is read at tap time from the item captured at bind.
                    RxBus.getInstance().post(new KeywordHolder(item.getTitle()));
                }
            });
        }
    }
}
