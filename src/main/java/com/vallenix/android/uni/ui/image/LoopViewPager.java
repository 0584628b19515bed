/*
 * Wraps the adapter it is given in a LoopPagerAdapter and hides that wrapper, so getAdapter,
 * getCurrentItem and setCurrentItem take and return real page indexes and translate them to and
 * from inner positions. A private listener takes the base pager's listener slot at construction.
 * It converts scroll and selection events to real indexes and forwards them to the one external
 * listener. When the pager rests on the first or last inner position, it jumps without animation
 * to the same real page, so scrolling can keep going around the loop.
 */
package com.vallenix.android.uni.ui.image;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.vallenix.android.uni.ui.FbViewPager;

import unnamed.LoopPagerAdapter;

public class LoopViewPager extends FbViewPager {

	/**
	 * Kept here as well, so that a value set before setAdapter still reaches each newly created
	 * loop adapter.
	 */
	private boolean boundaryCaching = false;

	/**
	 * helper function: calculate the previous position in a loop
	 * when total is 3, then 0,1,2 is a loop, and position before 0 is 2, position before 1 is 0
	 */
	public static int previousPosition(int position, int total) {
		// Only adds total once, so position must be at least 0 and total must be positive. Larger
		// positions fold back, e.g. 5 with total 3 gives 4 % 3 = 1.
		int previousPosition = position - 1;
		if (previousPosition < 0) {
			previousPosition += total;
		} else {
			previousPosition %= total;
		}
		return previousPosition;
	}

	private LoopPagerAdapter loopAdapter;

	public LoopViewPager(Context context) {
		super(context);
		init();
	}

	public LoopViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public void setBoundaryCaching(boolean boundaryCaching) {
		this.boundaryCaching = boundaryCaching;
		if (loopAdapter != null) {
			loopAdapter.setBoundaryCaching(boundaryCaching);
		}
	}

	@Override
	public void setAdapter(PagerAdapter adapter) {
		// A new wrapper is built on every call. Caching is copied into it before the base pager
		// sees it, and the last call lands on real page 0 without animation.
		loopAdapter = new LoopPagerAdapter(adapter);
		loopAdapter.setBoundaryCaching(boundaryCaching);
		super.setAdapter(loopAdapter);
		setCurrentItem(0, false);
	}

	@Override
	public PagerAdapter getAdapter() {
		return loopAdapter != null ? loopAdapter.getRealAdapter() : loopAdapter;
	}

	@Override
	public int getCurrentItem() {
		return loopAdapter != null ? loopAdapter.toRealPosition(super.getCurrentItem()) : 0;
	}

	@Override
	public void setCurrentItem(int item, boolean smoothScroll) {
		// Dereferences loopAdapter, so this throws until setAdapter has been called.
		super.setCurrentItem(loopAdapter.toInnerPosition(item), smoothScroll);
	}

	@Override
	public void setCurrentItem(int item) {
		if (getCurrentItem() != item) {
			setCurrentItem(item, true);
		}
	}

	ViewPager.OnPageChangeListener pageChangeListener;

	/**
	 * 内部监听，负责调整位置与真实位置
	 */
	private OnPageChangeListener internalPageListener = new OnPageChangeListener() {

		// Offset from the previous onPageScrolled. Step 2 needs two zero offsets in a row, so a
		// single zero seen while a drag passes the edge does not trigger the jump.
		private float lastOffset = -1;
		// 记录最近一次外部收到的onPageSelected位置。为了在setCurrentItem的时候，不产生外部收到不必要的回调。
		private float lastSelected = -1;

		@Override
		public void onPageSelected(int position) {
			position = loopAdapter.toRealPosition(position);

			// 如果步骤1和3没有好好处理的话，由于我们的posn是不连续的.
			// 第一个page对应的为0，中间为1,2,3,然后最后为4；如果把第一个和最后一个循环，就变成 4-0-1-2-3-4-0，
			// 从而产生了很多onPageSelected回调.
			if (lastSelected != position) {
				lastSelected = position;
				if (pageChangeListener != null) {
					pageChangeListener.onPageSelected(position);
				}
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			// 注意这个position是从beginItem-1，到EndItem
			if (loopAdapter != null) {

				// 步骤1: 转译posn为真实展示序号
				// 两个重点，一个是左右测 0->end和end->0的处理，另外一个是调用onPageSelected回调, 应尽可能为连续的。
				int realPosition = loopAdapter.toRealPosition(position);

				// 步骤2：处理停留在0和 lastest的情况，此时调整为PAGE中的0和lastest;
				// 注意上面步骤的处理
				if (positionOffset == 0 && lastOffset == 0
						&& (position == 0 || position == loopAdapter.getCount() - 1)) {
					// Re-enters the same real page without animation. Any onPageSelected this
					// fires carries the same real index, so the lastSelected check keeps it from
					// reaching the external listener again.
					setCurrentItem(realPosition, false);
				}
				position = realPosition;
			}
			lastOffset = positionOffset;

			if (pageChangeListener != null) {
				// 步骤3: 左右测 0->end和end->0的处理，主要是在边界时，offset特殊处理下.
				if (position != loopAdapter.getRealCount() - 1) {
					pageChangeListener.onPageScrolled(position, positionOffset,
							positionOffsetPixels);
				} else {
					// On the last real page the offset is hidden from the external listener: past
					// halfway it reports real page 0, otherwise the last page, both with zero
					// offset.
					if (positionOffset > .5) {
						pageChangeListener.onPageScrolled(0, 0, 0);
					} else {
						pageChangeListener.onPageScrolled(position, 0, 0);
					}
				}
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {

			// 不执行步骤1和3，因为onPageScrolled调用会连续执行过去。
			if (loopAdapter != null) {
				// Reads the inner position from the base pager, because this class's
				// getCurrentItem returns the real one.
				int position = LoopViewPager.super.getCurrentItem();
				int realPosition = loopAdapter.toRealPosition(position);

				// 处理停留在0和 lastest的情况，此时调整为PAGE中的0和lastest;
				if (state == SCROLL_STATE_IDLE
						&& (position == 0 || position == loopAdapter.getCount() - 1)) {
					setCurrentItem(realPosition, false);
				}
			}

			if (pageChangeListener != null) {
				pageChangeListener.onPageScrollStateChanged(state);
			}
		}
	};

	private void init() {
		// The overridden setOnPageChangeListener only stores the external listener, so callers
		// cannot displace this internal one.
		super.setOnPageChangeListener(internalPageListener);
	}

	/**
	 * set the page change listener
	 */
	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		// 这里不直接用setOnPageChangeListener注册回去，
		pageChangeListener = listener;
	}

}
