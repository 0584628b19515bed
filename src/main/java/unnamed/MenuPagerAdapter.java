/*
 * Pages a card's cover menu items four per page for a ViewPager, filling each slot with an icon,
 * name, click handler and hint. The menu list, user report and jam status are read once in the
 * constructor, so a changed card needs a new adapter. Report items show the floored forecast
 * score, jam items show a start badge when the status is 1, and a vip item asks the member-state
 * cache whether to show a draw badge. Each page is tagged with its index so the header presenter
 * can find the shown page.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallenix.android.module.home.api.MenuListApi;
import com.vallenix.android.module.home.tiku.Card;
import com.vallenix.android.module.home.ui.TiHomeMenuView;
import com.vallenix.android.module.vip.data.UserMemberState;
import com.vallenix.android.uni.data.protal.SimpleUserReport;

import java.util.List;

class MenuPagerAdapter extends PagerAdapter {

    /**
     * Slot ids in page order; createPage fills slot i of a page with item pageIndex * 4 + i.
     */
    private static final int itemViewIds[] = new int[]{
            R.id.menuItem1, R.id.menuItem2, R.id.menuItem3, R.id.menuItem4};

    private final List<MenuListApi.MenuItem> menuItems;
    private final HomeCardListener listener;
    private final Card card;
    private final SimpleUserReport userReport;
    private final int mkdsStatus;

    MenuPagerAdapter(Card card, HomeCardListener listener) {
        this.card = card;
        this.listener = listener;
        // card.menuInfo must be non-null; bindMenu builds this adapter only after checking it and
        // its cover list.
        menuItems = card.menuInfo.cover;
        userReport = card.userReport;
        mkdsStatus = card.mkdsStatus;
    }

    @Override
    public int getCount() {
        // The ceiling of size / 4: 0 items give 0 pages, 4 give 1, and 5 give 2.
        return (menuItems.size() + 3) / 4;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // Pages are their own keys, because instantiateItem returns the page view itself.
        return o == view;
    }

    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View pageView = createPage(LayoutInflater.from(container.getContext()), container, position);
        container.addView(pageView);
        return pageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        if (object instanceof View) {
            container.removeView((View) object);
        }
    }

    private View createPage(LayoutInflater inflater, ViewGroup container, final int pageIndex) {
        View menuPageView = inflater.inflate(R.layout.tab_home_menu_page_4, container, false);

        // 一页4个item
        for (int i = 0; i < 4; i++) {
            View itemView = menuPageView.findViewById(itemViewIds[i]);
            final int itemIndex = pageIndex * 4 + i;
            // Slots past the last item become INVISIBLE rather than GONE, so the items left keep
            // their places. With 6 items, page 1 fills only slots 0 and 1.
            if (itemIndex >= menuItems.size()) {
                // 这页只绘制部分item
                itemView.setVisibility(View.INVISIBLE);
                itemView.setOnClickListener(null);
                continue;
            }

            itemView.setVisibility(View.VISIBLE);
            final MenuListApi.MenuItem menuItem = menuItems.get(itemIndex);
            ImageView icon = (ImageView) itemView.findViewById(R.id.icon);
            // Types missing from the icon map fall back to the default icon.
            icon.setImageResource(TiHomeMenuView.menuIconMap.containsKey(menuItem.type)
                    ? TiHomeMenuView.menuIconMap.get(menuItem.type) : R.drawable
                    .tab_home_menu_default_icon);
            ((TextView) itemView.findViewById(R.id.name)).setText(menuItem.name);
            itemView.setOnClickListener(v -> listener.onMenuItemClick(menuItem, card));

            TextView menuHint = (TextView) itemView.findViewById(R.id.menuHint);
            if (TextUtils.equals("u_report", menuItem.type)) {
                if (userReport != null && userReport.hasForecastScore()) {
                    // The score is floored, so 87.9 shows as 87, and the icon switches to the
                    // score version.
                    int forecastScore = (int) Math.floor(userReport.getForecastScore());
                    menuHint.setText(String.valueOf(forecastScore));
                    icon.setImageResource(R.drawable.tab_home_menu_u_report_score_icon);

                } else {
                    icon.setImageResource(R.drawable.tab_home_menu_u_report_icon);
                    menuHint.setText(null);
                }
            } else {
                menuHint.setText(null);
            }
            // Only jam items touch the start badge; other types leave it as the layout inflated
            // it.
            if (TextUtils.equals("jam", menuItem.type)) {
                if (mkdsStatus == 1) {
                    itemView.findViewById(R.id.status_start).setVisibility(View.VISIBLE);
                } else {
                    itemView.findViewById(R.id.status_start).setVisibility(View.GONE);
                }
            }
            // The tag is set before bindVipEntry so that the refresh callback can check that the
            // view still shows a vip item.
            itemView.setTag(menuItem.type);
            if (TextUtils.equals(menuItem.type, "vip")) {
                bindVipEntry(card, itemView);
            } else {
                itemView.findViewById(R.id.iv_vip_draw).setVisibility(View.GONE);
            }
        }

        // HomeCardHeaderPresenter finds the current page by this tag.
        menuPageView.setTag("menuItemView" + pageIndex);
        return menuPageView;
    }

    private void bindVipEntry(Card card, View itemView) {
        // The badge is decided in the refresh callback. It shows only when a state exists for the
        // course set's subject code and the user can draw but has not drawn yet.
        MemberStateCache.getInstance().refresh(() -> {
            int subjectCode = SubjectUtils.getSubjectCode(card.getCourseSetPrefix());
            UserMemberState userMemberState = MemberStateCache.getInstance().getUserState(subjectCode);
            boolean vipDrawVisible = userMemberState != null && !userMemberState.isHasDraw() && userMemberState.isCanDraw();
            setVipDrawVisible(itemView, vipDrawVisible);
        }, false);
    }

    private boolean setVipDrawVisible(View itemView, boolean visible) {
        final Object tag = itemView.getTag();
        // The badge changes only while the tag is still vip. String.valueOf turns a null tag into
        // the text null, which never matches.
        if (TextUtils.equals("vip", String.valueOf(tag))) {
            if (visible) {
                itemView.findViewById(R.id.iv_vip_draw).setVisibility(View.VISIBLE);
            } else {
                itemView.findViewById(R.id.iv_vip_draw).setVisibility(View.GONE);
            }
        }
        return false;
    }
}
