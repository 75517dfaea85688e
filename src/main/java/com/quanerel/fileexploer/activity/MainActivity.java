/*
 * Main browser for the folder at SECRET_PATH. It makes sure that folder exists and lists it
 * through Control. The user can open entries, go back up and delete entries by long press, and can
 * create subfolders or reach other screens from the two buttons. Control holds the path list and
 * the current path; this activity mirrors them in paths, filePath and file, and re-reads them from
 * Control after calls that act on them. While the list scrolls, the first visible row is saved per
 * folder path in the "listViewScroll" preferences, and it is restored after each Back.
 */
package com.quanerel.fileexploer.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.quanerel.fileexploer.R;
import com.quanerel.fileexploer.common.Control;
import com.quanerel.fileexploer.common.SecretFilePath;

import java.io.File;
import java.util.ArrayList;

public class MainActivity extends Activity implements View.OnClickListener,
        AdapterView.OnItemClickListener, AbsListView.OnScrollListener, AdapterView.OnItemLongClickListener {

    /**
     * Root of the browsable area. The Back logic compares filePath plus a separator against it,
     * and new folder names are appended to it directly, so both treat it as ending with a
     * separator.
     */
    private final static String SECRET_PATH = SecretFilePath.CachePath;
    private ArrayList<String> paths = null;
    private ImageButton btn_addEncrypt;
    private ImageButton btn_more;
    private ListView listView;
    /**
     * Current path as last seen here. It stays null until the first item click or long press, and
     * onScroll and onBackPressed use that null to tell that nothing has been opened yet.
     */
    private String filePath;
    private int selectPosition = 0;
    private Context context;
    private Control control;
    /**
     * File for the last clicked entry. It is also passed to Control.setPwd from the More menu, so
     * it is null there before any click.
     */
    private File file;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        btn_addEncrypt = findViewById(R.id.btn_addEncrypt);
        btn_more = findViewById(R.id.btn_more);
        btn_addEncrypt.setOnClickListener(this);
        btn_more.setOnClickListener(this);
        listView = findViewById(R.id.listviewSecret);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);
        listView.setOnItemLongClickListener(this);
        context = this;
        // Control gets the list view so that showFileDir can fill it. The folder is created before
        // the first showFileDir so the first listing has a directory to read.
        control = new Control(context, listView);
        File secretFile = new File(SECRET_PATH);
        if (!secretFile.exists()) {
            secretFile.mkdirs();
        }
        control.showFileDir(SECRET_PATH);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_addEncrypt:
                addEncryptFolder();
                break;
            case R.id.btn_more:
                // More menu: the dialog index in which follows the array order, with 0 opening
                // ShowActivity, 1 the gesture screen in update mode, 2 the text password flow and
                // 3 the banner screen.
                String query_file = getString(R.string.query_file);
                String update_ges_pwd = getString(R.string.update_ges_pwd);
                String update_pwd = getString(R.string.update_pwd);
                String show_ad = "展示广告";
                // setItems closes the dialog once an item is chosen, so each case runs with the
                // menu already gone.
                new AlertDialog.Builder(context)
                        .setTitle(R.string.please_select)
                        .setItems(
                                new String[]{query_file, update_ges_pwd,
                                        update_pwd, show_ad}, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case 0:
                                                Intent intent = new Intent(context, ShowActivity.class);
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                startActivity(intent);
                                                break;
                                            case 1:
                                                Intent gestureIntent = new Intent(
                                                        context, SetGesturesActivity.class);
                                                gestureIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                // Passes update=true, whereas the first-time path in
                                                // LoginActivity passes false.
                                                gestureIntent.putExtra("update", true);
                                                startActivity(gestureIntent);
                                                break;
                                            case 2:
                                                // Reads the saved text password from the
                                                // "passwordData" preferences, giving an empty string
                                                // when none is saved. A non-empty value must be
                                                // typed again before Control.setPwd is called, while
                                                // an empty one only asks for a yes before the same
                                                // call.
                                                final String oldPassword = getSharedPreferences(
                                                        "passwordData",
                                                        MODE_PRIVATE).getString("password", "");
                                                if (!oldPassword
                                                        .equals("")) {
                                                    final EditText passwordEdit = new EditText(
                                                            context);
                                                    new AlertDialog.Builder(context)
                                                            .setTitle(
                                                                    "　　"
                                                                            + getString(R.string.please_input_the_original_pwd))
                                                            .setView(passwordEdit)
                                                            .setPositiveButton(
                                                                    getString(R.string.confirm),
                                                                    new DialogInterface.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(
                                                                                DialogInterface dialog,
                                                                                int which) {

                                                                            String password = passwordEdit

                                                                                    .getText()
                                                                                    .toString();
                                                                            // Only an exact match reaches setPwd. Any other
                                                                            // input, including an empty field, skips setPwd and
                                                                            // shows the p_err_no_change toast.
                                                                            if (oldPassword.equals(password)) {
                                                                                // 原来设置过口令 只是这次提醒输入原密码保护隐私
                                                                                control.setPwd(
                                                                                        false,
                                                                                        file, filePath);
                                                                            } else {
                                                                                control.displayToast(getString(R.string.p_err_no_change));
                                                                            }
                                                                        }
                                                                    })
                                                            .setNegativeButton(
                                                                    getString(R.string.cancel),
                                                                    null).show();
                                            } else {
                                                // With no text password saved, the user confirms
                                                // with yes before setPwd is called; no just closes
                                                // the dialog.
                                                new AlertDialog.Builder(
                                                        context)

                                                        .setTitle(
                                                                getString(R.string.attention))

                                                        .setMessage(
                                                                getString(R.string.ask_set_pwd))

                                                        .setPositiveButton(
                                                                getString(R.string.yes),
                                                                new DialogInterface.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(
                                                                            DialogInterface dialog,
                                                                            int which) {


                                                                        control.setPwd(
                                                                                false,
                                                                                file,
                                                                                filePath);
                                                                    }
                                                                })

                                                        .setNegativeButton(
                                                                getString(R.string.no),
                                                                null)
                                                        .show();
                                            }

                                            break;
                                            //展示广告
                                            case 3:
                                                Intent adIntent = new Intent(context, BannerAdActivity.class);
                                                adIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                startActivity(adIntent);
                                            default:
                                                break;
                                        }
                                    }
                                }).setNegativeButton(getString(R.string.cancel), null)
                        .show();
            default:
                break;
        }
    }

    /**
     * Asks for a folder name, pre-filled with the new_foldre string, and creates it under
     * SECRET_PATH when confirmed. A new path is created with mkdirs and the list is refreshed,
     * with a toast only if mkdirs succeeds. A path that already exists instead opens an attention
     * dialog whose two buttons both just close it.
     */
    public void addEncryptFolder() {

        final EditText folderNameEdit = new EditText(context);
        folderNameEdit.setText(getString(R.string.new_foldre));
        folderNameEdit.requestFocus();
        new AlertDialog.Builder(context)

                .setTitle(getString(R.string.new_folder_name))

                .setView(folderNameEdit)

                .setPositiveButton(getString(R.string.confirm),
                        new DialogInterface.OnClickListener() {
                            // 新建加密文件夹
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                String folderName = folderNameEdit.getText()
                                        .toString();
                                // An empty name gives SECRET_PATH itself, which exists, so it
                                // lands in the else branch and gets the
                                // ask_cancel_new_folder_for_name message. A repeated name gets the
                                // _repeat message instead.
                                String folderNamePath = SECRET_PATH
                                        + folderName;
                                File newFolder = new File(folderNamePath);
                                if (!newFolder.exists()) {
                                    if (newFolder.mkdirs()) {
                                        control.displayToast(getString(R.string.new_folder_success));
                                    }
                                    // The list is refreshed even when mkdirs fails, and it still
                                    // shows SECRET_PATH.
                                    control.showFileDir(SECRET_PATH);
                                } else {
                                    String message;
                                    if (folderName.equals("")) {
                                        message = getString(R.string.ask_cancel_new_folder_for_name);
                                    } else {
                                        message = getString(R.string.ask_cancel_new_folder_for_name_repeat);
                                    }
                                    new AlertDialog.Builder(context)
                                            .setTitle(R.string.attention)
                                            .setMessage(
                                                    message)
                                            .setPositiveButton(
                                                    R.string.yes,
                                                    new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int id) {
                                                        }
                                                    })
                                            .setNegativeButton(R.string.no,
                                                    new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int id) {
                                                        }
                                                    }).show();
                                }
                            }
                        }).setNegativeButton(R.string.give_up,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).show();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Stores the first visible row under the current path as its key, and commit writes it
        // synchronously on every scroll callback. Nothing is saved until a click has set filePath,
        // and filePath is refreshed from Control first so the key is Control's current path.
        selectPosition = firstVisibleItem;
        if (filePath != null) {
            filePath = control.getFilePath();
            SharedPreferences preferences = context.getSharedPreferences(
                    "listViewScroll", MODE_PRIVATE); // 依据参数存储
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt(filePath, selectPosition);
            editor.commit();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // position indexes Control's path list, so that list must match the rows that showFileDir
        // put in the list view. Readable directories are opened in place. Readable files go to
        // Control.fileHandle, after which filePath is re-read from Control. Anything missing or
        // unreadable gets Control.noPermission.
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

    /**
     * Moves up one level and leaves the activity once the root is reached. With SECRET_PATH "/s/"
     * and filePath "/s/a" (a folder), the parent "/s" is listed; from "/s", the check "/s" + "/"
     * equals SECRET_PATH, so the activity closes. When filePath is a file, it climbs two levels:
     * from "/s/a/b.txt" it lists "/s", while "/s/b.txt" has parent "/s", which matches the root
     * and closes the activity. A path that is neither a folder nor a file changes nothing.
     */
    @Override
    public void onBackPressed() {
        if (filePath != null) {
            filePath = control.getFilePath();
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
                    // filePath is null here when the file's parent has no parent of its own, and
                    // in that case the activity closes as well.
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
        // After any branch, the scroll row saved for the new filePath is restored, or row 0 when
        // none was saved.
        SharedPreferences preferences = context.getSharedPreferences(
                "listViewScroll", MODE_PRIVATE);
        selectPosition = preferences.getInt(filePath, 0);
        listView.setSelection(selectPosition);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id) {
        // A long press resolves the row as onItemClick does and passes readable entries to
        // Control.deleteFile, re-reading filePath afterward. Returning true consumes the press, so
        // no normal click follows.
        paths = control.getPathList();
        filePath = paths.get(position);
        control.setFilePath(filePath);
        file = new File(filePath);

        if (file.exists() && file.canRead()) {
            control.deleteFile(file);
            filePath = control.getFilePath();
        } else {
            control.noPermission();
        }
        return true;
    }


}
