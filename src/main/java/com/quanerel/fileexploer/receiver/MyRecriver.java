/*
 * Listens for outgoing calls and, when the dialed number equals the stored nonempty password,
 * starts OpenFileService with that password instead of letting the call go through.
 */
package com.quanerel.fileexploer.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

/**
 * 获取电话广播接收器
 */
public class MyRecriver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_NEW_OUTGOING_CALL.equals(action)) {
            //获取拔打的电话
            String num = getResultData();

            //获取与密码相等的电话则启动服务
            SharedPreferences sp = context.getSharedPreferences("passwordData", Context.MODE_PRIVATE);
            // Reads the password saved in the private passwordData preferences, falling back to
            // empty when none is stored.
            String password = sp.getString("password", "");
            // The empty check stops the empty default from matching an empty dialed number.
            if (password.equals(num) && !password.equals("")) {
                Intent it = new Intent(context, OpenFileService.class);
                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                it.putExtra("password", password);
                context.startService(it);
                //阻断电话的继续传播
                setResultData(null);
            }
        }
    }
}
