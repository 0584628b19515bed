/*
 * Static expand and collapse hooks taking a card listener; both bodies are empty, so calls do
 * nothing.
 */
package unnamed;

import com.vallenix.android.ui.ExpandableCardView;

public abstract class CardExpandHooks {
    public static void expandCard(ExpandableCardView.ExpandListener listener) {
    }
    public static void collapseCard(ExpandableCardView.ExpandListener listener) {
    }
}
