package unnamed;

import android.view.View;

import com.vallenix.android.module.home.api.MenuListApi;
import com.vallenix.android.module.home.tiku.Card;

/**
 * Clicks on a home card: a menu entry, or the course header that opens the course selector.
 */
public interface HomeCardListener {
    void onMenuItemClick(MenuListApi.MenuItem item, Card card);

    void onCourseSelectClick(Card card, View view);
}
