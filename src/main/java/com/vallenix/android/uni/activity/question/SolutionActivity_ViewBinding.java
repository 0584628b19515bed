/*
 * Binds SolutionActivity's four title bar view fields from a root view by resource id, failing
 * when a view is missing or has the wrong type, and clears them again in unbind.
 */
package com.vallenix.android.uni.activity.question;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.vallenix.android.app.ui.titlebar.ActionBar;

import butterknife.internal.Utils;

public class SolutionActivity_ViewBinding<T extends SolutionActivity>
  implements Unbinder
{
  protected T target;

  @UiThread
  public SolutionActivity_ViewBinding(T paramT, View paramView)
  {
    this.target = paramT;
    paramT.solutionBar = Utils.findRequiredViewAsType(paramView, 2131820859, "field 'solutionBar'", ActionBar.class);
    paramT.barAnswerCardView = Utils.findRequiredViewAsType(paramView, 2131823374, "field 'barAnswerCardView'", ImageView.class);
    paramT.barfavoriteView = Utils.findRequiredViewAsType(paramView, 2131823380, "field 'barfavoriteView'", ImageView.class);
    paramT.barMoreView = Utils.findRequiredViewAsType(paramView, 2131823376, "field 'barMoreView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind()
  {
    T localTarget = this.target;
    // The target is dropped after the first unbind, so a second call throws.
    if (localTarget == null)
      throw new IllegalStateException("Bindings already cleared.");
    localTarget.solutionBar = null;
    localTarget.barAnswerCardView = null;
    localTarget.barfavoriteView = null;
    localTarget.barMoreView = null;
    this.target = null;
  }
}
