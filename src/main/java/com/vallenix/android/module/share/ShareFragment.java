/*
 * Shows a bottom share sheet as a dialog: a row of platform slots and a cancel button slide in
 * with a constraint transition once the dialog is laid out, and slide out before dismissing. Each
 * slot's icon and label come from ShareHelper tables indexed by a share type. A tap builds a
 * dispatcher through createShareAction and starts the share with a listener from
 * createShareListener. That listener forwards every event to the ShareFacade listener first, then
 * updates the progress view, shows a toast or dismisses the dialog. Subclasses change the offered
 * platforms by overriding getShareTargets, and may override the three create methods.
 */
package com.vallenix.android.module.share;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.transition.AutoTransition;
import android.transition.Transition;
import android.transition.TransitionManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallenix.android.common.fragment.dialog.FbDialogFragment;

import unnamed.AppRuntime;
import unnamed.DialogSizeUtils;
import unnamed.R;
import unnamed.ShareFacade;
import unnamed.ShareDispatcher;
import unnamed.ShareHelper;
import unnamed.ShareListenerDelegate;

public class ShareFragment extends FbDialogFragment {

    /**
     * Parent of the slot views; populateItems reads its first five children by index.
     */
    @BindView(R.id.share_app_container)
    ViewGroup appContainerView;
    @BindView(R.id.share_cancel)
    View cancelButton;
    /**
     * Made visible by the listener's onErrorCode and hidden by its onStart, onException and
     * onStartShare.
     */
    @BindView(R.id.share_progress_view)
    View progressView;

