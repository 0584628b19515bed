/*
 * Static helpers for rendering feed posts. They play the like animation, decorate a post's text
 * with a leading tag image and a trailing clickable link, drop pinned posts from adapter data,
 * load avatars and log report reasons. The text helpers append to the caller's
 * SpannableStringBuilder and return that same builder, so calls can be chained.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.Utils;
import com.vallenix.android.common.data.BaseData;
import com.vallenix.android.moment.create.Post;
import com.vallenix.android.moment.homepage.post.UserInfoRet;

import java.util.Iterator;
import java.util.List;
import java.util.WeakHashMap;

public class MomentViewHelper {

    /**
     * Caches tag drawables by a text-plus-resource key. As a WeakHashMap, it can lose entries
     * after garbage collection, and the drawable is then loaded and bounded again.
     */
    private static final WeakHashMap<String, Drawable> drawableCache = new WeakHashMap<>();

    /**
     * Shows the animation view and swaps the text's left drawable to a placeholder while the
     * frames play. After 1000 ms it restores the like selector and hides the animation view. The
     * cast requires feed_like_anim to be an AnimationDrawable.
     */
    public static void playLikeAnimation(ImageView likeAnimImageView, TextView likeTextView) {
        likeAnimImageView.setVisibility(View.VISIBLE);
        // 播放点击动画
        AnimationDrawable anim = (AnimationDrawable) likeAnimImageView.getResources().getDrawable(R.drawable.feed_like_anim);
        likeAnimImageView.setImageDrawable(anim);
        anim.start();

        likeTextView.setCompoundDrawablesWithIntrinsicBounds(likeTextView.getResources().getDrawable(R.drawable.moment_like_place_holder), null, null, null);

        likeAnimImageView.postDelayed(() -> {
            likeTextView.setCompoundDrawablesWithIntrinsicBounds(likeTextView.getResources().getDrawable(R.drawable.feed_like_selector), null, null, null);
            likeAnimImageView.setVisibility(View.GONE);
        }, 1000);
    }

    /**
     * 添加置顶、精华或热门标识
     * @param post 帖子
     * @param builder 文本
     */
    public static SpannableStringBuilder appendTopTag(Post post, SpannableStringBuilder builder) {
        // showType 1, 2 and 3 pick a tag image and text; any other value leaves mText null and the
        // builder untouched.
        int mRes = 0;
        String mText = null;
        switch (post.getShowType()) {
            case 1:
                mRes = R.drawable.moment_top;
                mText = "置顶";
                break;
            case 2:
                mRes = R.drawable.moment_best;
                mText = "精华";
                break;
            case 3:
                mRes = R.drawable.moment_hot;
                mText = "热门";
                break;
        }
        if (!TextUtils.isEmpty(mText)) {
            // Example: showType 2 gives a key of 精华, a dash and the resource id, so each tag type
            // shares one cached drawable.
            String key = String.format("%s-%d", mText, mRes);
            Drawable drawable = drawableCache.get(key);
            if (drawable == null) {
                drawable = Utils.getApp().getResources().getDrawable(mRes);
                // Bounds are set once at intrinsic size, which a drawable needs before a span can
                // draw it.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                drawableCache.put(key, drawable);
            }

            // The image span runs from index 0 through this space; on an empty builder it covers
            // just that space. The trailing space separates the tag from text appended later.
            builder.append(" ");
            CenteredImageSpan imageSpan = new CenteredImageSpan(drawable);
            builder.setSpan(imageSpan, 0, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.append(" ");
        }
        return builder;
    }

    /**
     * 如果动态尾部有链接
     */
    public static SpannableStringBuilder appendTailLink(Post data, SpannableStringBuilder builder, String reportSubType) {
        int start;
        // Runs only when the post has tail info with non-empty text. Example: on "abc" a space
        // takes the length to 4, the icon space is spanned over [4,5), and the clickable span
        // starts at 5 and runs over a space plus the link text.
        if (data.getTailInfo() != null && !ObjectUtils.isEmpty(data.getTailInfo().getText())) {
            String mUrl = data.getTailInfo().getUrl();
            builder.append(" ");
            start = builder.length();
            builder.append(" ");
            Resources resources = Utils.getApp().getResources();
            Drawable drawable = resources.getDrawable(R.drawable.moment_link_icon);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            CenteredImageSpan imageSpan = new CenteredImageSpan(drawable);
            builder.setSpan(imageSpan, start, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            start = builder.length();
            builder.append(" ");
            builder.append(data.getTailInfo().getText());
            // The link is drawn in fb_blue without underline. A click opens the URL through
            // UrlHandler and then reports it with the given sub type.
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(resources.getColor(R.color.fb_blue));
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(View widget) {
                    UrlHandler.handle(widget.getContext(), mUrl);
                    ReportTracker.reportClick(mUrl, reportSubType);
                }
            };
            // INCLUSIVE_INCLUSIVE lets text appended at the end later join the clickable range.
            builder.setSpan(clickableSpan, start, builder.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return builder;
    }

    /**
     *  去掉置顶帖
     */
    public static void removeTopPosts(List<? extends BaseData> adapterData) {
        // Removes, in place, every Post whose showType is 1, the value appendTopTag shows as 置顶.
        // The list's iterator must support remove. Null or empty lists are left alone.
        if (!ObjectUtils.isEmpty(adapterData)) {
            Iterator<? extends BaseData> it = adapterData.iterator();
            while (it.hasNext()) {
                BaseData next = it.next();
                if (next instanceof Post && ((Post) next).getShowType() == 1) {
                    it.remove();
                }
            }
        }
    }

    public static void loadPostAvatar(Post data, ImageView imageView) {
        loadAvatar(data.getUserInfoRet(), imageView);
    }

    /**
     * A null userInfo loads a null URL, so the default avatar is shown; the same drawable serves
     * as placeholder and error image.
     */
    public static void loadAvatar(UserInfoRet userInfo, ImageView imageView) {
        GlideLoader.with(imageView).load(userInfo != null ? userInfo.getPortraitUrl() : null).apply(new ImageOptions()
                .placeholder(R.drawable.moment_avatar_default)
                .error(R.drawable.moment_avatar_default))
                .into(imageView);
    }

    public static void logReportState(int state) {
        // States 3 and 1 have their own reasons, and every other state, 0 included, is logged with
        // the generic report text. The reason goes out as the state attribute of event 30040112.
        String reason;
        if(state == 3){
            reason = "不想看到本条动态";
        }else if(state == 1){
            reason = "该信息与当前圈子无关";
        }else {
            reason = "举报";
        }
        Statistics2.onEventWithId(30040112L, "state", reason);
    }
}
