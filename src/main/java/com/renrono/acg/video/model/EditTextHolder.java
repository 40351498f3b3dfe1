/*
 * Holds a TouchEditText reference as one object that can be read through its getter or replaced
 * through its setter.
 */
package com.renrono.acg.video.model;

import com.renrono.acg.video.widget.TouchEditText;

public class EditTextHolder {

    private TouchEditText editText;

    public EditTextHolder(TouchEditText editText) {
        this.editText = editText;
    }

    public TouchEditText getEditText() {
        return editText;
    }

    public void setEditText(TouchEditText editText) {
        this.editText = editText;
    }

}
