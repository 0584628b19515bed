/*
 * Adapts a paging view model to Runnable so a retry control can call its refresh without knowing
 * the model type.
 */
package unnamed;

import com.vallenix.android.paging.BasePagingViewModel;

final class RefreshRunnable2 implements Runnable {
    private final BasePagingViewModel model;

    private RefreshRunnable2(BasePagingViewModel vm) {
        this.model = vm;
    }

    static Runnable create(BasePagingViewModel vm) {
        return new RefreshRunnable2(vm);
    }

    @Override
    public void run() {
        model.refresh();
    }
}
