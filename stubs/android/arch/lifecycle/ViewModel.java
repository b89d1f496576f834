// Stand-in for android.arch.lifecycle:viewmodel's ViewModel (not served by the registry; see README.md, section "Stand-ins").
// Only what ViewModelStore needs for its values.
package android.arch.lifecycle;

public abstract class ViewModel {
    protected void onCleared() {
    }
}
