/*
 * Draws the indent and expand/collapse marker at the start of a tree row: a level image, an arrow
 * and a connecting line. The width is passed to the level image as its drawable level, so what it
 * changes depends on the drawable resource. update sets all three and remembers the expanded and
 * has-children flags, so applyTheme can reapply the same icon through the theme plugin after a
 * theme change.
 */
package com.vallenix.android.uni.ui.treeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.vallenix.android.common.ui.container.FbRelativeLayout;
import com.live.puzzle.R;

import unnamed.ThemeAware;

public class TreeLevelIndicator extends FbRelativeLayout implements ThemeAware {
  private ImageView levelImage;
  private View arrowView;
  private View lineView;
  private boolean expanded = false;
  private boolean hasChildren = false;

  public TreeLevelIndicator(Context context) {
    super(context);
  }

  public TreeLevelIndicator(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public TreeLevelIndicator(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
    // Inflates the row layout into this view and keeps its children; update and applyTheme use
    // these references, so they must not run before this.
    inflater.inflate(R.layout.view_tree_level_indicator, this);
    levelImage = (ImageView) findViewById(R.id.tree_view_level_image);
    arrowView = findViewById(R.id.tree_view_arrow);
    lineView = findViewById(R.id.tree_view_line);
  }

  public void update(int width, boolean expanded, boolean hasChildren, boolean arrow, boolean paddingLine) {
    this.expanded=expanded;
    this.hasChildren=hasChildren;
    // INVISIBLE rather than GONE keeps the arrow and line taking up space, so indents stay aligned
    // across rows.
    arrowView.setVisibility(arrow ? View.VISIBLE : View.INVISIBLE);
    lineView.setVisibility(paddingLine ? View.VISIBLE : View.INVISIBLE);
    levelImage.setImageLevel(width);
    getThemePlugin().applyImage(levelImage, resolveIconRes(expanded, hasChildren));
  }
  
  private int resolveIconRes(boolean expanded, boolean hasChildren) {
      // Collapsed rows always get the expand icon; expanded rows get the minus icon when they have
      // children and the no-child icon when they don't.
      return !expanded ? R.drawable.zjtree_expand_bg : hasChildren ? R.drawable.zjtree_expand_minus_bg : R.drawable.zjtree_item_notchild;	 
  }
  
  @Override
  public void applyTheme(){
	  super.applyTheme();
	  getThemePlugin().applyImage(levelImage,resolveIconRes(expanded,hasChildren));
  }

}
