/*
 * Formats a phone number field as digit groups of three, four and the rest, separated by spaces,
 * so "13812345678" becomes "138 1234 5678". After each edit it strips spaces, regroups, writes the
 * text back with the cursor at the end and passes the formatted text to an optional listener. An
 * edit that makes the text shorter is left as typed.
 */
package com.renrono.acg.video.util;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

public class PhoneTextWatcher implements TextWatcher {
    private EditText editText;
    /**
     * Text as it stood after the last change this watcher handled; compared with the new text to
     * detect a deletion.
     */
    private String previousText;
    private OnFormattedListener listener;

    public PhoneTextWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Only the new text is recorded here; reformatting would add back a trailing separator
        // space the user just erased.
        if(!TextUtils.isEmpty(previousText) && !TextUtils.isEmpty(editable.toString()) && previousText.length() > editable.toString().length()) { //删除
            previousText = editable.toString();
        } else {
            String s = editable.toString();
            s = s.replace(" ", "");
            String arg = "";
            String arg2 = "";
            String arg3 = "";
            // Example: "1381234" splits into "138", "1234" and "", giving "138 1234 ". A space
            // follows each group as soon as it is full.
            if(s.length() >= 3) {
                arg = s.substring(0, 3);
            } else if(s.length() < 3){
                arg = s.substring(0, s.length());
            }

            if(s.length() >= 7) {
                arg2 = s.substring(3, 7);
                arg3 = s.substring(7, s.length());
            } else if (s.length() > 3 && s.length() < 7) {
                arg2 = s.substring(3, s.length());
            }
            StringBuilder sb = new StringBuilder();

            if (arg.length() > 0) {
                sb.append(arg);
                if(arg.length() == 3 ) {
                    sb.append(" ");
                }
            }
            if (arg2.length() > 0) {
                sb.append(arg2);
                if(arg2.length() == 4 ) {
                    sb.append(" ");
                }
            }
            if (arg3.length() > 0) {
                sb.append(arg3);
            }
            // The watcher is detached while setText runs, since the write would otherwise call
            // afterTextChanged again on its own output.
            editText.removeTextChangedListener(this);
            editText.setText(sb.toString());
            editText.setSelection(editText.getText().toString().length());
            editText.addTextChangedListener(this);
            // Recorded after the write so the next length comparison uses the formatted text,
            // spaces included.
            previousText = editText.getText().toString();
            if(listener != null) {
                listener.onFormatted(sb.toString());
            }
        }
    }

    public void setOnFormattedListener(OnFormattedListener listener) {
        this.listener = listener;
    }

    /**
     * Recovers the bare digits from formatted text; null stays null.
     */
    public static String removeSpaces(String s) {
        return s==null?null:s.replaceAll(" ", "");
    }

    public interface OnFormattedListener {
        void onFormatted(String s);
    }

}
