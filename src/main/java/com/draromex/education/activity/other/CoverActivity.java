/*
 * Reads the asset folder listing once in onCreate and turns it into asset-relative paths. A quick
 * adapter binds those paths to image views through Glide, and a two-column grid shows them with an
 * extra gap above the first row. The click handler reads the path back from the adapter by
 * position, so the order of the asset listing is both the order on screen and the source of the
 * returned value.
 */
package com.draromex.education.activity.other;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.draromex.education.databinding.CoverActivityBinding;
import com.draromex.utillib.activity.BaseActivity;
import com.peltatra.caici.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import util.ScreenUtils;

/**
 * Shows the cover images bundled under draromex/cover in assets as a two-column grid. Tapping one
 * finishes with RESULT_OK and puts the chosen asset-relative path in the "cover" extra.
 */
public class CoverActivity extends BaseActivity {

    private CoverActivityBinding binding;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = CoverActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setSupportActionBar(binding.toolbar);
        binding.toolbar.setNavigationOnClickListener(this::onBackClick);


        List<String> list = new ArrayList<>();

        try {
            // AssetManager.list gives bare file names, so each one is joined back onto the folder
            // to form a full asset path.
            String[] names = getAssets().list("draromex" + File.separator + "cover");
            for (String name : names) {
                String imagePath = "draromex" + File.separator + "cover" + File.separator + name;
                list.add(imagePath);
            }
        } catch (IOException e) {
            // On failure the list stays as far as it got, so the grid may show no covers and
            // nothing can be picked.
            e.printStackTrace();
        }

        BaseQuickAdapter<String, BaseViewHolder> adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.cover_item, list) {
            @Override
            protected void convert(@NonNull BaseViewHolder holder, String item) {
                AppCompatImageView imageView = holder.getView(R.id.iv_cover);
                // The asset path is turned into an android_asset URI for Glide, and
                // skipMemoryCache keeps decoded covers out of Glide's in-memory cache.
                Glide.with(getContext())
                        .load("file:///android_asset/" + item)
                        .skipMemoryCache(true)
                        .into(imageView);
            }
        };
        adapter.setOnItemClickListener(this::onCoverClick);
        binding.rvImage.setAdapter(adapter);
        binding.rvImage.setLayoutManager(new GridLayoutManager(this, 2));

        // Converted to pixels once and captured by the decoration below, so every row uses the
        // same spacing.
        int padding = ScreenUtils.dp2px(this, 15);
        binding.rvImage.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Positions 0 and 1 form the first row of the two-column grid, so they get padding
                // above and below; later items only get bottom padding, giving an equal gap
                // between rows. For example, position 2 gets (0, 0, 0, padding).
                if (parent.getChildAdapterPosition(view) <= 1) {//上方两个
                    outRect.set(0, padding, 0, padding);
                } else {
                    outRect.set(0, 0, 0, padding);
                }
            }
        });
    }

    private void onBackClick(View v) {
        onBackPressed();
    }

    private void onCoverClick(BaseQuickAdapter adapter, View view, int position) {
        // The item is the asset-relative path built in onCreate, returned unchanged to the caller.
        String path = (String) adapter.getItem(position);

        Intent intent = new Intent();
        intent.putExtra("cover", path);
        setResult(RESULT_OK, intent);
        finish();
    }

}
