/*
 * Lets the user write a post for a community and send it, with optional text, images, tags and a
 * link tail. If a community id comes in as a route parameter, the editor is built at once.
 * Otherwise the activity first loads the current community, asks the user to join if needed, and
 * only then builds the editor through initPostView. initPostView connects a CreatePostViewModel's
 * tag, result, error and progress streams to the tag selector, the loading dialog and the result
 * intent. The title bar's right button checks the input and calls publish. setupImageGrid rebuilds
 * the image grid at start and each time the picker or viewer, opened with request code 1987,
 * returns a list.
 */
package com.vallenix.android.moment.create;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.vallenix.android.app.ui.dialog.AlertDialog;
import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.common.ui.container.FbFlowLayout;
import com.vallenix.android.moment.list.CommunityInfo;
import com.vallenix.android.router.annotation.RequestParam;
import com.vallenix.android.router.annotation.Route;

import java.util.LinkedList;
import java.util.List;

import unnamed.R;
import unnamed.CommunityViewModel;
import unnamed.ImageGridAdapter;
import unnamed.ImageItem;
import unnamed.RouteRequest;
import unnamed.Router;
import unnamed.Statistics2;
import unnamed.TagSelector;

@Route("/moment/post/create")
public class CreatePostActivity extends BaseActivity {
    @BindView(R.id.images)
    RecyclerView imagesView;
    @BindView(R.id.labels)
    FbFlowLayout labelsView;
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.content)
    TextView content;
    /**
     * Filled from the route request. A value of 0 or below makes onCreate look up the community
     * instead. The publish handler uses initPostView's parameter, not this field.
     */
    @RequestParam
    private int communityId;
    /**
     * Image paths from the route; initPostView turns them into the first grid items.
     */
    @RequestParam
    private List<String> images;
    @RequestParam
    private String text;
    /**
     * A non-empty link lets a post go through with no text or images, and it switches the input
     * channel to 4.
     */
    @RequestParam
    private String link;
    @RequestParam
    private String linkText;

    /**
     * Replaced on every setupImageGrid call; publishing and tracking read images from the current
     * adapter.
     */
    private ImageGridAdapter imageAdapter;

    /**
     * Stays null until the tag list arrives; the publish handler then treats it as no tags
     * selected.
     */
    private TagSelector tagSelector;

    @Override
    protected int getLayoutId() {
        return R.layout.moment_create_post_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any positive id skips the membership check entirely.
        if (communityId > 0) {
            initPostView(communityId, text, images, link);
        } else {
            checkCommunityMembership();
        }
    }

    /**
     * Finds the community to post in. Its info observer builds the editor right away for a member,
     * or offers a join dialog; a join result then either builds the editor or closes the activity.
     */
    private void checkCommunityMembership() {
        CommunityViewModel communityViewModel = new CommunityViewModel();
        // Status 1 with CommunityInfo data builds the editor, status 1 without it and status 2
        // show the message and finish, and any other status is ignored.
        communityViewModel.getJoinResult().observe(this, result -> {
            switch (result.getStatus()) {
                case 1: {
                    if (result.getData() instanceof CommunityInfo) {
                        initPostView(((CommunityInfo) result.getData()).getId(), text, images, link);
                        // Removing the observers stops a later emission from building a second
                        // editor.
                        communityViewModel.getJoinResult().removeObservers(this);
                    } else {
                        ToastUtils.showShort(result.getMsg());
                        finish();
                    }
                    break;
                }
                case 2: {
                    ToastUtils.showShort(result.getMsg());
                    finish();
                    break;
                }
            }
        });
        communityViewModel.getCommunityInfo().observe(this, info -> {
            // Closes the loading dialog that is opened just before loadCommunityInfo.
            dialogManager.dismissLoadingDialog();
            if (info.isHasJoinCommunity()) {
                communityId = info.getId();
                initPostView(info.getId(), text, images, link);
            } else {
                // Cancelling finishes the activity, while joining hands the result to the join
                // observer above.
                new AlertDialog.Builder(this)
                        .setMessage("加入圈子才可以发帖哦\n是否加入圈子？")
                        .setNegativeTextRes(R.string.cancel)
                        .setPositiveText("加入")
                        .setManager(dialogManager)
                        .setListener(new AlertDialog.ButtonListener() {
                            @Override
                            public void onPositiveClick() {
                                communityViewModel.joinCommunity();
                            }

                            @Override
                            public void onNegativeClick() {
                                finish();
                            }
                        }).build().show();
            }
        });
        // Loading starts only after both observers are registered.
        dialogManager.showLoadingDialog(this, getString(R.string.loading));
        communityViewModel.loadCommunityInfo();
    }

    /**
     * Builds a new view model for the given community and hooks its streams to the UI. It also
     * sets the title bar handlers, fills in the default text and shows the first images.
     */
    private void initPostView(int communityId, String text, List<String> images, String link) {
        CreatePostViewModel createPostViewModel = new CreatePostViewModel(communityId);

        // getTags starts the tag request on first access, so the selector appears only once tags
        // arrive.
        createPostViewModel.getTags().observe(this, tags -> {
            tagSelector = new TagSelector(tags);
            tagSelector.render(labelsView);
        });
        // On success the created post goes back to the caller as a Serializable extra keyed by the
        // Post class name, with RESULT_OK.
        createPostViewModel.getPost().observe(this, post -> {
            dialogManager.dismissLoadingDialog();
            ToastUtils.showShort("发布成功");
            Intent intent = new Intent();
            intent.putExtra(Post.class.getName(), post);
            setResult(Activity.RESULT_OK, intent);
            finish();
        });
        createPostViewModel.getError().observe(this, throwable -> {
            dialogManager.dismissLoadingDialog();
            ToastUtils.showShort("发布失败");
        });
        // A null message closes the dialog; any other message replaces its text, for example once
        // per uploaded image.
        createPostViewModel.getProgress().observe(this, message -> {
            if (message == null) {
                dialogManager.dismissLoadingDialog();
            } else {
                dialogManager.showLoadingDialog(getActivity(), message);
            }
        });

        titleBar.setListener(new TitleBar.DefaultTitleBarListener() {
            @Override
            public void onRightClick() {
                super.onRightClick();
                List<Integer> tagIds = tagSelector == null
                        ? new LinkedList<Integer>() : tagSelector.getSelectedIds();
                // Four or more selected tags are rejected before any other check.
                if (tagIds.size() > 3) {
                    ToastUtils.showShort("最多选择三个标签");
                    return;
                }
                List<ImageItem> images = imageAdapter.getImages();
                // A post is rejected only when text, link and images are all empty, so a link
                // alone, for example, is accepted.
                if ((TextUtils.isEmpty(content.getText())
                        && TextUtils.isEmpty(link)
                        && ObjectUtils.isEmpty(images))) {
                    ToastUtils.showShort("帖子不能为空");
                    return;
                }
                PostRequest request = new PostRequest();
                request.setCommunityId(communityId);
                request.setContent(content.getText().toString());
                request.setTagIds(tagIds);
                // With a link the request gets channel 4 and a tail, which falls back to a default
                // label when linkText is empty; without one it gets channel 1.
                if (!TextUtils.isEmpty(link)) {
                    request.setInputChannel(4);
                    request.setPostTailInfo(TextUtils.isEmpty(linkText) ? "查看详情" : linkText, link);
                } else {
                    request.setInputChannel(1);
                }
                // publish runs asynchronously, so the dialog shown next is later updated by
                // progress messages and closed by the post or error observer.
                createPostViewModel.publish(request, images);
                dialogManager.showLoadingDialog(getActivity(), "正在发表");
                trackPost();
            }

            // Sends one event per selected tag name, then one event whose value lists which kinds
            // of content are present. For example, text and images with no tags give the first two
            // labels, each followed by a comma.
            private void trackPost() {
                // 打点：每个已选标签
                if (tagSelector != null) {
                    for (Tag t : tagSelector.getSelectedTags()) {
                        Statistics2.onEventWithId(30040403, "content", t.getName());
                    }
                }
                // 打点：发布内容的类型
                StringBuilder stringBuilder = new StringBuilder();
                if (!TextUtils.isEmpty(content.getText())) {
                    stringBuilder.append("文字,");
                }
                if (ObjectUtils.isNotEmpty(imageAdapter.getImages())) {
                    stringBuilder.append("图片,");
                }
                if (tagSelector != null && ObjectUtils.isNotEmpty(tagSelector.getSelectedTags())) {
                    stringBuilder.append("标签");
                }
                Statistics2.onEventWithId(30040402, "content", stringBuilder.toString());
            }

            // Logs the back click, then keeps the default back behaviour and its return value.
            @Override
            public boolean onBackClick() {
                // 打点：点击返回
                Statistics2.onEventWithId(30040404);
                return super.onBackClick();
            }
        });

        //指定默认显示的文字内容
        this.content.setText(text);

        // Each route path becomes an ImageItem, and an empty or null list gives an empty grid.
        List<ImageItem> imageItems = new LinkedList<>();
        if (ObjectUtils.isNotEmpty(images)) {
            for (int i = 0; i < images.size(); i++) {
                ImageItem imageItem = new ImageItem();
                imageItem.setPath(images.get(i));
                imageItem.setMediaType(i + 1);
                imageItems.add(imageItem);
            }
        }
        setupImageGrid(imageItems);
    }

    /**
     * Only request 1987 with non-null data is handled here, whatever the result code. An empty or
     * missing list leaves the current grid as it is.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1987 && data != null) {
            List<ImageItem> images = (List<ImageItem>) data.getSerializableExtra(ImageItem.class.getName());
            if (ObjectUtils.isNotEmpty(images)) {
                setupImageGrid(images);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Sets a vertical three-column grid and a new adapter over the given items, with null treated
     * as an empty list.
     */
    private void setupImageGrid(List<ImageItem> images) {
        if (images == null) {
            images = new LinkedList<>();
        }
        imagesView.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
        // The add button opens the picker with the current list. Tapping an image opens the viewer
        // at that index with a delete action. Both use 1987, so their results come back through
        // onActivityResult.
        imageAdapter = new ImageGridAdapter(images, (images1, index, addButton) -> {
            if (addButton) {
                RouteRequest request = (new RouteRequest.Builder())
                        .setUrl("/moment/images/pick")
                        .setRequestCode(1987)
                        .putParam("images", images1)
                        .build();
                Router.getInstance().open(this, request);
            } else {
                RouteRequest request = (new RouteRequest.Builder())
                        .setUrl("/moment/images/view")
                        .setRequestCode(1987)
                        .putParam("initIndex", index)
                        .putParam("images", images1)
                        .putParam("action", "delete")
                        .build();
                Router.getInstance().open(this, request);
            }
        }, 9);
        imagesView.setAdapter(imageAdapter);
    }
}
