/*
 * Base fragment that inflates a layout chosen by the subclass, passes the created view to the
 * presenter's n, and loads redirects into the subclass's RoboWebView. When n2 receives a
 * RedirectUrlDTO, its start URL and headers go to the web view. Any string the load callback later
 * delivers returns to the presenter's w along with the same DTO. M2 toggles the web view's
 * progress indicator, and destroying the view empties the private cache.
 */
package finance.robo.android.robowebview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import com.microsoft.clarity.vh.a
import com.microsoft.clarity.vh.e
import finance.robo.android.core.base.AFragment
import finance.robo.android.robowebview.dto.RedirectUrlDTO

abstract class ABaseRoboWebViewFragment<ROBOWEBVIEW : e, PRESENTER : a<ROBOWEBVIEW>> : AFragment(), e {

    abstract fun getWebView(): RoboWebView

    @LayoutRes
    abstract fun getLayoutId(): Int

    @CallSuper
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        getPresenter().n(view)
    }

    abstract fun getPresenter(): PRESENTER

    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(getLayoutId(), container, false)
    }

    final override fun n2(redirectDTO: RedirectUrlDTO) {
        // RoboWebView stores this lambda on its custom client. The lambda therefore reaches the
        // presenter only if setRoboWebViewClient was called before this load.
        getWebView().loadUrl(redirectDTO.startUrl, redirectDTO.headers) {
            getPresenter().w(redirectDTO, it)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        clearSavedStates()
    }

    private val viewCache = mutableMapOf<Any?, Any?>()

    override fun clearSavedStates() {
        viewCache.clear()
    }

    final override fun M2(visible: Boolean) {
        getWebView().setProgressVisible(visible)
    }
}
