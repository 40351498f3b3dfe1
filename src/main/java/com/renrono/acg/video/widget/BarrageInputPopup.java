/*
 * Shows a full-screen popup for typing a barrage message, and can hint a reply target with an @
 * prefix. show() attaches the popup at the bottom, rebuilds the hint from replyTo and asks for the
 * keyboard. Tapping the send label hands the cleaned text to SendListener, and a tap that reaches
 * the root view dismisses the popup and then fires CancelListener. dismiss() resets replyTo, the
 * keyboard and the typed text, so setReplyTo must be called again before each show that needs a
 * reply hint.
 */
package com.renrono.acg.video.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renrono.acg.video.R;

public class BarrageInputPopup {

    private Context context;
    private PopupWindow popupWindow;
    private View contentView;

    private TouchEditText inputEdit;
    private ImageView backIcon;
    private TextView sendText;
    private SendListener sendListener;
    private CancelListener cancelListener;

    private String replyTo;
    private boolean showBackButton;

    /**
     * Focusable lets the EditText take keyboard input, and ADJUST_RESIZE shrinks the content to
     * fit above the keyboard. The background drawable together with outside-touchable lets outside
     * touches and the back key close the window.
     */
    public BarrageInputPopup(Context context, boolean showBackButton) {
        this.context = context;
        this.showBackButton = showBackButton;
        this.contentView = LayoutInflater.from(context).inflate(R.layout.dialog_barrage_input_info, null);
        this.popupWindow=new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT,false);
        this.popupWindow.setFocusable(true);
        this.popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
        this.popupWindow.setOutsideTouchable(true);
        this.popupWindow.setContentView(contentView);
        bindViews(contentView);
    }

    /**
     * Same setup as the two-argument constructor, with showBackButton left false, so the back icon
     * is visible.
     */
    public BarrageInputPopup(Context context) {
        this.context = context;
        this.contentView = LayoutInflater.from(context).inflate(R.layout.dialog_barrage_input_info, null);
        this.popupWindow=new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT,false);
        this.popupWindow.setFocusable(true);
        this.popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
        this.popupWindow.setOutsideTouchable(true);
        this.popupWindow.setContentView(contentView);
        bindViews(contentView);
    }

    public void setReplyTo(String replyTo) {
        this.replyTo = replyTo;
    }

    public int getDialogStyle() {
        return R.style.MDCloseOutDialogStyle;
    }

    private void bindViews(View contentView) {
        inputEdit = (TouchEditText) contentView.findViewById(R.id.barrage_et);
        backIcon = (ImageView) contentView.findViewById(R.id.back_iv);
        sendText = (TextView) contentView.findViewById(R.id.barrage_send_tv);
        if (showBackButton) backIcon.setVisibility(View.GONE);
        else backIcon.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(replyTo)){
            inputEdit.setHint("@"+replyTo);
        }
        // Taps that reach the root view close the popup and report a cancel. dismiss runs first,
        // so the text is already cleared and the keyboard hidden when onCancel is called.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (cancelListener != null) cancelListener.onCancel();
            }
        });
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The send label is gray for empty text and the accent color otherwise.
                // Whitespace-only text counts as non-empty here, even though the send handler
                // trims it away.
                if (TextUtils.isEmpty(s.toString())) {
                    sendText.setTextColor(context.getResources().getColor(R.color.colorGray));
                } else {
                    sendText.setTextColor(context.getResources().getColor(R.color.color_0AD8F0));
                }
            }
        });
        sendText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trims, then strips every newline: "  hi\nthere " becomes "hi\nthere" and then
                // "hithere". An empty result is still passed on and the popup stays open, so the
                // listener decides whether to reject the text and when to dismiss.
                String content = inputEdit.getText().toString().trim().replace("\n","");
                if (sendListener != null) sendListener.onSend(content);
            }
        });
    }

    private void showKeyboard(final EditText editText) {
        if (editText != null) {
            // Runs 100 ms later, so the request comes after showAtLocation in show(). SHOW_FORCED
            // asks for the keyboard even without a user tap on the field.
            editText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(editText, InputMethodManager.SHOW_FORCED);
                }
            }, 100);
        }
    }

    private void hideKeyboard(View inputView) {
        if (inputView != null) {
            InputMethodManager imm = (InputMethodManager) inputView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Uses the field's window token, so this only has an effect while the popup window is
            // attached.
            imm.hideSoftInputFromWindow(inputView.getWindowToken(), 0);
        }
    }

    public void show(){

        popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
        // The hint is rebuilt on every show: a replyTo of "abc" gives "@abc", and a null or empty
        // replyTo clears it.
        if (!TextUtils.isEmpty(replyTo)){
            inputEdit.setHint("@"+replyTo);
        }else{
            inputEdit.setHint("");
        }
        showKeyboard(inputEdit);
    }

    public void dismiss(){
        // Reset before anything else, so a later show without setReplyTo has no reply hint.
        replyTo="";
        if (popupWindow != null){
            if (inputEdit != null){
                hideKeyboard(inputEdit);
                // Clearing the text fires afterTextChanged, which returns the send label to gray
                // for the next show.
                inputEdit.setText("");
            }
            popupWindow.dismiss();
        }
    }

    public void setSendListener(SendListener sendListener) {
        this.sendListener = sendListener;
    }

    public void setCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public interface SendListener {
        void onSend(String content);
    }

    public interface CancelListener {
        void onCancel();
    }
}
