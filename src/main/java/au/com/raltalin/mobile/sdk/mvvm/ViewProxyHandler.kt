package au.com.raltalin.mobile.sdk.mvvm

import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method

/** Optional, generalised invocation of classes which implement [View] such that method invocations are only run provided it is safe to do so (visible). Extend as appropriate. */
internal class ViewProxyHandler(private val target: View, private val delegate: Delegate<*, *>): InvocationHandler {

    override fun invoke(proxy: Any, method: Method, args: Array<out Any?>?) = handle(proxy, method, args)
    private fun handle(@Suppress("UNUSED_PARAMETER") proxy: Any, method: Method, args: Array<out Any?>?) {
        // A Java proxy passes null args for methods without parameters, so the parameter count
        // picks the invoke form.
        delegate.execute { when (method.parameterTypes.size) {
            // The call goes to the real target, not the proxy, so it is not deferred a second
            // time.
            0 -> method.invoke(target)
            else -> method.invoke(target, *args!!)
        }
    }}
}
