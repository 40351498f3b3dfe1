/*
 * Shows the signed-in user's profile and sends edits to the name, sex, birthday and avatar, each
 * with the token from UserManager. Every successful edit triggers loadUserDetail, so the fields
 * show what the server returned rather than the local pick. showUserDetail replaces the cached
 * userDetail and also stores the name and avatar in AppPrefs. The sex, birthday and avatar edits
 * go through saveProfile, which fills the untouched fields from userDetail, so those edits depend
 * on a profile having been loaded. An avatar change runs through PhotoUtils: pick or capture, then
 * crop, then upload of the cropped temp file.
 */
package com.renrono.acg.video.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrono.acg.video.R;
import com.renrono.acg.video.bean.UserDetail;
import com.renrono.acg.video.bean.Wrapper;
import com.renrono.acg.video.net.ErrorHandler;
import com.renrono.acg.video.net.ResponseConsumer;
import com.renrono.acg.video.net.RetrofitClient;
import com.renrono.acg.video.util.AppPrefs;
import com.renrono.acg.video.util.ImageLoader;
import com.renrono.acg.video.util.PhotoUtils;
import com.renrono.acg.video.util.UserManager;
import com.renrono.acg.video.widget.BirthChoiceDialog;
import com.renrono.acg.video.widget.PhotoChoiceDialog;
import com.renrono.acg.video.widget.SexSelectDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Edits the signed-in user's profile: avatar, name, sex and birthday. Each change is sent to the
 * profile endpoints, then the profile is read back from the server and shown again.
 */
public class MyInfoUpdateActivity extends BaseActivity implements View.OnClickListener {

    /**
     * How the dialogs beside this screen hand back a pick: the sex label, or the birthday as
     * yyyy-MM-dd.
     */
    public interface OnValueSelectedListener {
        void onValueSelected(String value);
    }

    /**
     * Server codes for sex; showUserDetail shows an empty label for any other value.
     */
    private static final int GENDER_MALE = 1;
    private static final int GENDER_FEMALE = 2;

    private ImageView avatarView;
    private EditText nameEdit;
    private TextView sexView;
    private TextView birthView;

    /**
     * Last profile read from the server; saveProfile copies its untouched fields into every edit,
     * and each successful load replaces it.
     */
    private UserDetail userDetail = new UserDetail();
    /**
     * Receives every activity result except the crop one.
     */
    private final PhotoUtils photoUtils = new PhotoUtils();

