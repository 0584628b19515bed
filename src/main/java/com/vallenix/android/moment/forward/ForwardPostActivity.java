/*
 * Screen for forwarding a post, reached by the /moment/post/forward route, with the Post given as
 * a request parameter. onCreate binds a preview through ForwardViewHolder and wires a character
 * counter to the editor. When the post is itself a forward, it also seeds the editor with that
 * post's content and a prefix from addReplyPrefix. Tapping the title bar's right button calls
 * submitForward. That method checks the length, observes the ForwardPostViewModel state, builds a
 * ForwardPostRequest from the post and the editor blocks, and sends it. On success the new post
 * and the updated source post go back to the caller through setResult.
 */
package com.vallenix.android.moment.forward;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.moment.blockeditor.BlockEditText;
import com.vallenix.android.moment.create.Post;
import com.vallenix.android.router.annotation.RequestParam;
import com.vallenix.android.router.annotation.Route;

import java.util.List;
import java.util.Locale;

import unnamed.R;
import unnamed.PostActionHandlers;
import unnamed.PostContentHelper;
import unnamed.SegmentedText;
import unnamed.TextLengthWatcher;

@Route("/moment/post/forward")
public class ForwardPostActivity extends BaseActivity {
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.content)
    BlockEditText content;

    @RequestParam
    private Post post;

    /**
     * A plain instance owned by this activity object, recreated with it, so its state does not
     * outlive the activity.
     */
    private ForwardPostViewModel viewModel = new ForwardPostViewModel();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PostActionHandlers actionHandlers = new PostActionHandlers.Builder().fromActivity(this);

        ForwardViewHolder forwardViewHolder = new ForwardViewHolder(findViewById(R.id.forward_item));

        // post type 2 is a forward; show the original post in that case
        Post displayPost = post.getPostType() != 2 ? post : post.getOriginPost();
        forwardViewHolder.bind(displayPost, actionHandlers);

        titleBar.setListener(new TitleBar.DefaultTitleBarListener() {
            @Override
            public void onRightClick() {
                super.onRightClick();
                submitForward(viewModel);
            }
        });

        // Called with the limit and current length. Within the limit the counter reads, say,
        // 12/140. Over it, only the current count is colored fb_red, as in a red 145 followed by
        // /140.
        content.addTextChangedListener(new TextLengthWatcher(content, (max, current) -> {
            TextView textCount = (TextView)findViewById(R.id.text_count);
            if (current <= max) {
                textCount.setText(String.format(Locale.getDefault(), "%d/%d", current, max));
            } else {
                SpannableStringBuilder sb = new SpannableStringBuilder();
                sb.append(String.valueOf(current));
                sb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.fb_red)),
                        0, sb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                sb.append("/").append(String.valueOf(max));
                textCount.setText(sb);
            }
            return true;
        }));

        // A non-forward starts with an empty editor. For a forward, the cursor move is queued with
        // post so it runs after this setup finishes.
        if (post.getPostType() != 2) {
            content.setEngine(new SegmentedText());
        } else {
            SegmentedText text = PostContentHelper.buildContentList(post);
            text = PostContentHelper.addReplyPrefix(text, post);
            content.setEngine(text);
            content.post(() -> content.setSelection(0));
        }
    }

    private void submitForward(ForwardPostViewModel viewModel) {
        // Over 140 characters a toast is shown and nothing is sent; the counter above already
        // colors this case red.
        if (content.getText() != null && content.getText().length() > 140) {
            ToastUtils.showShort("帖子长度不能大于140");
            return;
        }

        // Clearing earlier observers first keeps repeated taps from stacking observers that would
        // each handle the same result, for example finishing or toasting twice.
        viewModel.getForwardState().removeObservers(this);
        viewModel.getForwardState().observe(this, result -> {
            switch (result.getStatus()) {
                case 0:
                    dialogManager.showLoadingDialog(this, "转发中...");
                    break;
                case 1:
                    dialogManager.dismissLoadingDialog();
                    ToastUtils.showShort("转发成功");
                    // The count is raised on the source post before it is put in the intent, so
                    // the caller gets the incremented value.
                    post.setForwardNum(post.getForwardNum() + 1);

                    Intent intent = new Intent();
                    // The data delivered with status 1 is the Post parsed from the server reply,
                    // stored under the Post class name.
                    intent.putExtra(Post.class.getName(), (Post)result.getData());
                    intent.putExtra("FORWARD_TARGET_POST", post);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                    break;
                case 2:
                    dialogManager.dismissLoadingDialog();
                    ToastUtils.showShort("转发失败");
                    break;
            }
        });

        ForwardPostRequest request = new ForwardPostRequest();
        request.setAddComment(((CheckBox)findViewById(R.id.add_comment)).isChecked());
        // Ids come from the post given to the screen, not from displayPost.
        request.updateWithPost(post);

        List<Post.ContentItem> blocks = PostContentHelper.flattenContent(content.getEngine());
        // An empty editor still sends one type-1 item with a fixed display string, so the content
        // list is not empty.
        if (TextUtils.isEmpty(content.getText())) {
            Post.ContentItem item = new Post.ContentItem();
            item.setType(1);
            item.setDisplay("转发");
            blocks.add(item);
        }

        request.setContent(blocks);

        viewModel.forward(request);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.moment_forward_post_activity;
    }
}
