/*
 * Drives a file browser list and the actions offered on each file. showFileDir lists a folder into
 * the ListView through MyAdapter, and in MainActivity also stores folder names in the "nameSet"
 * preferences. fileHandle offers open, rename, delete and, outside MainActivity, move, each routed
 * through nested AlertDialogs. Moving encrypts the file into a folder under
 * SecretFilePath.CachePath, picked from the stored names, then deletes the original; a password
 * kept in the "passwordData" preferences gates it. The filePath field is shared state: each action
 * records the path it touched, and showFileDir reads it to decide whether to refresh the stored
 * names.
 */
package com.quanerel.fileexploer.common;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.quanerel.fileexploer.R;
import com.quanerel.fileexploer.activity.SecretActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * @ClassName: Control
 * @Description: 控制类
 *
 */

public class Control {
    /**
     * Filesystem root: no navigation rows are added when this folder itself is listed, and the
     * first navigation row points here.
     */
    private static final String ROOT_PATH = "/";

    /**
     * Rebuilt on every showFileDir call; fileHandle notifies it, so showFileDir must have run at
     * least once before fileHandle or this is still null.
     */
    public MyAdapter adapter;

    /**
     * Paths from the latest showFileDir, in the same order as the adapter's names, including any
     * navigation rows at the front.
     */
    private ArrayList<String> pathList = null;

    /**
     * Also set after rename, delete and move to the affected path or its parent; showFileDir
     * compares it with CachePath.
     */
    private String filePath;// 记录当前打开的详情文件所在路径
    /**
     * Holds CachePath between moves (only the two-argument constructor sets it); the move dialog
     * appends one folder name and a separator, then restores it.
     */
    private String savePath = "";// 记录保存 移动的路径

    private Context context;

    public ArrayList<String> folderNameList = null;

    public ArrayList<String> folderPathList = null;

    /**
     * Set only by the two-argument constructor; showFileDir writes to it, so instances built
     * otherwise cannot list folders.
     */
    private ListView listView;

    /**
     * Row picked in the move dialog's single-choice list; read when that dialog is confirmed.
     */
    int index = 0;

    /**
     * Leaves context null, while dialogs, preferences and listing all go through context.
     */
    public Control() {
    }

    /**
     * The form showFileDir needs; it also seeds savePath with CachePath so moves land beneath that
     * folder.
     */
    public Control(Context context, ListView listView) {
        this.context = context;
        this.listView = listView;
        savePath = SecretFilePath.CachePath;

    }

    /**
     * No ListView here, so this instance must avoid showFileDir and the rename, delete and move
     * paths, which all call it.
     */
    public Control(Context context) {
        this.context = context;

    }

