/*
 * Binds two parallel lists to rows. names gives the count, the item and the label, and the path at
 * the same position is checked on disk at every bind to choose the image. Rows are recycled
 * through convertView, so each bind must set both the image and the text.
 */
package com.quanerel.fileexploer.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanerel.fileexploer.R;

import java.io.File;
import java.util.ArrayList;

/**
 * 文件列表适配器：每行一个图标（文件夹或文件）和名称，"@1"、"@2" 两行显示为根目录和上一级。
 */
public class MyAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private ArrayList<String> names;
    private ArrayList<String> paths;

    /**
     * The lists are stored as given, so paths must have an entry for every position in names, or
     * getView throws.
     */
    public MyAdapter(Context context, ArrayList<String> names, ArrayList<String> paths) {
        this.context = context;
        this.names = names;
        this.paths = paths;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public Object getItem(int position) {
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.file, parent, false);
        }
        ImageView imageView = convertView.findViewById(R.id.imageView);
        TextView textView = convertView.findViewById(R.id.textView);
        String name = names.get(position);
        if (name.equals("@1")) {
            name = context.getString(R.string.root);
        } else if (name.equals("@2")) {
            name = context.getString(R.string.parent);
        }
        // File.isDirectory also returns false for a missing path, so such a row gets drawable f.
        boolean isFolder = new File(paths.get(position)).isDirectory();
        imageView.setImageResource(isFolder ? R.drawable.d : R.drawable.f);
        textView.setText(name);
        return convertView;
    }
}
