/*
 * Row model holding the user shown in the user header layout. The user may be null, as when
 * MessageFragment builds the header for the logged-out state.
 */
package com.renrono.acg.video.item;

import com.renrono.acg.video.R;
import com.renrono.acg.video.bean.UserDetail;

public class UserHeaderItem extends ListItem {

    private UserDetail user;

    private UserHeaderItem(UserDetail user) {
        this.user = user;
    }

    public static UserHeaderItem create(UserDetail user) {
        return new UserHeaderItem(user);
    }

    public UserDetail getUser() {
        return user;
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
        return R.layout.vh_user_header;
    }
}
