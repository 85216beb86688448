package finance.robo.android.core.base

import java.lang.reflect.Proxy
import moxy.MvpView

/**
 * Test-only: kapt does not run on the test sources, so a test presenter's Moxy view state is
 * written by hand (`class S(f: Forward<V> = Forward(V::class.java)) : MvpViewState<V>(), V by
 * f.proxy { init { f.views = { views } } }`); [proxy] hands every call straight to the views.
 */
class Forward<V : MvpView>(type: Class<V>) {
    var views: () -> Set<V> = { emptySet() }

    @Suppress("UNCHECKED_CAST")
    val proxy: V = Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, args ->
        views().toList().forEach { method.invoke(it, *(args ?: emptyArray())) }
    } as V
}
