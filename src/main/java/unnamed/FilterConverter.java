package unnamed;

import com.vallenix.android.uni.api.ListCategoriesApi;

public class FilterConverter {
    /**
     * The category id under which a filtered list is kept: 0 without a filter, else 1 + the filter's position.
     */
    public static int toCategoryId(ListCategoriesApi.Filter filter) {
        return filter == null ? 0 : filter.ordinal() + 1;
    }
}
