package robot.zaimer.ru.registration.duplication

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.microsoft.clarity.ak.j
import com.microsoft.clarity.ak.v
import com.microsoft.clarity.h6.z
import com.microsoft.clarity.ke.l
import com.microsoft.clarity.nj.c
import com.microsoft.clarity.nj.d
import com.microsoft.clarity.zj.a
import finance.robo.android.core.navigation.ANavigationFragment
import java.util.LinkedHashMap
import robot.zaimer.ru.R

/**
 * Hosts a nested navigation container; child screens are placed in
 * R.id.navigationFragmentContainer from the inflated navigation_container layout.
 */
class RootDuplicateCustomerFragment: ANavigationFragment() {

    private var viewCache: LinkedHashMap<Int, View> = LinkedHashMap()

    // Resolved lazily from the component's dependency scope on first access
    private val presenterLazy: c<Any?> = d.a(1, object : j<Any?>(0), a<Any?> {
        override fun invoke(): Any? =
            (z.g(this@RootDuplicateCustomerFragment).b as com.microsoft.clarity.zl.c)
                .c()
                .b(v.a(com.microsoft.clarity.es.d::class.java), null, null)
    })

    /**
     * The first call triggers the lazy lookup; the cast throws if the scope yields anything other
     * than com.microsoft.clarity.es.d.
     */
    override fun getNavigator(): l = presenterLazy.value as com.microsoft.clarity.es.d

    override fun getNavigationContainerId(): Int = R.id.navigationFragmentContainer

    override fun clearSavedStates() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearSavedStates()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.navigation_container, container, false)

    companion object

}
