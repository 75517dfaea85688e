/*
 * Gates entry to the app behind a drawn pattern. onStart picks the mode: when
 * lpwv.isPasswordSame(p1, p2) holds and lpwv.isPasswordEmpty(p1) does not, it shows the pattern
 * view and waits; otherwise it hides the view and, after a delay, hands off to
 * SetGesturesActivity. A finished drawing is checked in onComplete, and only a match opens
 * MainActivity.
 */
package com.quanerel.fileexploer.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.quanerel.fileexploer.R;
import com.quanerel.fileexploer.common.Control;
import com.quanerel.fileexploer.model.LocusPassWordView;

public class LoginActivity extends Activity {

    private Control control;

    private LocusPassWordView lpwv;
    private String p1 = "pwd1";
    private String p2 = "pwd2";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
        control = new Control(LoginActivity.this);
        lpwv = findViewById(R.id.mLocusPassWordView);
        lpwv.setOnCompleteListener(new LocusPassWordView.OnCompleteListener() {
            @Override
            public void onComplete(String mPassword) {
                // On success, MainActivity opens and this screen finishes so Back does not return
                // to it. On failure, the screen stays, shows a toast and calls markError on the
                // view.
                if (lpwv.verifyPassword(mPassword, p1, p2)) {
                    control.displayToast(getString(R.string.p_r_login_s));
                    Intent intent = new Intent(LoginActivity.this,
                            MainActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    control.displayToast(getString(R.string.p_err_input));
                    lpwv.markError();
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();

        TextView toastTv = findViewById(R.id.login_toast);
        if (lpwv.isPasswordSame(p1, p2)
                && !lpwv.isPasswordEmpty(p1)) {
            // 如果不是初次使用此应用程序则需要用户输入口令
            toastTv.setText(getString(R.string.please_input_ges_pwd));

            lpwv.setVisibility(View.VISIBLE);
        } else {

            lpwv.setVisibility(View.GONE);
            toastTv.setText("　　" + getString(R.string.first_set_pwd));
            toastTv.setTextSize(18);
            Handler handler = new Handler();
            // After 800 ms toNext starts SetGesturesActivity with update=false and finishes this
            // activity; the pattern view stays hidden in the meantime.
            handler.postDelayed(toNext, 800);
        }
    }

    private Runnable toNext = new Runnable() {
        @Override
        public void run() {
            Intent intent = new Intent(LoginActivity.this,
                    SetGesturesActivity.class);
            intent.putExtra("update", false);
            startActivity(intent);
            finish();
        }
    };
}
