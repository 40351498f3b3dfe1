/*
 * Row model wrapping one UserMessageVO for the message layout. Because every key is 0, two message
 * rows holding different messages still compare equal under ListItem.equals.
 */
package com.renrono.acg.video.item;

import com.renrono.acg.video.R;
import com.renrono.acg.video.bean.UserMessageVO;

public class UserMessageItem extends ListItem {

    private UserMessageVO message;

    private UserMessageItem(UserMessageVO message) {
        this.message = message;
    }

    public static UserMessageItem create(UserMessageVO message) {
        return new UserMessageItem(message);
    }

    @Override
    public long getItemId() {
        return 0;
    }

    @Override
    public long getItemKey() {
        return 0;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.vh_msg_layout;
    }

    public UserMessageVO getMessage() {
        return message;
    }
}
