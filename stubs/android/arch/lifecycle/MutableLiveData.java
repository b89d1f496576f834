// Stand-in for android.arch.lifecycle:livedata-core's MutableLiveData (not served by the registry; see README.md, section "Stand-ins").
// Every support-fragment 28 Fragment creates one and sets it when its view is created or destroyed.
package android.arch.lifecycle;

public class MutableLiveData<T> extends LiveData<T> {
    @Override
    public void setValue(T value) {
        super.setValue(value);
    }
}