    // 查看指定路径下的文件夹
    @SuppressLint("NewApi")
    public void showFileDir(String path) {
        // Names and paths are kept as parallel lists handed to the adapter together; index i of
        // one always matches index i of the other.
        ArrayList<String> names = new ArrayList<String>();
        ArrayList<String> paths = new ArrayList<String>();
        File file = new File(path);
        // listFiles returns null for a path that is not a readable directory; the null check below
        // then yields an empty listing.
        File[] files = file.listFiles();


        // Folders come first, then files grouped by the type getMIMEType gives: video, audio,
        // image, text, then the rest, each group by name ignoring case. For example a folder z,
        // a.txt, B.mp3 and c.mp4 sort as z, c.mp4, B.mp3, a.txt.
        Comparator<File> cmp = new Comparator<File>()//排序规则
        {
            public int compare(File file1, File file2) {
                int t = -1;
                if (file1 != null && file2 != null) {
                    // 都是文件夹
                    if (file1.isDirectory() && file2.isDirectory()) {
                        t = file1.getName().compareToIgnoreCase(file2.getName());
                    }
                    // 第一个是文件夹
                    else if (file1.isDirectory() && !file2.isDirectory()) {
                        t = -1;
                    }
                    // 第二是文件夹
                    else if (file2.isDirectory() && !file1.isDirectory()) {
                        t = 1;
                    }
                    // 都是文件
                    else {
                        // 如果都是视频
                        String type1 = getMIMEType(file1);
                        String type2 = getMIMEType(file2);
                        if (type1.equals("video/*") && type2.equals("video/*")) {
                            t = file1.getName().compareToIgnoreCase(file2.getName());
                        } else if (type1.equals("video/*")
                                && !type2.equals("video/*")) {
                            t = -1;
                        } else if (type2.equals("video/*")
                                && !type1.equals("video/*")) {
                            t = 1;
                        } else {
                            // 如果都是音频
                            if (type1.equals("audio/*") && type2.equals("audio/*")) {
                                t = file1.getName().compareToIgnoreCase(file2.getName());
                            } else if (type1.equals("audio/*")
                                    && !type2.equals("audio/*")) {
                                t = -1;
                            } else if (type2.equals("audio/*")
                                    && !type1.equals("audio/*")) {
                                t = 1;
                            } else {
                                // 如果都是图片
                                if (type1.equals("image/*") && type2.equals("image/*")) {
                                    t = file1.getName().compareToIgnoreCase(file2.getName());
                                } else if (type1.equals("image/*")
                                        && !type2.equals("image/*")) {
                                    t = -1;
                                } else if (type2.equals("image/*")
                                        && !type1.equals("image/*")) {
                                    t = 1;
                                } else {
                                    // 如果都是文本
                                    if (type1.equals("text/*") && type2.equals("text/*")) {
                                        t = file1.getName().compareToIgnoreCase(file2.getName());
                                    } else if (type1.equals("text/*")
                                            && !type2.equals("text/*")) {
                                        t = -1;
                                    } else if (type2.equals("text/*")
                                            && !type1.equals("text/*")) {
                                        t = 1;
                                    } else {
                                        t = file1.getName().compareToIgnoreCase(file2.getName());
                                    }
                                }

                            }
                        }
                    }
                } else if (file1 != null) {
                    t = 1;
                }
                return t;
            }
        };
        // Derived from context.toString(), so the checks below depend on the context's class name.
        String activityName = getRunningActivityName();

        // Outside MainActivity and SecretActivity, and below the root, two rows go first: "@1"
        // paired with the root path and "@2" with the parent folder.
        if (!activityName.equals("MainActivity") && !activityName.equals("SecretActivity")
                && !ROOT_PATH.equals(path)) {
            names.add("@1");
            paths.add(ROOT_PATH);
            names.add("@2");
            paths.add(file.getParent());
        }
        // 将文件夹和文件添加到数组中
        ArrayList<File> fileList = new ArrayList<File>();
        if (files != null) {
            for (File f : files) {
                fileList.add(f);
            }
        }
        //排序
        Collections.sort(fileList, cmp);
        // When those two rows are present, sorted entries start at index 2 in both lists.
        for (File f : fileList) {
            names.add(f.getName());
            paths.add(f.getPath());
        }
        // Only MainActivity records folder names for the move chooser. With no file recorded yet,
        // the whole listing is saved. Otherwise it is saved only when filePath's parent, filePath
        // itself or its grandparent equals CachePath. These comparisons assume CachePath ends with
        // a separator.
        if (getRunningActivityName().equals("MainActivity")) {
            if (filePath == null) {
                addName(names);
            } else if (filePath != null) {
                File testFile = new File(filePath);
                if ((testFile.getParent() + File.separator).equals(SecretFilePath.CachePath)
                        || (filePath + "/").equals(SecretFilePath.CachePath)
                        || (testFile.getParentFile().getParent() + File.separator).equals(SecretFilePath.CachePath)) {
                    // An empty listing leaves the stored names as they were: the else branch
                    // writes back the value it just read.
                    if (names.size() != 0) {
                        addName(names);
                    } else {
                        SharedPreferences sp = context.getSharedPreferences("nameSet", Context.MODE_PRIVATE);
                        String s = sp.getString("folderNameList", "");
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putString("folderNameList", s);
                        editor.commit();
                    }
                }

            }
        }
        // pathList and the new adapter share the same paths list object.
        setPathList(paths);
        adapter = new MyAdapter(context, names, paths);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

    }

