/*
 * Hosts ItemsFragment for the keypoint-items route and shows a description panel when asked.
 * onCreate titles the bar from the optional keypoint parameter. On a fresh start only, it adds the
 * fragment with a copy of the intent extras, so the fragment can inject the same path variables.
 * ItemsFragment calls showDescription for type-2 items: the first call inflates the description
 * stub, and later calls reuse the inflated container.
 */
package com.vallenix.android.jiakao.keypointitems;

import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.SizeUtils;
import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.router.annotation.PathVariable;
import com.vallenix.android.router.annotation.RequestParam;
import com.vallenix.android.router.annotation.Route;

import unnamed.R;

@Route("/jiakao/{tiCourseId}/keypoints/{keypointId}/items")
public class KeyPointItemsActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBar titleBar;

    @PathVariable
    private int tiCourseId;
    @PathVariable
    private int keypointId;
    @RequestParam
    private Keypoint keypoint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a keypoint parameter the bar shows a fixed fallback title.
        titleBar.setTitle(keypoint != null ? keypoint.getName() : "考试技巧");

        // On recreation the fragment manager restores the existing fragment, so adding one here as
        // well would stack a second copy.
        if (savedInstanceState == null) {
            ItemsFragment f = new ItemsFragment();
            Bundle args = new Bundle();
            // Copying all extras carries the route values tiCourseId and keypointId on to the
            // fragment's Router injection.
            args.putAll(getIntent().getExtras());
            f.setArguments(args);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.content_container, f, ItemsFragment.class.getName())
                    .commitAllowingStateLoss();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.jiakao_container_activity;
    }

    void showDescription(KeyPointItem item) {
        // The first call finds the stub and inflates it; after that the lookup no longer yields a
        // ViewStub, so the panel is fetched by desc_container.
        View descStub = findViewById(R.id.desc);
        View descView = descStub instanceof ViewStub ? ((ViewStub) descStub).inflate() :
                findViewById(R.id.desc_container);

        final View contentView = findViewById(android.R.id.content);
        contentView.setBackgroundColor(0xFFFCFCFC);

        if (descView.getLayoutParams() != null) {
            // Example: content 1800 px, title bar 150 px and 255 dp at density 3 (765 px) leave
            // 1800 − 150 − 765 = 885 px for the panel.
            descView.getLayoutParams().height = contentView.getHeight() - titleBar.getHeight() - SizeUtils.dp2px(255);
            // Setting the same params again makes the view take up the changed height.
            descView.setLayoutParams(descView.getLayoutParams());
        }

        TextView title = descView.findViewById(R.id.desc_title);
        TextView content = descView.findViewById(R.id.desc_content);

        // Lets long text scroll inside the fixed-height panel.
        content.setMovementMethod(new ScrollingMovementMethod());

        title.setText(item.getTitle());
        // The description is treated as HTML markup, not plain text.
        content.setText(Html.fromHtml(item.getDesc()));
        findViewById(R.id.content_container).setBackgroundResource(R.drawable.jiakao_light_container_bg);
    }
}
