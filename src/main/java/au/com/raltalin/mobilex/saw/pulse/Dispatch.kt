package au.com.raltalin.mobilex.saw.pulse

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * A stream of values a Wrapper hands to an Actor. An observer gets the latest value while its
 * owner is at least started (the value set while it was stopped arrives when it starts again),
 * and is removed when the owner is destroyed. value is set on the main thread, postValue from any.
 */
class Dispatch<T> : MutableLiveData<T>() {

    fun observe(owner: LifecycleOwner, observer: (T) -> Unit) {
        super.observe(owner, Observer(observer))
    }
}
