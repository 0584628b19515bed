/*
 * Looks up pager fragments in the FragmentManager by a tag built from the pager's view id and a
 * position.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

public abstract class ViewPagerFragmentAdapter extends FragmentPagerAdapter {
	private final FragmentManager fragmentManager;
	public ViewPagerFragmentAdapter(FragmentManager fm) {
		super(fm);
		fragmentManager = fm;
	}
	
	public Fragment findFragment(ViewPager viewPager, int pos) {
		return fragmentManager.findFragmentByTag(makeFragmentTag(viewPager, pos));
	}
	
	public Fragment findCurrentFragment(ViewPager viewPager) {
		return findFragment(viewPager, viewPager.getCurrentItem());
	}
	
	/**
	 * For view id 7 and position 2 the tag is "android:switcher:7:2"; findFragment returns null
	 * when no fragment was added under it.
	 */
	public static String makeFragmentTag(ViewPager viewPager, int pos) {
		return "android:switcher:" + viewPager.getId() + ":" + pos;
	}
}
