package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

/**
 * The tab library's fragment pager adapter for the download, lecture and video screens. The screens ask getItem for
 * the page shown (to toggle its edit mode), so a page the pager has made is handed back rather than a new one.
 */
public class ReusingFragmentPagerAdapter extends FragmentPagerItemAdapter {

    public ReusingFragmentPagerAdapter(FragmentManager fm, FragmentPagerItems pages) {
        super(fm, pages);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment page = getPage(position);
        return page != null ? page : super.getItem(position);
    }
}
