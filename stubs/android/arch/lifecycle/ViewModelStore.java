// Stand-in for android.arch.lifecycle:viewmodel's ViewModelStore (not served by the registry; see /work/shared/android-build.md).
// support-fragment 28 (FragmentActivity, Fragment) only creates it and clears it.
package android.arch.lifecycle;

import java.util.HashMap;

public class ViewModelStore {
    private final HashMap<String, ViewModel> mMap = new HashMap<>();

    public final void clear() {
        for (ViewModel vm : mMap.values()) {
            vm.onCleared();
        }
        mMap.clear();
    }
}
