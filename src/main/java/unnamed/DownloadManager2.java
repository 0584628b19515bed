package unnamed;

import android.support.v4.app.FragmentManager;

import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

/**
 * The tab library's fragment pager adapter under the name the download screens use.
 */
public class DownloadManager2 extends FragmentPagerItemAdapter {

    public DownloadManager2(FragmentManager fm, FragmentPagerItems pages) {
        super(fm, pages);
    }
}
