// Stand-in for android.arch.lifecycle:viewmodel's ViewModelStore (not served by the registry; see README.md, section "Stand-ins").
// support-fragment 28 (FragmentActivity, Fragment) creates it and clears it; ViewModelProvider keeps its values in it.
package android.arch.lifecycle;

import java.util.HashMap;

public class ViewModelStore {
    private final HashMap<String, ViewModel> mMap = new HashMap<>();

    final void put(String key, ViewModel viewModel) {
        mMap.put(key, viewModel);
    }

    final ViewModel get(String key) {
        return mMap.get(key);
    }

    public final void clear() {
        for (ViewModel vm : mMap.values()) {
            vm.onCleared();
        }
        mMap.clear();
    }
}
