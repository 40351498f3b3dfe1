/*
 * Builds a centered, dimmed dialog with a grid of six share targets and hands the tapped target to
 * ShareManager. The constructor inflates the layout, configures the window, fills the channel list
 * and then binds the grid, in that order. The grid's adapter reads the channel list shared by the
 * whole dialog. A tap dismisses the dialog first and then maps the channel id to one ShareManager
 * call using the ShareData2 currently held. The optional listener hears only a cancel, such as a
 * back press or an outside touch.
 */
package com.renrono.acg.video.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrono.acg.video.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享弹窗
 */
public class ShareDialog {

    /**
     * Called when the user cancels the dialog; closing it by tapping a channel or through
     * dismiss() does not trigger it.
     */
    public interface ShareDialogListener {
        void onDismissed();
    }

    private Activity activity;
    private Dialog dialog;
    /**
     * Read at tap time, not at construction, so a later setShareData call changes what the next
     * tap shares.
     */
    private ShareData2 shareData;
    private List<ShareChannel> channels;

    private View contentView;
    private ShareDialogListener listener;

    public ShareDialog(Activity activity, ShareData2 shareData) {
        // Defaults to a full-width window.
        this(activity, shareData, false);
    }

    public ShareDialog(Activity activity, ShareData2 shareData, boolean wrap) {
        this.activity = activity;
        this.shareData = shareData;
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Inflated with no parent because the dialog's window becomes its container once
        // setContentView runs.
        contentView = inflater.inflate(R.layout.share_activity_dialog, null);
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(contentView);
        // The field is read inside the callback rather than captured, so setListener may be called
        // any time before the cancel happens.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener != null) {
                    listener.onDismissed();
                }
            }
        });
        final Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // The dim flag is needed for dimAmount to take effect; 0.5 darkens the content behind the
        // dialog by half.
        params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.dimAmount = 0.5f; // 阴影
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.ShareDialogAnimation);
        window.setAttributes(params);
        // wrap true sizes the window to its content in both directions; false stretches it to the
        // screen width. Height follows the content in both cases.
        if (wrap) {
            window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // Must run before initGrid, because the adapter reads channels for its count and items as
        // soon as it is attached.
        initChannels();
        initGrid();
    }

    public void setListener(ShareDialogListener listener) {
        this.listener = listener;
    }

    private void initChannels() {
        // Insertion order is the order the grid displays, and each id must match a case in
        // shareTo, or tapping that cell does nothing.
        channels = new ArrayList<>();
        // 微博
        channels.add(new ShareChannel(4, R.drawable.share_weibo,
                activity.getString(R.string.share_channel_weibo)));
        // 微信好友
        channels.add(new ShareChannel(1, R.drawable.share_wechat,
                activity.getString(R.string.share_channel_weixin_friend)));
        // 微信朋友圈
        channels.add(new ShareChannel(2, R.drawable.share_wxcircle,
                activity.getString(R.string.share_channel_weixin_circle)));
        // QQ
        channels.add(new ShareChannel(8, R.drawable.share_qq,
                activity.getString(R.string.share_channel_qq)));
        // QQ空间
        channels.add(new ShareChannel(16, R.drawable.share_qzone,
                activity.getString(R.string.share_channel_qzone)));
        // 分享复制链接
        channels.add(new ShareChannel(32, R.drawable.share_link,
                activity.getString(R.string.share_channel_link)));
    }

    public void setShareData(ShareData2 shareData) {
        this.shareData = shareData;
    }

    private void initGrid() {
        ChannelAdapter adapter = new ChannelAdapter();
        GridView grid = (GridView) contentView.findViewById(R.id.share_grid);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismissing before the share call keeps the dialog from staying on top of any
                // screen the share opens.
                dismiss();
                // The adapter returns the ShareChannel at this position, so the cast holds for
                // every cell.
                ShareChannel channel = (ShareChannel) parent.getAdapter().getItem(position);
                if (channel != null) {
                    shareTo(channel.getId());
                }
            }
        });
    }

    /**
     * Ids 1, 2, 4, 8 and 16 are the same codes ShareManager's toShareCode produces for the
     * matching platforms, and 32 copies the URL instead of sharing. Any other id falls through
     * with no action.
     */
    private void shareTo(int channel) {
        switch (channel) {
            case 8: {
                ShareManager.getInstance().shareQqLink(activity, shareData);
                break;
            }
            case 16: {
                ShareManager.getInstance().shareQzoneLink(activity, shareData);
                break;
            }
            case 4: {
                ShareManager.getInstance().shareSinaLink(activity, shareData);
                break;
            }
            case 1: {
                ShareManager.getInstance().shareWeixinLink(activity, shareData);
                break;
            }
            case 2: {
                ShareManager.getInstance().shareWeixinCircleLink(activity, shareData);
                break;
            }
            case 32: {
                ShareManager.getInstance().copyLink(activity, shareData);
                break;
            }
        }
    }

    public void show() {
        dialog.show();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        // The null and showing checks let this be called repeatedly, or on a dialog never shown,
        // without effect.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Caches the two child views in the row's tag so a recycled row skips findViewById.
     */
    private class ViewHolder {
        public TextView title;
        public ImageView icon;
    }

    private class ChannelAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return channels.size();
        }

        @Override
        public long getItemId(int position) {
            // The list index stands in as the id, since channels have no stable id of their own
            // for the adapter.
            return position;
        }

        @Override
        public Object getItem(int position) {
            return getChannel(position);
        }

        public ShareChannel getChannel(int position) {
            return channels.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A null convertView means no recycled row is available, so a new one is inflated and
            // its holder stored; otherwise the holder from the earlier inflation is reused.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = activity.getLayoutInflater().inflate(R.layout.share_gridview_item, parent, false);
                holder.title = (TextView) convertView.findViewById(R.id.text);
                holder.icon = (ImageView) convertView.findViewById(R.id.image);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ShareChannel channel = getChannel(position);
            holder.icon.setImageResource(channel.getIconRes());
            holder.title.setText(channel.getLabel());
            return convertView;
        }
    }
}
