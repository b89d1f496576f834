// Stand-in for android.arch.lifecycle:viewmodel's ViewModelStoreOwner (not served by the registry; see README.md, section "Stand-ins").
// Implemented by support-fragment 28's FragmentActivity and Fragment.
package android.arch.lifecycle;

public interface ViewModelStoreOwner {
    ViewModelStore getViewModelStore();
}
