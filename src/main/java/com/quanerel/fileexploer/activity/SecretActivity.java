/*
 * Second browser over the same SECRET_PATH folder. It has the same open, Back and per-folder
 * scroll handling as MainActivity, but no buttons, and a long press on an unreadable entry shows a
 * plain no-permission dialog. Control lists folders and holds the current path, which is mirrored
 * here in filePath and file. When the activity is destroyed after any entry was touched, it
 * renames and deletes the entries in the temporary folder and then wipes the app's cache
 * directories.
 */
package com.quanerel.fileexploer.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quanerel.fileexploer.R;
import com.quanerel.fileexploer.common.Control;
import com.quanerel.fileexploer.common.SecretFilePath;

import java.io.File;
import java.util.ArrayList;

public class SecretActivity extends Activity implements AdapterView.OnItemClickListener,
        AbsListView.OnScrollListener, AdapterView.OnItemLongClickListener {
    //数据存储区
    private final static String SECRET_PATH = SecretFilePath.CachePath;
    private ListView listView;
    private Context context;
    //公用方法
    private Control control;
    private ArrayList<String> paths = null;
    private int selectPosition = 0;
    private String filePath;
    /**
     * Last clicked or long-pressed entry. onDestroy uses it only as a sign that something was
     * touched, and it declares a local variable of the same name for the temporary folder.
     */
    private File file;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show);
        listView = findViewById(R.id.listView);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);
        listView.setOnItemLongClickListener(this);
        context = this;
        control = new Control(context, listView);
        File secretFile = new File(SECRET_PATH);
        if (!secretFile.exists()) {
            secretFile.mkdirs();
        }
        control.showFileDir(SECRET_PATH);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Same flow as MainActivity: readable folders are listed, readable files go to
        // Control.fileHandle, and anything else goes to noPermission.
        paths = control.getPathList();
        filePath = paths.get(position);
        control.setFilePath(filePath);
        file = new File(filePath);

        if (file.exists() && file.canRead()) {
            if (file.isDirectory()) {
                control.showFileDir(filePath);
            } else {
                control.fileHandle(file, true);
                filePath = control.getFilePath();
            }
        } else {
            control.noPermission();
        }
    }

    @Override
    public void onBackPressed() {
        if (filePath != null) {
            filePath = control.getFilePath();
            // Root check: filePath plus a separator equal to SECRET_PATH closes the screen. A file
            // climbs two levels, so "/s/b.txt" under root "/s/" closes it too.
            if (!SECRET_PATH.equals(filePath + File.separator)) {
                File nowFile = new File(filePath);
                if (nowFile.isDirectory()) {
                    filePath = nowFile.getParent();
                    control.setFilePath(filePath);
                    control.showFileDir(filePath);
                } else if (nowFile.isFile()) {
                    File lastFile = nowFile.getParentFile();
                    filePath = lastFile.getParent();
                    control.setFilePath(filePath);
                    if (filePath != null && !SECRET_PATH.equals(lastFile.getPath() + File.separator)) {
                        control.showFileDir(filePath);
                    } else {
                        super.onBackPressed();
                    }
                }
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
        SharedPreferences preferences = context.getSharedPreferences(
                "listViewScroll", MODE_PRIVATE);
        selectPosition = preferences.getInt(filePath, 0);
        listView.setSelection(selectPosition);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Rows are saved per folder path in "listViewScroll", the same preferences MainActivity
        // uses, so both screens share the stored rows.
        selectPosition = firstVisibleItem ;
        if (filePath != null) {
            filePath = control.getFilePath();
            SharedPreferences preferences = context.getSharedPreferences(
                    "listViewScroll", MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt(filePath, selectPosition);
            editor.commit();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 清除缓存文件，非常重要。
        if (file != null) {

            // The temporary folder is created if it is missing, so the listing below finds a
            // directory, possibly an empty one.
            File openFile = new File(SecretFilePath.TemporaryPath);
            if (!openFile.exists()) {
                openFile.mkdirs();
            }
            File file = new File(SecretFilePath.TemporaryPath);
            if (file.isDirectory()) {
                File[] childFiles = file.listFiles();
                if (childFiles == null || childFiles.length == 0) {
                    // An empty or unreadable temporary folder has nothing to rename; the caches
                    // are still cleared below.
                } else {
                    // Each child is renamed to its index plus ".data" in the same folder, so the
                    // third child becomes "2.data", and it is deleted only if the rename
                    // succeeded; a child whose rename fails stays in place. Folders are renamed
                    // too, but File.delete removes only empty ones.
                    for (int i = 0; i < childFiles.length; i++) {
                        String newFilePath = SecretFilePath.TemporaryPath
                                + "/" + i + ".data";
                        if (childFiles[i].renameTo(new File(newFilePath))) {

                            File newFile = new File(newFilePath);
                            newFile.delete();

                        }
                    }
                }
            }
            // Both caches are then wiped, whether or not any temporary entry was removed.
            clearAllCache(this);
        }
    }

    /**
     * 清除本应用的内部及外部缓存目录
     *
     * @param context
     */
    public static void clearAllCache(Context context) {
        // The external cache is only touched when external storage reports MEDIA_MOUNTED.
        deleteDir(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            deleteDir(context.getExternalCacheDir());
        }
    }

    /**
     * Depth-first delete: children go first, and the first failure stops the walk and returns
     * false, leaving the rest in place. A null dir returns false, and a plain file is just deleted
     * with its delete result returned. When list() returns null, the children are skipped and only
     * the folder itself is deleted.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; children != null && i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir != null && dir.delete();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //按下HOME键时关闭当前界面
        if (keyCode == KeyEvent.KEYCODE_HOME) {

            // Finishing here leads on to onDestroy and its cleanup.
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id) {
        // Readable entries go to Control.deleteFile. Otherwise a remind dialog with the
        // no_permission text appears, and its OK button just closes it. Returning true consumes
        // the press.
        paths = control.getPathList();
        filePath = paths.get(position);
        control.setFilePath(filePath);
        file = new File(filePath);

        if (file.exists() && file.canRead()) {
            control.deleteFile(file);
            filePath = control.getFilePath();
        } else {
            Resources res = getResources();
            new AlertDialog.Builder(this).setTitle(getString(R.string.remind))
                    .setMessage(res.getString(R.string.no_permission))
                    .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).show();
        }

        return true;
    }
}
