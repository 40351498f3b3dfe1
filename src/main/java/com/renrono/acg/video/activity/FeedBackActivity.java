/*
 * Shows the feedback form: a type choice, the feedback text, a contact field, a submit action and
 * contact entries that copy their text on long press. Clicking the action view validates the text
 * and posts it with the user token, a timestamp and the type, then closes the screen whatever the
 * request returns. Long presses on the contact rows copy the matching string resource to the
 * clipboard.
 */
package com.renrono.acg.video.activity;

import io.reactivex.functions.Consumer;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.renrono.acg.video.R;
import com.renrono.acg.video.bean.Wrapper;
import com.renrono.acg.video.net.ResponseConsumer;
import com.renrono.acg.video.net.RetrofitClient;
import com.renrono.acg.video.util.UserManager;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener, View.OnLongClickListener {

    private ImageView backButton;
    private TextView titleView;
    private TextView actionView;
    private RadioGroup typeGroup;
    private EditText contactEdit;
    private EditText feedbackEdit;
    /**
     * 1 marks a suggestion and 2 a bug report. It is sent as a string, "1" or "2".
     */
    private int feedbackType = 1;

    @Override
    public void trackPage() {
        setPageName("Page_feed_back");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        // Calls this class's own private view setup, after setContentView, so the lookups find the
        // layout's views.
        readSourcePage();
    }

    private void readSourcePage() {
        backButton = (ImageView) findViewById(R.id.back_iv);
        titleView = (TextView) findViewById(R.id.title_tv);
        actionView = (TextView) findViewById(R.id.action_tv);
        contactEdit = (EditText) findViewById(R.id.contact_way_ev);
        feedbackEdit = (EditText) findViewById(R.id.feed_back_ev);
        typeGroup = (RadioGroup) findViewById(R.id.feed_back_type_rg);
        backButton.setOnClickListener(this);
        actionView.setOnClickListener(this);
        titleView.setText(R.string.feedback_title);
        actionView.setText(R.string.submit);
        actionView.setVisibility(View.VISIBLE);
        // The listener is attached before check() below, so the initial check sets feedbackType
        // through it.
        typeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.radio_suggest) {
                    feedbackType = 1;
                } else if (checkedId == R.id.radio_bug) {
                    feedbackType = 2;
                }
            }
        });
        // Starts with the suggestion option checked, so the form opens with type 1.
        typeGroup.check(R.id.radio_suggest);
        //长按监听
        findViewById(R.id.feedback_qq_tv).setOnLongClickListener(this);
        findViewById(R.id.feedback_qq_circle_tv).setOnLongClickListener(this);
        findViewById(R.id.feedback_email_tv).setOnLongClickListener(this);
    }

    private void releaseSubscriptions() {
        // Only the feedback text must be non-empty after trimming. The contact field may be empty.
        if (TextUtils.isEmpty(feedbackEdit.getText().toString().trim())) {
            Toast.makeText(this, getString(R.string.feedback_toast), Toast.LENGTH_SHORT).show();
        } else {
            // The success toast appears when the request is sent, before any response arrives.
            Toast.makeText(this, getString(R.string.feedback_success), Toast.LENGTH_SHORT).show();
            // Kept through addDisposable, so the request is disposed if the screen is destroyed
            // first.
            addDisposable(RetrofitClient.getApiService().postFeedback(UserManager.getInstance().getToken(),
                    System.currentTimeMillis(),
                    String.valueOf(feedbackType),
                    feedbackEdit.getText().toString().trim(),
                    contactEdit.getText().toString().trim())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResponseConsumer<Wrapper<String>>() {
                        @Override
                        public void accept(@NonNull Wrapper<String> stringWrapper) throws Exception {
                            // ResponseConsumer handles the wrapper first. The screen then closes.
                            super.accept(stringWrapper);
                            finish();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(@NonNull Throwable throwable) throws Exception {
                            // A failed request also closes the screen, with no error message
                            // shown.
                            finish();
                        }
                    }));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.action_tv:
                //发送建议
                releaseSubscriptions();
                break;
        }
    }


    private void copyToClipboard(String content) {
        ClipboardManager myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // On API 11 and higher the text goes in as ClipData with a null label. Older versions use
        // the plain-text setter.
        if (Build.VERSION.SDK_INT >= 11) {
            ClipData myClip = ClipData.newPlainText(null, content);
            myClipboard.setPrimaryClip(myClip);
        } else {
            myClipboard.setText(content);
        }
        Toast.makeText(this, getString(R.string.activity_usercenter_clip_copy), Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()) {
            case R.id.feedback_qq_tv:
                copyToClipboard(getString(R.string.feedback_qq_desc));
                break;
            case R.id.feedback_qq_circle_tv:
                copyToClipboard(getString(R.string.feedback_qq_circle_desc));
                break;
            case R.id.feedback_email_tv:
                copyToClipboard(getString(R.string.feedback_email_desc));
                break;
        }
        // Returning false leaves the long press unconsumed, even after the copy.
        return false;
    }
}