    @Override
    public void trackPage() {
        setPageName("Page_my_info");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_info_update);
        avatarView = (ImageView) findViewById(R.id.my_info_avatar_iv);
        nameEdit = (EditText) findViewById(R.id.my_info_name_et);
        sexView = (TextView) findViewById(R.id.my_info_sex_tv);
        birthView = (TextView) findViewById(R.id.my_info_birth_tv);
        findViewById(R.id.my_info_avatar_rl).setOnClickListener(this);
        findViewById(R.id.my_info_name_save_tv).setOnClickListener(this);
        findViewById(R.id.my_info_sex_rl).setOnClickListener(this);
        findViewById(R.id.my_info_birth_rl).setOnClickListener(this);
        // Fills the screen from the server on start; until that reply arrives, userDetail is the
        // empty placeholder.
        loadUserDetail();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_info_avatar_rl:
                new PhotoChoiceDialog(this).show();
                break;
            case R.id.my_info_name_save_tv:
                // The name is trimmed and sent through its own endpoint rather than saveProfile;
                // on success, send reloads the profile.
                send(RetrofitClient.getApiService().updateName(nameEdit.getText().toString().trim(),
                        UserManager.getInstance().getToken()));
                break;
            case R.id.my_info_sex_rl:
                new SexSelectDialog(this, new OnValueSelectedListener() {
                    @Override
                    public void onValueSelected(String value) {
                        // Any label other than the male string maps to 2, and the current birthday
                        // is sent again in yyyy-MM-dd form so that it is kept.
                        int gender = value.equals(getString(R.string.activity_modify_info_sex_male)) ? GENDER_MALE : GENDER_FEMALE;
                        saveProfile(gender, formatBirth(userDetail.birthDate), null);
                    }
                }).show();
                break;
            case R.id.my_info_birth_rl:
                // The dialog opens on the current birthday text, which is empty when none is set;
                // its pick is sent unchanged together with the current sex.
                new BirthChoiceDialog(this, formatBirth(userDetail.birthDate), new OnValueSelectedListener() {
                    @Override
                    public void onValueSelected(String value) {
                        saveProfile(userDetail.gender, value, null);
                    }
                }).show();
                break;
            default:
                break;
        }
    }

    /** "Local photos" in PhotoChoiceDialog. */
    public void pickPhoto() {
        PhotoUtils.pickPhoto(this);
    }

    /** "Take photo" in PhotoChoiceDialog. */
    public void takePhoto() {
        PhotoUtils.takePhoto(this);
    }

    /**
     * Capture and pick lead to the crop; a finished crop leaves the picture in PhotoUtils' temp
     * file, which is sent as the new avatar.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Non-crop requests go to the PhotoUtils instance; a crop result is used only when it
        // succeeded and the temp file exists, and otherwise nothing is sent.
        if (requestCode != PhotoUtils.REQUEST_CROP) {
            photoUtils.onActivityResult(this, requestCode, resultCode, data);
        } else if (resultCode == RESULT_OK && PhotoUtils.getTempFile(this).exists()) {
            File file = PhotoUtils.getTempFile(this);
            // The cropped file is uploaded as a JPEG form part named "head", together with the
            // unchanged sex and birthday.
            saveProfile(userDetail.gender, formatBirth(userDetail.birthDate), MultipartBody.Part.createFormData("head",
                    file.getName(), RequestBody.create(MediaType.parse("image/jpeg"), file)));
        }
    }

    /** Sends the whole profile with one field changed; the name goes as it is now. */
    private void saveProfile(int gender, String birthDate, MultipartBody.Part head) {
        // The name comes from userDetail, the last server copy, so an unsaved edit in the name
        // field is not included.
        send(RetrofitClient.getApiService().editPersonalProfile(UserManager.getInstance().getToken(),
                System.currentTimeMillis(), gender, userDetail.name, birthDate, head));
    }

    private void send(final Observable<Wrapper<String>> request) {
        addDisposable(request.observeOn(AndroidSchedulers.mainThread()).subscribe(new ResponseConsumer<Wrapper<String>>() {
            @Override
            public void accept(Wrapper<String> response) throws Exception {
                // After ResponseConsumer's own handling, the profile is reloaded so every field
                // shows the values the server stored.
                super.accept(response);
                loadUserDetail();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Failures go to ErrorHandler with no completion callback, so nothing is retried
                // here.
                ErrorHandler.handleError(MyInfoUpdateActivity.this, throwable, null);
            }
        }));
    }

    private void loadUserDetail() {
        addDisposable(RetrofitClient.getApiService()
                .getPersonalInfo(UserManager.getInstance().getToken(), System.currentTimeMillis())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseConsumer<Wrapper<UserDetail>>() {
                    @Override
                    public void accept(Wrapper<UserDetail> response) throws Exception {
                        super.accept(response);
                        // A reply without data leaves both the screen and userDetail as they were.
                        if (response.data != null) {
                            showUserDetail(response.data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ErrorHandler.handleError(MyInfoUpdateActivity.this, throwable, null);
                    }
                }));
    }

    private void showUserDetail(UserDetail detail) {
        userDetail = detail;
        AppPrefs.getInstance().setUserName(detail.name);
        // An empty avatar leaves the stored avatar and the shown image unchanged.
        if (!TextUtils.isEmpty(detail.avatar)) {
            AppPrefs.getInstance().setUserAvatar(detail.avatar);
            ImageLoader.load(detail.avatar, avatarView, true);
        }
        nameEdit.setText(detail.name);
        sexView.setText(detail.gender == GENDER_MALE ? getString(R.string.activity_modify_info_sex_male)
                : detail.gender == GENDER_FEMALE ? getString(R.string.activity_modify_info_sex_female) : "");
        birthView.setText(formatBirth(detail.birthDate));
    }

    /** The birthday as yyyy-MM-dd; 0 (never set) gives an empty text. */
    private static String formatBirth(long birthDate) {
        // Date takes epoch milliseconds and the format uses the device's default time zone, so
        // 86400000, for example, prints 1970-01-02 in UTC but 1970-01-01 in a zone behind UTC.
        return birthDate == 0 ? "" : new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(birthDate));
    }
}
