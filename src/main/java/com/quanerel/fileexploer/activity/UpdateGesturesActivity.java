/*
 * Replaces the gesture pattern after SetGesturesActivity has verified the old one. Two drawings
 * are collected under the keys pwd3 and pwd4. When they match, the pattern is copied to pwd1 and
 * pwd2, the keys SetGesturesActivity checks, and the activity finishes. A mismatch blanks pwd3 and
 * pwd4 and sets inputCount back to 0, so the next drawing starts a new round.
 */
package com.quanerel.fileexploer.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.quanerel.fileexploer.R;
import com.quanerel.fileexploer.common.Control;
import com.quanerel.fileexploer.model.LocusPassWordView;
import com.quanerel.fileexploer.util.StringUtil;

public class UpdateGesturesActivity extends Activity {
    private LocusPassWordView lpwv;
    private Control control;
    private String password;
    private TextView tvText;
    private int inputCount = 0;
    private String pwdKey1 = "pwd1";
    private String pwdKey2 = "pwd2";
    /**
     * Scratch keys for the new pattern. They are kept apart from pwd1 and pwd2, so the old pattern
     * stays in place until both drawings agree.
     */
    private String pwdKey3 = "pwd3";
    private String pwdKey4 = "pwd4";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_ges_password);
        lpwv = findViewById(R.id.mLocusPassWordView);
        tvText = findViewById(R.id.tvText);
        tvText.setText("　　"+getString(R.string.please_input_new_ges));
        control = new Control(UpdateGesturesActivity.this);
        lpwv.setOnCompleteListener(new LocusPassWordView.OnCompleteListener() {
            @Override
            public void onComplete(String mPassword) {
                password = mPassword;
                inputCount++;
                Handler handler = new Handler();
                // The drawn line stays visible for one second before the pattern view's hideLine
                // runs.
                handler.postDelayed(lpwv.hideLine, 1000);
                    if (StringUtil.isNotEmpty(password)) {
                        // The first non-empty drawing is only stored and cleared; a second prompt
                        // then asks for the same pattern again.
                        if (inputCount == 1) {
                            lpwv.setPassWord(pwdKey3, password);
                            lpwv.clearPassword();
                            control
                                    .displayToast(getString(R.string.please_input_new_ges_again));
                            tvText
                                    .setText("　　"+getString(R.string.please_input_new_ges_again));
                        } else {
                            lpwv.setPassWord(pwdKey4, password);
                            lpwv.clearPassword();
                            //开始判断两次的输入的密码是否一至
                            if (lpwv.isPasswordSame(pwdKey3, pwdKey4)) {
                                control.displayToast(
                                        getString(R.string.set_pwd_success));
                                // Writing the same value to both keys makes them equal and
                                // non-empty, which is how SetGesturesActivity recognises an
                                // existing pattern.
                                lpwv.setPassWord(pwdKey1,password);
                                lpwv.setPassWord(pwdKey2,password);

                                UpdateGesturesActivity.this.finish();
                            } else {
                                control.displayToast(
                                        getString(R.string.two_ges_not_same));
                                lpwv.setPassWord(pwdKey3, "");
                                lpwv.setPassWord(pwdKey4, "");
                                lpwv.clearPassword();
                                tvText.setText(
                                        getString(R.string.please_input_new_ges));
                                inputCount = 0;
                            }
                        }
                    }
                // Called after every drawing, whatever the branch, so the view takes the next one.
                lpwv.enableTouch();
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        tvText.setText(getString(R.string.please_input_ges_pwd));
    }
}