    /**
     * @param listName 要保存的文件夹名称列表
     * @Title: addName
     * @Description: 将文件夹名称列表保存到 SharedPreferences
     */
    public void addName(ArrayList<String> listName) {
        // While filePath is set, any name containing a dot stops the scan and keeps the stored
        // value unchanged. With filePath null every name is stored, dotted or not. Only a list
        // that gets past every name is stored, at the last index, as its toString without
        // brackets: [Photos, Music] becomes "Photos, Music", which fileHandle later splits on
        // commas and trims.
        if (listName.size() != 0) {
            for (int i = 0; i < listName.size(); i++) {
                if (listName.get(i).contains(".") && filePath != null) {
                    SharedPreferences sp = context.getSharedPreferences("nameSet", Context.MODE_PRIVATE);
                    String s = sp.getString("folderNameList", "");
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("folderNameList", s);
                    editor.commit();
                    break;
                } else {
                    if (i == listName.size() - 1) {
                        String str = listName.toString();
                        // substring(1) drops the opening bracket and lastIndexOf("]") the closing
                        // one.
                        str = str.substring(1, str.lastIndexOf("]"));
                        SharedPreferences sp = context.getSharedPreferences("nameSet",
                                Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putString("folderNameList", str);
                        editor.commit();
                    }

                }
            }
        }
    }

    /**
     * Returns the text between the last dot and the first @ of the context's toString, e.g.
     * "com.example.MainActivity@4f1a2b" gives "MainActivity"; this relies on toString keeping the
     * class-name@hash form.
     */
    private String getRunningActivityName() {
        String contextString = context.toString();
        return contextString.substring(contextString.lastIndexOf(".") + 1,
                contextString.indexOf("@"));
    }

    /**
     * @param file 要打开的文件
     * @param isDecrypt 是否需要先解密
     * @Title: openFile
     */
    public void openFile(final File file, final boolean isDecrypt) {
        Log.i("main", "===========打开文件" + file.getAbsolutePath());
        // Encrypted files are first decrypted into TemporaryPath under the same name, and the
        // viewer receives that copy. The MIME type comes from the name, so it matches the
        // original's.
        if (isDecrypt) {
            Log.i("main", "===加密的");
            EncryptFile eFile = new EncryptFile("abcdefgh");
            String filePath = file.getPath();
            String fileName = file.getName();
            // TemporaryPath is created on demand; desPath is joined by plain concatenation, so
            // TemporaryPath must end with a separator.
            File openFile = new File(SecretFilePath.TemporaryPath);
            if (!openFile.exists()) {
                openFile.mkdirs();
            }

            String desPath = SecretFilePath.TemporaryPath + fileName;
            try {
                eFile.decrypt(filePath, desPath);
                File decryptedFile = new File(desPath);
                Intent intent = new Intent();
                // NEW_TASK is required because context may not be an Activity, and Android rejects
                // startActivity from other contexts without it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(android.content.Intent.ACTION_VIEW);
                String type = getMIMEType(decryptedFile);
                intent.setDataAndType(Uri.fromFile(decryptedFile), type);
                Log.i("main", "打开的文件是----" + decryptedFile.getAbsolutePath() + ",,,,,现在的路径是---" + file.getPath());
                context.startActivity(intent);
                //记录打开的文件路径
                setFilePath(file.getPath());
            } catch (Exception e) {
                // startActivity throws when no app handles the type; the exception is only
                // printed, and filePath is then left unchanged.
                e.printStackTrace();
            }

        } else {
            Log.i("main", "===未加密的");
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(android.content.Intent.ACTION_VIEW);
            // Plain files are viewed in place, with no temporary copy.
            String type = getMIMEType(file);
            intent.setDataAndType(Uri.fromFile(file), type);
            context.startActivity(intent);
            //记录打开的文件路径
            setFilePath(file.getPath());
        }


    }

    /**
     * @param file
     * @return String 返回类型
     * @Title: getMIMEType
     * @Description: 根据文件名后缀获取要打开的文件类型
     */
    public String getMIMEType(File file) {

        String type = "*";
        String fName = file.getName();

        // Takes the text after the last dot, lowercased. With no dot, lastIndexOf gives -1, so the
        // whole name is used: "Song.MP3" gives "mp3", "README" gives "readme".
        String end = fName.substring(fName.lastIndexOf(".") + 1, fName.length()).toLowerCase();

        if (end.equals("mp3") || end.equals("m4a") || end.equals("wav")) {
            type = "audio";
        } else if (end.equals("mp4") || end.equals("3gp")) {
            type = "video";
        } else if (end.equals("jpg") || end.equals("png") || end.equals("jpeg") || end.equals("bmp")
                || end.equals("gif")) {
            type = "image";
        } else if (end.equals("txt")) {
            type = "text";
        } else if (end.equals("doc") || end.equals("docx")) {
            type = "application";
        } else {
            type = "*";
        }
        type = type + "/*";
        return type;

    }

    public void displayToast(String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();

    }

    /**
     * @param file 要处理的文件
     * @param isDecrypt 打开时是否需要先解密
     * @Title: fileHandle
     * @Description: 显示打开、重命名、删除、移动的操作菜单
     */
    public void fileHandle(final File file, final boolean isDecrypt) {
        //记录打开的文件
        setFilePath(file.getPath());
        // Positions follow the item array built below: 0 open, 1 rename, 2 delete, 3 move.
        // MainActivity's menu has only three items, so position 3 comes only from other
        // activities.
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

            @Override
            @SuppressLint("NewApi")
            public void onClick(DialogInterface dialog, int position) {
                if (position == 0) {
                    openFile(file, isDecrypt);
                } else if (position == 1) {
                    updateFileName(file);
                } else if (position == 2) {
                    deleteFile(file);
                } else if (position == 3) {
                    // Move targets are the folder names addName stored as one comma-separated
                    // string. An empty store splits into a single empty entry, which the confirm
                    // step rejects.
                    SharedPreferences sp = context.getSharedPreferences("nameSet", Context.MODE_PRIVATE);
                    final String show = sp.getString("folderNameList", "");
                    final String[] datas = show.split(",");
                    new AlertDialog.Builder(context).setTitle(R.string.please_select)
                            .setSingleChoiceItems(datas, 0, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    // Remembered in the field because the confirm button's
                                    // listener has no access to the chosen row.
                                    index = which;

                                }
                            })
                            .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(final DialogInterface dialog, int which) {

                                    // Entries are trimmed because addName's stored form puts a
                                    // space after each comma.
                                    if (datas[index].trim().equals("") || datas[index].trim() == null) {
                                        displayToast(context.getString(R.string.move_fail_for_null));
                                    } else {
                                        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                        builder.setTitle(context.getString(R.string.attention))
                                                .setMessage(context.getString(R.string.if_sure_move))
                                                .setPositiveButton(context.getString(R.string.yes), new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {

                                                        // With savePath at CachePath and the choice
                                                        // "Photos", this yields CachePath + "Photos/", the
                                                        // folder copyFile encrypts into.
                                                        savePath = savePath + datas[index].trim() + File.separator;
                                                        // Captured in a final local because savePath is
                                                        // reset below, before the password dialog's button
                                                        // can run.
                                                        final String path = savePath;
                                                        // With no stored password the user is asked to set
                                                        // one, and the move runs once it is saved; otherwise
                                                        // the entered password must match first.
                                                        if (isFirstTime()) {
                                                            new AlertDialog.Builder(context)
                                                                    .setTitle(context.getString(R.string.attention))
                                                                    .setMessage(context.getString(R.string.ask_set_pwd))
                                                                    .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {

                                                                        @Override
                                                                        public void onClick(DialogInterface dialog, int which) {

                                                                            setPwd(true, file, path);
                                                                        }
                                                                    })
                                                                    .setNegativeButton(R.string.cancel, null).show();
                                                        } else {
                                                            // savePath is passed by value here, so the reset
                                                            // below does not change this call's target.
                                                            inputPwd(file, savePath, position);
                                                        }
                                                        // Reset so the next move appends to CachePath
                                                        // instead of the previous folder.
                                                        savePath = SecretFilePath.CachePath;
                                                    }
                                                })
                                                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                    }
                                                })
                                                .show();

                                    }
                                }
                            })
                            .setNegativeButton(R.string.cancel, null).show();
                    // show() does not block, so this runs before any row is tapped; confirming
                    // therefore uses row 0 unless the user picks another.
                    index = 0;
                }
            }

        };
        String openFileStr = context.getString(R.string.open_file);
        String renameStr = context.getString(R.string.rename);
        String deleteFileStr = context.getString(R.string.delete_file);
        String moveStr = context.getString(R.string.move);

        String[] item = null;
        // Only MainActivity leaves out the move entry.
        if (getRunningActivityName().equals("MainActivity")) {
            item = new String[]{openFileStr, renameStr, deleteFileStr};
        } else {
            item = new String[]{openFileStr, renameStr, deleteFileStr, moveStr};
        }

        // The positive button is labelled cancel and only re-records the file's path.
        new AlertDialog.Builder(context).setTitle(R.string.please_select)
                .setItems(item, listener)
                .setPositiveButton(
                        R.string.cancel, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                setFilePath(file.getPath());
                            }
                        }

                ).show();
        // Needs adapter from an earlier showFileDir call.
        adapter.notifyDataSetChanged();
    }

    /****
     *
     * 检验是否是第一次设置密码
     * **/
    public boolean isFirstTime() {
        // An absent or empty stored password counts as not yet set.
        SharedPreferences sp = context.getSharedPreferences("passwordData", Context.MODE_PRIVATE);
        String pwd = sp.getString("password", "");
        if (pwd.equals("") || pwd == null) {
            return true;
        } else
            return false;

    }


    /****
     *
     * 设置密码
     * **/
    public void setPwd(final boolean moveAfterSet, final File file, final String path) {
        // Whatever is typed is stored as the password. An empty entry leaves isFirstTime true, so
        // the next move asks again.
        final EditText editpwd = new EditText(context);
        new AlertDialog.Builder(context).setTitle(R.string.please_set_pwd)
                .setView(editpwd)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String pwd = editpwd.getText().toString();
                        SharedPreferences sp = context.getSharedPreferences("passwordData", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putString("password", pwd);
                        editor.commit();
                        displayToast(context.getString(R.string.set_pwd_s));
                        // From the move flow the move runs right after saving, using the file and
                        // target path captured from the caller.
                        if (moveAfterSet) {
                            if (moveFile(file, path)) {
                                displayToast(context.getString(R.string.move_sucess));
                            }
                        }
                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).show();

    }


    /****
     *
     * 输入密码
     * **/
    public void inputPwd(final File file, final String savePath, final int position) {
        final EditText editpwd = new EditText(context);
        new AlertDialog.Builder(context).setTitle(R.string.please_input_pwd)
                .setView(editpwd)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String pwd = editpwd.getText().toString();
                        SharedPreferences sp = context.getSharedPreferences("passwordData", Context.MODE_PRIVATE);
                        // A missing password reads as "0", but the move flow calls this only when
                        // isFirstTime is false, so one is stored.
                        String password = sp.getString("password", "0");

                        // Plain string comparison with the stored text; only position 3, the move
                        // action, acts on the result.
                        if (pwd.equals(password)) {
                            if (position == 3) {
                                if (moveFile(file, savePath)) {
                                    displayToast(context.getString(R.string.move_sucess));
                                }

                            }
                        } else {
                            if (position == 3) {
                                displayToast(context.getString(R.string.move_fail));
                            }
                        }
                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).show();

    }

    /**
     * @param file 重命名文件
     * @Title: updateFileName
     */
    public void updateFileName(final File file) {
        // Inflates R.layout.rename_dialog, whose R.id.editText holds the new name.
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.rename_dialog, null);
        final EditText editText = view.findViewById(R.id.editText);
        editText.setText(file.getName());
        // Places the cursor before the extension: in "photo.jpg" the dot is at 5, so the cursor
        // sits after "photo"; a name without a dot puts it at the end.
        int dot = file.getName().lastIndexOf(".");
        editText.setSelection(dot >= 0 ? dot : file.getName().length());
        editText.requestFocus();

        DialogInterface.OnClickListener renameListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                String modifyName = editText.getText().toString();
                String fpath = file.getParentFile().getPath();

                // The typed name is joined to the parent folder, so the file stays in its current
                // folder.
                final File newFile = new File(fpath + "/" + modifyName);
                // A free target is renamed at once; on success the parent folder is re-listed and
                // filePath follows the new name.
                if (!newFile.exists()) {
                    if (file.renameTo(newFile)) {
                        showFileDir(fpath);

                        displayToast(context.getString(R.string.rename_sucess));
                        setFilePath(newFile.getPath());
                    } else {
                        displayToast(context.getString(R.string.rename_fail));
                    }
                } else {
                    // An existing target is accepted only when it is the unchanged current name,
                    // after a confirmation; any other clash is refused without touching either
                    // file.
                    if (modifyName.equals(file.getName())) {
                        new AlertDialog.Builder(context)
                                .setTitle(R.string.attention)
                                .setMessage(R.string.ask_cancel_new_folder_for_name_repeat)
                                .setPositiveButton(R.string.yes,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog,
                                                                int which) {
                                                if (file.renameTo(newFile)) {
                                                    showFileDir(fpath);

                                                    displayToast(context.getString(R.string.rename_sucess));
                                                    setFilePath(newFile.getPath());
                                                } else {
                                                    displayToast(context.getString(R.string.rename_fail));
                                                }

                                            }
                                        })
                                .setNegativeButton(R.string.no,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int which) {
                                                setFilePath(file.getPath());
                                            }
                                        })

                                .show();
                    } else {
                        displayToast(context.getString(R.string.rename_fail));
                    }
                }

            }

        };

        AlertDialog renameDialog = new AlertDialog.Builder(context).create();
        renameDialog.setTitle(context.getString(R.string.please_input_file_name));
        renameDialog.setView(view);
        renameDialog.setButton(context.getString(R.string.confirm), renameListener);
        renameDialog.setButton2(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancelling records the original path.
                setFilePath(file.getPath());
            }
        });
        renameDialog.show();
    }

    /**
     * @param deleteFile 删除文件
     * @Title: deleteFile
     */
    public void deleteFile(final File deleteFile) {

        // Nothing is deleted until the user confirms.
        new AlertDialog.Builder(context)
                .setTitle(R.string.attention)
                .setMessage(
                        context.getString(R.string.ask_sure_delete1) + "【"
                                + deleteFile.getName() + "】"
                                + context.getString(R.string.ask_sure_delete2))
                .setPositiveButton(R.string.yes,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // A regular file is deleted directly; on success its folder is
                                // re-listed and filePath moves to that folder.
                                if (deleteFile.isFile()) {
                                    if (deleteFile.delete()) {

                                        showFileDir(deleteFile.getParent());
                                        displayToast(context.getString(R.string.delete_sucess));
                                        filePath = deleteFile.getParent();
                                        setFilePath(filePath);
                                    } else {
                                        displayToast(context.getString(R.string.delete_fail));
                                    }
                                } else {

                                    if (deleteFile.isDirectory()) {
                                        File[] childFiles = deleteFile.listFiles();
                                        // An empty or unlistable folder is deleted and re-listed
                                        // without a toast, whether or not the delete succeeded.
                                        if (childFiles == null
                                                || childFiles.length == 0) {
                                            deleteFile.delete();
                                            filePath = deleteFile.getParent();
                                            setFilePath(filePath);
                                            showFileDir(deleteFile.getParent());
                                            return;
                                        }
                                        // Children go to SecretActivity.deleteDir first, because
                                        // File.delete fails on a folder that still has contents.
                                        for (int i = 0; i < childFiles.length; i++) {
                                            SecretActivity.deleteDir(childFiles[i]);
                                        }
                                        if (deleteFile.delete()) {

                                            showFileDir(deleteFile.getParent());
                                            displayToast(context.getString(R.string.delete_sucess));
                                            filePath = deleteFile.getParent();
                                            setFilePath(filePath);
                                        } else {
                                            displayToast(context.getString(R.string.delete_fail));
                                        }
                                    }

                                }

                            }
                        })
                .setNegativeButton(R.string.no,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // Declining records the path of the file that was offered for
                                // deletion.
                                setFilePath(deleteFile.getPath());
                            }
                        }).show();

    }


    /**
     * @param file 要被移动的文件
     * @param savePath 目标文件夹路径
     * @Title: moveFile
     * @Description: 加密复制到目标文件夹后删除原文件
     */
    public boolean moveFile(final File file, String savePath) {
        // Short-circuit evaluation deletes the original only after copyFile reports success; if
        // that delete fails the result is false while the encrypted copy remains.
        if (copyFile(file, savePath) && file.delete()) {
            // Re-lists the original's folder so the moved file drops out of view.
            showFileDir(file.getParent());
            filePath = file.getParent();
            setFilePath(filePath);
            return true;
        }
        return false;
    }

    /**
     * @param file 要复制的文件
     * @param savePath 目标文件夹路径
     * @Title: copyFile
     * @Description: 将文件加密后保存到目标文件夹
     */
    public boolean copyFile(File file, String savePath) {
        // Creates the target folder if needed. savePath must end with a separator, since the
        // destination is savePath plus the file name, e.g. CachePath + "Photos/" + "a.jpg".
        File packageFile = new File(savePath);
        if (!packageFile.exists()) {
            packageFile.mkdirs();
        }
        String filePath = file.getPath();
        String fileName = file.getName();
        String desFilePath = savePath + fileName;
        // Same key string as openFile's decryption, so moved files can be opened again.
        EncryptFile eFile = new EncryptFile("abcdefgh");

        try {
            // encrypt already returns false for its own errors; the catch covers anything else
            // thrown here.
            return eFile.encrypt(filePath, desFilePath);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public void noPermission() {
        Resources res = context.getResources();
        // A reminder dialog whose OK button only dismisses it.
        new AlertDialog.Builder(context).setTitle(R.string.remind)
                .setMessage(res.getString(R.string.no_permission))
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();
    }

    public ArrayList<String> getPathList() {
        return pathList;
    }

    /**
     * Stores the list object passed in, not a copy; showFileDir passes the one its adapter also
     * holds.
     */
    public void setPathList(ArrayList<String> pathList) {
        this.pathList = pathList;
    }

    public String getFilePath() {
        return filePath;
    }

    /**
     * Null is allowed and makes showFileDir in MainActivity save the whole listing.
     */
    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

}
