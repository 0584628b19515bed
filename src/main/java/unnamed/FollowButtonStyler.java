/*
 * Styles a TextView as a follow button: picks the label, text and fill colours, a rounded
 * background, padding and an optional plus icon from a followed flag and a mutual flag. Both
 * public entry points run the same steps through the shared private helpers: label first, then
 * background and text style, then icon. bindFollow works from a relation object and also sets
 * visibility. bindFollowState takes the flags directly and uses a different palette for the
 * unfollowed state.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.Utils;
import com.vallenix.android.moment.homepage.follow.UserRelationRet;

public class FollowButtonStyler {

    /**
     * Binds the relation as it currently stands, without flipping the follow flag.
     */
    public static void bindFollow(TextView textView, UserRelationRet userRelation) {
        bindFollow(textView, userRelation, false);
    }

    public static void bindFollow(TextView textView, UserRelationRet userRelation, boolean clicked) {
        // The button is hidden on the signed-in user's own entry; INVISIBLE keeps its layout
        // space, so neighbouring views do not shift.
        if (userRelation.getTargetId() == UserManager2.getInstance().getUserId()) {
            textView.setVisibility(View.INVISIBLE);
        } else {
            textView.setVisibility(View.VISIBLE);
        }

        boolean following = userRelation.isFollow();
        // When clicked is true the shown state is the opposite of the stored one, e.g. isFollow
        // false with clicked true renders as followed.
        if (clicked) {
            following = !following;
        }
        // The fan flag is passed as the mutual flag, so a followed user who also follows back is
        // labelled as mutual.
        applyState(textView, following, userRelation.isFan());
    }

    private static void applyState(TextView textView, boolean isFollowed, boolean isMutualFollow) {
        setLabel(textView, isFollowed, isMutualFollow);

        int textColor = Utils.getApp().getResources().getColor(
                isFollowed ? R.color.moment_follow : R.color.moment_unfollow);
        int backgroundColor = Utils.getApp().getResources().getColor(
                isFollowed ? R.color.moment_follow_bg : R.color.moment_unfollow_bg);

        applyBackground(textView, textColor, backgroundColor);
        applyFollowIcon(textView, isFollowed, textColor);
    }

    /**
     * There are three labels: followed and mutual, followed only, or not followed; the mutual flag
     * is ignored when not followed.
     */
    private static void setLabel(TextView textView, boolean isFollowed, boolean isMutualFollow) {
        if (isFollowed) {
            if (isMutualFollow) {
                textView.setText(R.string.moment_mutual_follow);
            } else {
                textView.setText(R.string.moment_has_follow);
            }
        } else {
            textView.setText(textView.getResources().getString(R.string.moment_follow));
        }
    }

    private static void applyBackground(TextView textView, int textColor, int backgroundColor) {
        // A fresh drawable is built on each call, so buttons share no background state.
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.RECTANGLE);
        // Eight radii, an x and y pair for each of the four corners, all 20dp, giving a pill
        // shape.
        background.setCornerRadii(new float[]{
                SizeUtils.dp2px(20), SizeUtils.dp2px(20), 
                SizeUtils.dp2px(20), SizeUtils.dp2px(20), 
                SizeUtils.dp2px(20), SizeUtils.dp2px(20), 
                SizeUtils.dp2px(20), SizeUtils.dp2px(20)});
        background.setColor(backgroundColor);
        // The 1px stroke uses the fill colour, so no separate border shows.
        background.setStroke(1, backgroundColor);

    
        textView.setBackground(background);
        applyTextStyle(textView, textColor, background);
    }

    /**
     * Padding is 15dp left and right and 7dp top and bottom.
     */
    private static void applyTextStyle(TextView textView, int textColor, Drawable background) {
        textView.setTextColor(textColor);
        textView.setBackground(background);
        textView.setPadding(SizeUtils.dp2px(15), SizeUtils.dp2px(7), SizeUtils.dp2px(15), SizeUtils.dp2px(7));
    }

    /**
     * Leaves visibility unchanged; when not followed it shows white text on the unfollow colour
     * instead of the unfollow pair that bindFollow uses.
     */
    public static void bindFollowState(TextView followBtn, boolean isFollowed, boolean isMutualFollow) {
        setLabel(followBtn, isFollowed, isMutualFollow);
        
        int textColor = Utils.getApp().getResources().getColor(
                isFollowed ? R.color.moment_follow : R.color.fb_white);
        int backgroundColor = Utils.getApp().getResources().getColor(
                isFollowed ? R.color.moment_follow_bg : R.color.moment_unfollow);

        applyBackground(followBtn, textColor, backgroundColor);
        applyFollowIcon(followBtn, isFollowed, textColor);
    }

    /**
     * Followed buttons lose any compound drawable; unfollowed ones get the add icon on the left,
     * tinted to match the text.
     */
    private static void applyFollowIcon(TextView textView, boolean isFollowed, int textColor) {
        if (isFollowed) {
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            Drawable resource = textView.getResources().getDrawable(R.drawable.moment_follow_add);
            // Wrapping lets setTint take effect on older platform versions too.
            resource = DrawableCompat.wrap(resource);
            DrawableCompat.setTint(resource, textColor);
            textView.setCompoundDrawablesWithIntrinsicBounds(resource, null, null, null);
        }
    }
}
