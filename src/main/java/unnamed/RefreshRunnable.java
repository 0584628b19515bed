/*
 * Wraps a paging view model in a Runnable whose run asks the model to refresh, so a refresh can be
 * passed wherever a plain callback is accepted.
 */
package unnamed;

import com.vallenix.android.paging.BasePagingViewModel;

final class RefreshRunnable implements Runnable {

    private final BasePagingViewModel model;

    private RefreshRunnable(BasePagingViewModel model) {
        this.model = model;
    }

    static Runnable create(BasePagingViewModel model) {
        return new RefreshRunnable(model);
    }

    @Override
    public void run() {
        model.refresh();
    }
}
