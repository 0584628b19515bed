package unnamed;

import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wraps a PagerAdapter for LoopViewPager: inner page 0 is a copy of the last real page and the
 * last inner page a copy of the first, so with 3 real pages the inner order is 2, 0, 1, 2, 0.
 */
public class LoopPagerAdapter extends PagerAdapter {

	private PagerAdapter realAdapter;
	private boolean boundaryCaching;
	/**
	 * Items of the first and last real page kept when destroyed, by real position, so the jump
	 * between a boundary copy and its real page reuses them.
	 */
	private SparseArray<Object> cachedItems = new SparseArray<Object>();

	public LoopPagerAdapter(PagerAdapter adapter) {
		this.realAdapter = adapter;
	}

	public void setBoundaryCaching(boolean boundaryCaching) {
		this.boundaryCaching = boundaryCaching;
	}

	public PagerAdapter getRealAdapter() {
		return realAdapter;
	}

	public int getRealCount() {
		return realAdapter.getCount();
	}

	public int toRealPosition(int position) {
		int realCount = getRealCount();
		if (realCount == 0) {
			return 0;
		}
		int realPosition = (position - 1) % realCount;
		if (realPosition < 0) {
			realPosition += realCount;
		}
		return realPosition;
	}

	public int toInnerPosition(int realPosition) {
		return realPosition + 1;
	}

	@Override
	public int getCount() {
		int realCount = getRealCount();
		return realCount == 0 ? 0 : realCount + 2;
	}

	@Override
	public void notifyDataSetChanged() {
		cachedItems.clear();
		super.notifyDataSetChanged();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		int realPosition = toRealPosition(position);
		if (boundaryCaching) {
			Object item = cachedItems.get(realPosition);
			if (item != null) {
				cachedItems.remove(realPosition);
				return item;
			}
		}
		return realAdapter.instantiateItem(container, realPosition);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		int realPosition = toRealPosition(position);
		if (boundaryCaching && (position == 1 || position == getRealCount())) {
			cachedItems.put(realPosition, object);
		} else {
			realAdapter.destroyItem(container, realPosition, object);
		}
	}

	@Override
	public void startUpdate(ViewGroup container) {
		realAdapter.startUpdate(container);
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		realAdapter.finishUpdate(container);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return realAdapter.isViewFromObject(view, object);
	}
}
