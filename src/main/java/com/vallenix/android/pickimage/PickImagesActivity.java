/*
 * Host activity of the image picker, routed at /moment/images/pick; it owns the selection its
 * fragments share through MediaImageLoader.Selection. It takes the initial images and a maximum
 * count as request parameters and starts AlbumsFragment. It keeps each selected item's mediaType
 * equal to its 1-based place in the list. returnResult hands the list back with RESULT_OK.
 */
package com.vallenix.android.pickimage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.blankj.utilcode.util.ObjectUtils;
import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.router.annotation.RequestParam;
import com.vallenix.android.router.annotation.Route;

import java.util.ArrayList;
import java.util.List;

import unnamed.ImageItem;
import unnamed.MediaImageLoader;

@Route("/moment/images/pick")
public class PickImagesActivity extends BaseActivity implements MediaImageLoader.Selection {

    @RequestParam
    private ArrayList<ImageItem> images;

    @RequestParam
    private int maxImagesCount;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing or non-positive maximum becomes 9. A missing list becomes empty, so later
        // calls never see null.
        maxImagesCount = maxImagesCount <= 0 ? 9 : maxImagesCount;
        if (images == null) {
            images = new ArrayList<>();
        }

        // Runs only on a fresh start; after recreation the fragment manager restores
        // AlbumsFragment itself, and adding it again would stack a duplicate.
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new AlbumsFragment(), AlbumsFragment.class.getName())
                    .commitAllowingStateLoss();
    }

    void returnResult() {
        Intent intent = new Intent();
        intent.putExtra(ImageItem.class.getName(), images);

        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    public void setSelectedItems(List<ImageItem> seletedItems) {
        // A non-empty list is copied into a new ArrayList, while null or empty clears the current
        // one; either way the items are renumbered 1..n.
        if (ObjectUtils.isNotEmpty(seletedItems)) {
            this.images = new ArrayList<>(seletedItems);
        } else {
            this.images.clear();
        }
        for (int i = 0; i < images.size(); i++) {
            images.get(i).setMediaType(i + 1);
        }
    }

    @Override
    public List<ImageItem> getSelectedItems() {
        return images;
    }

    @Override
    public void addItem(ImageItem item) {
        // Items already present are removed; absent ones are added only while below
        // maxImagesCount. Renumbering closes any gap: removing the 2nd of three turns the old 3rd
        // into 2.
        if (images.contains(item)) {
            images.remove(item);
        } else if (!isMultiSelect()){
            images.add(item);
        }
        for (int i = 0; i < images.size(); i++) {
            images.get(i).setMediaType(i + 1);
        }

    }

    @Override
    public ImageItem toggleItem(ImageItem item) {
        int postion = images.indexOf(item);
        return postion < 0 ? null : images.get(postion);
    }

    @Override
    public boolean isMultiSelect() {
        return images.size() >= maxImagesCount;
    }

}