    @Override
    protected Dialog innerCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getFbActivity(), R.style.ShareDialog);
        View view = LayoutInflater.from(getFbActivity()).inflate(R.layout.share_view, null);
        // Binding has to happen before populateItems and the listeners below touch the fields;
        // ShareFragment_ViewBinding assigns them.
        ButterKnife.bind(this, view);
        dialog.setContentView(view);
        dialog.setCancelable(true);

        final ConstraintLayout layout = (ConstraintLayout) view.findViewById(R.id.container);
        // Both the cancel button and a tap on the root view animate the panel out; the dialog is
        // dismissed only when that transition ends.
        cancelButton.setOnClickListener(v -> slideOut(layout));

        view.setOnClickListener(v -> slideOut(layout));

        populateItems(appContainerView, getShareTargets());

        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        DialogSizeUtils.sizeDialogToScreen(getActivity(), dialog, true);
        return dialog;
    }

    /**
     * 0, 1（微信）
     * 2, 3（QQ）
     * 4（微博）
     */
    protected int[] getShareTargets() {
        // The default list has one entry per type; populateItems uses at most the first five
        // entries.
        return new int[] {0, 1, 2, 3, 4};
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final ConstraintLayout layout = (ConstraintLayout) getDialog().findViewById(R.id.container);
        // Posting defers slideIn until the view has been laid out, so the transition has a
        // starting state to animate from.
        layout.post(() -> slideIn(layout));
    }

    /**
     * Hangs the app row from the bottom of bottom_line and the cancel button from the bottom of
     * the app row, replacing their bottom anchors. The transition that animateLayout starts with
     * isOut true dismisses the dialog when it ends.
     */
    private void slideOut(ConstraintLayout layout) {
        animateLayout(layout, true);
        ConstraintSet set = new ConstraintSet();
        set.clone(layout);
        set.clear(R.id.share_app_container, ConstraintSet.BOTTOM);
        set.connect(R.id.share_app_container, ConstraintSet.TOP, R.id.bottom_line, ConstraintSet.BOTTOM);
        set.clear(R.id.share_cancel, ConstraintSet.BOTTOM);
        set.connect(R.id.share_cancel, ConstraintSet.TOP, R.id.share_app_container, ConstraintSet.BOTTOM);
        set.applyTo(layout);
    }

    /**
     * Reverse of slideOut: pins the cancel button to the parent's bottom and the app row on top of
     * it. Each clear removes the opposite anchor first, otherwise the view would be held by both
     * top and bottom constraints.
     */
    private void slideIn(ConstraintLayout layout) {
        animateLayout(layout, false);
        ConstraintSet set = new ConstraintSet();
        set.clone(layout);
        set.clear(R.id.share_app_container, ConstraintSet.TOP);
        set.connect(R.id.share_app_container, ConstraintSet.BOTTOM, R.id.share_cancel, ConstraintSet.TOP);
        set.clear(R.id.share_cancel, ConstraintSet.TOP);
        set.connect(R.id.share_cancel, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
        set.applyTo(layout);
    }

    /**
     * Has to run before applyTo. beginDelayedTransition captures the current bounds and animates
     * the constraint change that follows over 150 ms; the exit accelerates and the entry
     * decelerates.
     */
    private void animateLayout(ConstraintLayout layout, boolean isOut) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            AutoTransition transition = new AutoTransition();
            transition.setDuration(150);
            transition.setInterpolator(isOut ? new AccelerateInterpolator() : new DecelerateInterpolator());
            if (isOut) {
                transition.addListener(new Transition.TransitionListener() {
                    @Override
                    public void onTransitionStart(Transition transition) {

                    }

                    @Override
                    public void onTransitionEnd(Transition transition) {
                        // Allowing state loss keeps the dismiss from throwing if the host's state
                        // was already saved by the time the transition ends.
                        ShareFragment.this.dismissAllowingStateLoss();
                    }

                    @Override
                    public void onTransitionCancel(Transition transition) {

                    }

                    @Override
                    public void onTransitionPause(Transition transition) {

                    }

                    @Override
                    public void onTransitionResume(Transition transition) {

                    }
                });
            }
            TransitionManager.beginDelayedTransition(layout, transition);
        }
    }

    /**
     * Fills exactly five slots by child index, and targets after the fifth are ignored. Slots
     * without a target become INVISIBLE, which keeps their space so the filled slots stay in
     * place. For {0, 1, 2}, slots three and four are hidden.
     */
    private void populateItems(ViewGroup group, int[] items) {
        for (int idx = 0; idx < 5; idx++) {
            View container = group.getChildAt(idx);
            if (idx >= items.length) {
                container.setVisibility(View.INVISIBLE);
            }
            else {
                setupShareItem(container, items[idx]);
            }
        }
    }

    private void setupShareItem(View container, int type) {
        // type indexes both ShareHelper tables, so every value returned by getShareTargets needs a
        // name and an icon entry.
        String name = ShareHelper.shareNames.get(type);
        int iconRes = ShareHelper.shareIcons.get(type);
        ImageView imageView = (ImageView) container.findViewById(R.id.share_app_icon);
        imageView.setImageResource(iconRes);
        TextView textView = (TextView) container.findViewById(R.id.share_app_name);
        textView.setText(name);

        // The dispatcher gets the SHARE_TAG argument when one is present, and otherwise the host
        // activity's class name.
        String shareTag = "";
        if (getArguments() != null && getArguments().containsKey("SHARE_TAG")) {
            shareTag = getArguments().getString("SHARE_TAG");
        }
        else {
            shareTag = getActivity().getClass().getName();
        }

        final String tag = shareTag;
        imageView.setOnClickListener(v -> {
            createShareAction(type).share(createShareListener(type), type, tag);
        });
        // Returning false leaves the event unconsumed, so the click listener above still fires;
        // only ACTION_DOWN starts the bounce.
        imageView.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                playClickAnimation(imageView);
            }
            return false;
        });
    }

    /**
     * Chains three scales through end callbacks: 1.0 to 1.2 over 300 ms, 1.2 to 0.8 over 150 ms,
     * then back to 1.0 over 150 ms, 600 ms in all.
     */
    private void playClickAnimation(ImageView imageView) {
        animateScale(imageView, 1.0f, 1.2f, 300, () -> {
            animateScale(imageView, 1.2f, 0.8f, 150, () -> {
                animateScale(imageView, 0.8f, 1.0f, 150, null);
            });
        });
    }

    /**
     * Scales both axes about the view's centre (pivot 0.5 of its own size) and runs endCallback,
     * when one is given, after the animation ends.
     */
    private void animateScale(View imageView, float from, float to, long duration, Runnable endCallback) {
        ScaleAnimation animation =
                new ScaleAnimation(from, to, from, to, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF,
                        0.5F);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (endCallback != null) {
                    endCallback.run();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        animation.setDuration(duration);
        imageView.startAnimation(animation);
    }

    protected ShareDispatcher createShareAction(int type) {
        return ShareHelper.createHandler(type, createShareParams(type));
    }

    protected ShareDispatcher.ShareInfoProvider createShareParams(int type) {
        // Needs arguments that hold a ShareInfo under its class name as the key; ShareHelper wraps
        // it for the chosen type.
        return ShareHelper.wrapShareInfo((ShareInfo) getArguments().getSerializable(ShareInfo.class.getName()), type);
    }

    protected ShareDispatcher.ShareListener createShareListener(int type) {
        // Each override calls super first, so the ShareFacade listener sees the event before this
        // dialog reacts to it.
        return new ShareListenerDelegate(ShareFacade.getListener()) {

            @Override
            public void onErrorCode(int error, String msg) {
                super.onErrorCode(error, msg);
                progressView.setVisibility(View.VISIBLE);
                progressView.bringToFront();
            }

            @Override
            public void onStart() {
                super.onStart();
                progressView.setVisibility(View.GONE);
                // The platform label is picked from the type using the grouping in
                // getShareTargets' comment; any other type keeps the generic label.
                String name = "应用";
                switch (type) {
                    case 0:
                    case 1:
                        name = "微信";
                        break;
                    case 2:
                    case 3:
                        name = "QQ";
                        break;
                    case 4:
                        name = "微博";
                        break;
                }
                Toast.makeText(resolveContext(), name + "未安装或版本太低", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onException(Throwable cause) {
                super.onException(cause);
                // post queues the toast and the visibility change on the view's UI thread.
                progressView.post(() -> {
                    Toast.makeText(resolveContext(), "分享失败", Toast.LENGTH_SHORT).show();
                    progressView.setVisibility(View.GONE);
                });
            }

            @Override
            public void onStartShare(final ShareInfo shareInfo) {
                super.onStartShare(shareInfo);
                // Hides the progress view and closes the sheet once the share hand-off begins,
                // queued on the UI thread through post.
                progressView.post(() -> {
                    progressView.setVisibility(View.GONE);
                    dismissAllowingStateLoss();
                });
            }

            @Override
            public void onSuccess(ShareInfo shareInfo) {
                super.onSuccess(shareInfo);
                Toast.makeText(resolveContext(), "分享成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(ShareInfo shareInfo) {
                super.onCancel(shareInfo);
                Toast.makeText(resolveContext(), "分享取消", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(ShareInfo shareInfo, Throwable cause) {
                super.onFailure(shareInfo, cause);
                Toast.makeText(resolveContext(), "分享失败", Toast.LENGTH_SHORT).show();
            }

            // Falls back to the application context once the fragment is detached and getActivity
            // returns null, so late callbacks can still show a toast.
            private Context resolveContext() {
                return getActivity() != null ? getActivity() : AppRuntime.getInstance().getApplication();
            }
        };
    }

}
