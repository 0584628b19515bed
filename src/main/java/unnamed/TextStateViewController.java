/*
 * Load-state controller where one TextView serves as both the failed and the empty view. Its text
 * and top icon are rewritten for each state: the empty state shows no-content text with the
 * list-empty icon, and the failed state shows retry text with no icon.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.view.View;
import android.widget.TextView;

public class TextStateViewController extends LoadStateViewController {
  private int emptyIconRes = ResIds.Drawables.list_empty;
  private int failedIconRes = 0;

  public TextStateViewController(View contentView, View loadingView, View failedView) {
    // failedView is passed twice, so the empty and failed states share one view.
    super(contentView, loadingView, failedView, failedView);
  }

  @Override
  protected void showEmpty(View empty) {
    super.showEmpty(empty);
    setTextWithIcon(empty, "没有内容", emptyIconRes);
  }

  @Override
  protected void showFailed(View failed) {
    super.showFailed(failed);
    setTextWithIcon(failed, "加载失败，请点击重试", failedIconRes);
  }

  protected void setTextWithIcon(View view, String text, @DrawableRes int iconRes) {
    // For a view that is not a TextView, only the visibility change from the base class applies.
    if (!(view instanceof TextView)) {
      return;
    }
    TextView textView = (TextView) view;
    textView.setText(text);
    // A resource id of 0 means no icon.
    Drawable iconDrawable = (iconRes == 0) ? null : view.getResources().getDrawable(iconRes);
    Drawable[] drawables = textView.getCompoundDrawables();
    // Keeps the left, right and bottom drawables and replaces only the top one.
    textView.setCompoundDrawablesWithIntrinsicBounds(drawables[0], iconDrawable, drawables[2],
        drawables[3]);
  }
}
