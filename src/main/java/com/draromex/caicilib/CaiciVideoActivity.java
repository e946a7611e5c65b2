/*
 * Lists the files in StorageHelper's folder, newest first, and hands a tapped one to another app
 * as a content URI. The list is rebuilt on every resume, so new recordings show up when returning
 * from a game.
 */
package com.draromex.caicilib;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.draromex.utillib.activity.BaseActivity;
import com.peltatra.caici.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import storage.StorageHelper;
import util.AppUtils;

/**
 * The recorded game videos, newest first; a tap plays one in the phone's video player.
 */
public class CaiciVideoActivity extends BaseActivity {
    /**
     * Backs both the adapter and the click handler, so a position indexes the same file in each.
     */
    private final List<File> files = new ArrayList<>();
    private VideoAdapter adapter;
    private TextView tvEmpty;

    public static void start(Context context) {
        context.startActivity(new Intent(context, CaiciVideoActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_video_activity);
        tvEmpty = findViewById(R.id.tv_empty);
        ListView listView = findViewById(R.id.lv_videos);
        adapter = new VideoAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> play(files.get(position)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadFiles();
    }

    /**
     * Only plain files are listed; if the folder cannot be read, the list stays empty.
     */
    private void loadFiles() {
        files.clear();
        File[] list = StorageHelper.getStorageDir(this).listFiles(File::isFile);
        if (list != null) {
            files.addAll(Arrays.asList(list));
        }
        // Sorts by descending modification time: with a at 100 and b at 200, Long.compare(200,
        // 100) = 1, so b comes first.
        Collections.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        adapter.notifyDataSetChanged();
        // The empty-state text shows only when no file was found.
        tvEmpty.setVisibility(files.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void play(File file) {
        try {
            // The authority is the package name plus ".fileprovider"; getUriForFile throws
            // IllegalArgumentException if the file is outside the provider's configured paths.
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "video/*");
            // Lets the player read the content URI without holding storage permission.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(intent);
        } catch (ActivityNotFoundException | IllegalArgumentException e) {
            showToast("无法播放该视频");
        }
    }

    private class VideoAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return files.size();
        }

        @Override
        public File getItem(int position) {
            return files.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the position as the id, since files have no stable id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses convertView when one is offered and inflates a row only when it is not.
            View view = convertView != null ? convertView
                    : getLayoutInflater().inflate(R.layout.game_video_item, parent, false);
            File file = getItem(position);
            ((TextView) view.findViewById(R.id.tv_name)).setText(file.getName());
            ((TextView) view.findViewById(R.id.tv_date)).setText(AppUtils.formatDate(file.lastModified(), "yyyy-MM-dd HH:mm:ss"));
            return view;
        }
    }
}
