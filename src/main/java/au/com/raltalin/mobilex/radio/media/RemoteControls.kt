/*
 * Declares paired attach and detach hooks that take a MediaAdapter.
 */
package au.com.raltalin.mobilex.radio.media

interface RemoteControls {
    fun attach(adapter: MediaAdapter)
    fun detach(adapter: MediaAdapter)
}
