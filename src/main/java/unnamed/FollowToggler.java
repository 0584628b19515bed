/*
 * Flips a user's follow state through a FollowViewModel it owns and watches the model's state
 * LiveData for the outcome. On status 1, the passed user's isFollow flag is inverted if the result
 * carries that same object, and the callback gets true. On status 2, a short toast shows the
 * server message or a default text, and the callback gets false. A null user does nothing.
 */
package unnamed;

import android.arch.lifecycle.LifecycleOwner;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.vallenix.android.moment.homepage.follow.FollowViewModel;
import com.vallenix.android.moment.homepage.follow.UserRelationRet;

public class FollowToggler {
    private FollowViewModel viewModel = new FollowViewModel();

    public void toggleFollow(LifecycleOwner livecycleOwner, UserRelationRet user, ResultCallback<Boolean, Boolean> callback2) {
        if (user != null) {
            viewModel.getState(true).removeObservers(livecycleOwner);
            // The observer is registered before toggleFollow sends the request. Statuses other
            // than 1 and 2 fall through the switch and do nothing.
            viewModel.getState(false).observe(livecycleOwner, result -> {
                switch (result.getStatus()) {
                    case 1: {
                        // This is an identity comparison, so only the exact object held in the
                        // result is flipped, not an equal copy.
                        if (user == result.getData()) {
                            user.setIsFollow(!user.isFollow());
                        }
                        if (callback2 != null) {
                            callback2.call(true);
                        }
                        viewModel.getState(true).removeObservers(livecycleOwner);
                        break;
                    }
                    case 2: {
                        // An empty or null message falls back to the fixed default text.
                        ToastUtils.showShort(ObjectUtils.isEmpty(result.getMsg()) ? "关注失败" : result.getMsg());
                        if (callback2 != null) {
                            callback2.call(false);
                        }
                        viewModel.getState(true).removeObservers(livecycleOwner);
                        break;
                    }
                }
            });
            viewModel.toggleFollow(user);
        }
    }
}
