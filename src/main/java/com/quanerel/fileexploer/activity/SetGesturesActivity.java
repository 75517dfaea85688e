/*
 * Sets up the gesture pattern lock or, when started with the boolean extra "update" set to true,
 * checks the current pattern before handing over to UpdateGesturesActivity. Every completed
 * drawing arrives in one listener, and whether a pattern already exists is judged from the values
 * stored under the keys pwd1 and pwd2 through the pattern view. With no pattern stored, the first
 * drawing is kept under pwd1 and the second under pwd2, and a match ends at LoginActivity.
 * inputCount is shared between the listener and onStop and tracks which of the two drawings is
 * expected.
 */
package com.quanerel.fileexploer.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.quanerel.fileexploer.R;
import com.quanerel.fileexploer.common.Control;
import com.quanerel.fileexploer.model.LocusPassWordView;
import com.quanerel.fileexploer.util.StringUtil;

public class SetGesturesActivity extends Activity {
    private LocusPassWordView lpwv;
    private Control control;
    private String password;
    private TextView tvText;
    /**
     * Counts drawings in the current setup round: at 1 the next drawing is the confirmation. It is
     * reset to 0 on a mismatch and in onStop.
     */
    private int inputCount = 0;
    /**
     * Storage keys passed to the pattern view. UpdateGesturesActivity writes the new pattern under
     * these same two keys, so this screen finds it on the next check.
     */
    private String pwdKey1 = "pwd1";
    private String pwdKey2 = "pwd2";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_ges_password);
        lpwv = findViewById(R.id.mLocusPassWordView);
        tvText = findViewById(R.id.tvText);
        control = new Control(SetGesturesActivity.this);
        // A stored pattern is only checked in update mode. Without the extra, a drawing made while
        // a pattern exists leads to nothing beyond re-enabling touch.
        boolean isUpdate = getIntent().getBooleanExtra("update", false);
        if (isUpdate) {
            tvText.setText(getString(R.string.please_enter_old_ges_pwd));
        }
        lpwv.setOnCompleteListener(new LocusPassWordView.OnCompleteListener() {
            @Override
            public void onComplete(String mPassword) {
                password = mPassword;
                // Both keys holding the same non-empty value means a pattern was already
                // confirmed, so the drawing is treated as a check rather than as setup.
                if (lpwv.isPasswordSame(pwdKey1, pwdKey2)
                        && !lpwv.isPasswordEmpty(pwdKey1)) {
                    if (isUpdate) {
                        Handler handler = new Handler();
                        handler.postDelayed(lpwv.hideLine, 500);
                        // Only a match opens the update screen. This screen then finishes, so back
                        // does not return to the check.
                        if (lpwv.verifyPassword(password, pwdKey1, pwdKey2)) {
                            control
                                    .displayToast(getString(R.string.pwd_rigth));

                            Intent upIntent=new Intent(SetGesturesActivity.this,UpdateGesturesActivity.class);
                            upIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(upIntent);
                            SetGesturesActivity.this.finish();
                        } else {
                            lpwv.markError();
                            control
                                    .displayToast(getString(R.string.pwd_error));
                        }
                    }
                } else {
                    inputCount++;
                    Handler handler = new Handler();
                    handler.postDelayed(lpwv.hideLine, 800);
                    if (StringUtil.isNotEmpty(password)) {
                        // Example: drawing A stores A under pwd1 and asks again. Drawing B then
                        // stores B under pwd2; the two differ, so both keys are blanked and the
                        // count returns to 0, and the next drawing starts over as the first.
                        if (inputCount == 1) {
                            lpwv.setPassWord(pwdKey1, password);
                            lpwv.clearPassword();
                            control
                                    .displayToast(getString(R.string.make_ges_pwd_again));
                            tvText
                                    .setText(getString(R.string.make_ges_pwd_again));
                        } else {
                            lpwv.setPassWord(pwdKey2, password);
                            lpwv.clearPassword();
                            //开始判断两次的输入的密码是否一至
                            if (lpwv.isPasswordSame(pwdKey1, pwdKey2)) {
                                control.displayToast(
                                        getString(R.string.set_pwd_success));
                                startActivity(new Intent(SetGesturesActivity.this,LoginActivity.class));
                                SetGesturesActivity.this.finish();
                            } else {
                                control.displayToast(
                                        getString(R.string.two_ges_not_same));
                                lpwv.setPassWord(pwdKey1, "");
                                lpwv.setPassWord(pwdKey2, "");
                                lpwv.clearPassword();
                                tvText.setText("　　"
                                        +getString(R.string.please_input_the_original_pwd));
                                inputCount = 0;
                            }
                        }
                    }
                }
                // Runs after every branch, so the pattern view accepts the next drawing.
                lpwv.enableTouch();
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Resets the prompt and the count so a returning user starts again from the first drawing
        // and does not see a stale step message such as "draw again".
        tvText.setText(getString(R.string.please_input_ges_pwd));
        inputCount = 0;
    }
}
