// Stand-in for android.arch.lifecycle:viewmodel's ViewModel (not served by the registry; see /work/shared/android-build.md).
// Only what ViewModelStore needs for its values.
package android.arch.lifecycle;

public abstract class ViewModel {
    protected void onCleared() {
    }
}
