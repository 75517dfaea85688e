/*
 * Browses the file system as a list starting at /mnt, with Control holding the current path, the
 * listed entries and the file actions. A tap opens a directory or hands a file to Control, a long
 * press passes the entry to Control's delete, and back climbs toward /mnt. The field filePath
 * stays null until the first tap or long press; until then back keeps its default behaviour and
 * scroll positions are not saved. The first visible row is saved per directory path in the
 * "listViewScroll" preferences while scrolling and read back after each back press, so returning
 * to a directory restores its position.
 */
package com.quanerel.fileexploer.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quanerel.fileexploer.R;
import com.quanerel.fileexploer.common.Control;

import java.io.File;
import java.util.ArrayList;

public class ShowActivity extends Activity implements
        AdapterView.OnItemClickListener, AbsListView.OnScrollListener,
        AdapterView.OnItemLongClickListener {
    /**
     * Top of the browse: back at this path leaves the activity instead of climbing further.
     */
    private final static String ROOT_PATH = "/mnt";
    private File file;
    private Control control;
    private ListView listView;
    private ArrayList<String> paths = null;
    private String filePath;
    private int selectPosition = 0;
    private Context context;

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
        control.showFileDir(ROOT_PATH);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list is read from Control on each tap, so the position indexes the entries currently
        // shown.
        paths = control.getPathList();
        filePath = paths.get(position);
        control.setFilePath(filePath);
        file = new File(filePath);
        if (file.exists() && file.canRead()) {//如果文件存在且能读取
            if (file.isDirectory()) {//判断文件是否是目录
                control.showFileDir(filePath);
            } else {
                control.fileHandle(file, false);
                // The path is read back from Control after it handles the file, and back
                // navigation starts from that value.
                filePath=control.getFilePath();
            }
        } else {
            control.noPermission();
        }

    }

    @Override
    public void onBackPressed() {
        if (filePath != null) {
            // Control's path, not the last tapped one, decides where back goes.
            filePath = control.getFilePath();
            if (!ROOT_PATH.equals(filePath)) {
                File nowFile = new File(filePath);
                // Example: from /mnt/sdcard/Music, back shows /mnt/sdcard. The "/" check stops the
                // climb at the file-system root, where the default back runs instead.
                if (nowFile.isDirectory() && !"/".equals(nowFile.toString())) {
                    filePath = nowFile.getParent();
                    control.setFilePath(filePath);
                    control.showFileDir(filePath);
                } else if (nowFile.isFile()) {
                    File lastFile = nowFile.getParentFile();
                    filePath = lastFile.getParent();
                    control.setFilePath(filePath);
                    if (filePath != null) {
                        control.showFileDir(filePath);
                    } else {
                        super.onBackPressed();
                    }
                } else {
                    super.onBackPressed();
                }
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
        // Restores the row that onScroll saved under the new path, defaulting to 0 for a directory
        // never scrolled.
        SharedPreferences sp = context.getSharedPreferences("listViewScroll",
                Activity.MODE_PRIVATE);
        selectPosition = sp.getInt(filePath, 0);
        listView.setSelection(selectPosition);
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        selectPosition = firstVisibleItem;
        if (filePath != null) {
            // The key is Control's current path, so each directory keeps its own row. Example:
            // scrolling /mnt/sdcard to row 12 stores 12 under "/mnt/sdcard". commit writes
            // synchronously on every scroll callback.
            filePath = control.getFilePath();
            //设置关键字进行保存当前
            SharedPreferences sp = context.getSharedPreferences("listViewScroll",
                    Activity.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt(filePath, selectPosition);
            editor.commit();
        }
    }

    //onKeyDown回调方法
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //KEYCODE_HOME是虚拟键盘的Home键返回
        if (keyCode == KeyEvent.KEYCODE_HOME) {
            this.finish();
            return true;
        }
        //为什么用super呢？注意如果上边没处理,则还是要执行的.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view,
                                   int position, long id) {
        paths = control.getPathList();
        filePath = paths.get(position);
        control.setFilePath(filePath);
        file = new File(filePath);
        if (file.exists() && file.canRead()) {//如果文件存在且能读取
            // Deletion is left to Control, and the path is then re-read from it, as after a tap.
            control.deleteFile(file);
            filePath=control.getFilePath();
        } else {
            control.noPermission();
        }
        return true;//避免了出现长按事件结束后还要默认执行点击事件
    }
}
