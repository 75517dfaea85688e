/*
 * Handles each start command by launching SecretActivity and then stopping itself, so it lives
 * only for one command.
 */
package com.quanerel.fileexploer.receiver;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.quanerel.fileexploer.activity.SecretActivity;

/**
 * 拨打的号码与文字密码相同时由 MyRecriver 启动，打开加密文件夹界面后自行停止。
 */
public class OpenFileService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Intent secretIntent = new Intent(this, SecretActivity.class);
        // A service has no task of its own, so the activity needs FLAG_ACTIVITY_NEW_TASK to start
        // from here.
        secretIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(secretIntent);
        stopSelf(startId);
        return START_NOT_STICKY;
    }
}
