// Stand-in for android.arch.lifecycle:livedata-core's LiveData (not served by the registry; see README.md, section "Stand-ins").
// support-fragment 28's Fragment keeps its view's lifecycle owner in one (getViewLifecycleOwnerLiveData); only the value is kept.
package android.arch.lifecycle;

public abstract class LiveData<T> {
    private T mData;

    protected void setValue(T value) {
        mData = value;
    }

    public T getValue() {
        return mData;
    }
}
