/*
 * Returns the ViewModelStore for an activity: its own store when it implements
 * ViewModelStoreOwner, otherwise the store of the HolderFragment attached to it.
 */
package unnamed;

import android.arch.lifecycle.HolderFragment;
import android.arch.lifecycle.ViewModelStore;
import android.arch.lifecycle.ViewModelStoreOwner;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

public class ViewModels {

    @MainThread
    @NonNull
    public static ViewModelStore getViewModelStore(@NonNull FragmentActivity activity) {
        if (activity instanceof ViewModelStoreOwner) {
            return ((ViewModelStoreOwner) activity).getViewModelStore();
        }

        return HolderFragment.holderFragmentFor(activity).getViewModelStore();
    }

}
