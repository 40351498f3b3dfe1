/*
 * Pairs a checked flag with an int type, for which TYPE_ACTIVE is 1 and TYPE_INACTIVE is 2. The
 * constructor takes type first, then checked, and both stay mutable through their setters.
 */
package com.renrono.acg.video.model;

/**
 * 开关切换状态对象
 */
public class ToggleState {

    public final static int TYPE_ACTIVE = 1;
    public final static int TYPE_INACTIVE = 2;

    private boolean checked;//勾选
    private int type;

    public ToggleState(int type, boolean checked) {
        this.checked = checked;
        this.type = type;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

}
