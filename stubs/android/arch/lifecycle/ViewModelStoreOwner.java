// Stand-in for android.arch.lifecycle:viewmodel's ViewModelStoreOwner (not served by the registry; see /work/shared/android-build.md).
// Implemented by support-fragment 28's FragmentActivity and Fragment.
package android.arch.lifecycle;

public interface ViewModelStoreOwner {
    ViewModelStore getViewModelStore();
}
