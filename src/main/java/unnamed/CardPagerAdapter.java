package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.vallenix.android.module.home.tiku.Card;
import com.vallenix.android.module.home.tiku.HomeCardFragment;

import java.util.List;

/**
 * One HomeCardFragment page per card, titled by the card. The card goes to the page as a Parcelable
 * argument keyed by Card's class name. A state adapter, so a new adapter with new cards builds new
 * pages instead of re-attaching the old ones.
 */
public class CardPagerAdapter extends FragmentStatePagerAdapter {
    private final List<Card> cards;
    private final SparseArray<Fragment> fragments = new SparseArray<>();

    public CardPagerAdapter(Context context, FragmentManager fragmentManager, List<Card> cards) {
        super(fragmentManager);
        this.cards = cards;
    }

    /**
     * Returns null for a position outside the cards, e.g. with no cards at all.
     */
    public Card getCard(int position) {
        return position >= 0 && position < cards.size() ? cards.get(position) : null;
    }

    /**
     * The page built for this position, or null while it is not instantiated.
     */
    public Fragment getFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        HomeCardFragment fragment = new HomeCardFragment();
        Bundle args = new Bundle();
        args.putParcelable(Card.class.getName(), cards.get(position));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        fragments.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return cards.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return cards.get(position).genCardTitle();
    }
}
