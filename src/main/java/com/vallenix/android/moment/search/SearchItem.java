/*
 * A search result with exactly Favorite's fields and behavior, adding nothing.
 */
package com.vallenix.android.moment.search;

import com.vallenix.android.moment.homepage.favorite.Favorite;

public class SearchItem extends Favorite {

    SearchItem() {
    }
}
