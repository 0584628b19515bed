/*
 * Maps string keys to ViewModel instances and calls onCleared on each one it drops, whether it is
 * replaced or cleared.
 */
package unnamed;

import java.util.HashMap;

public class ViewModelStore {

    private final HashMap<String, ViewModel> a = new HashMap<>();

    /**
     * Any previous model under the same key is cleared before it is replaced.
     */
    final void a(String key, ViewModel viewModel) {
        ViewModel oldViewModel = a.get(key);
        if (oldViewModel != null) {
            oldViewModel.onCleared();
        }
        a.put(key, viewModel);
    }

    final ViewModel a(String key) {
        return a.get(key);
    }

    public final void clear() {
        for (ViewModel vm : a.values()) {
            vm.onCleared();
        }
        a.clear();
    }
}
