/*
 * Shows an editable list of URLs in a RecyclerView, with an add button and an SSL checkbox, backed
 * by UrlListViewModel. The add button is handled by the adapter, and the checkbox state is written
 * to the view model's isChecked field. observeFlows collects the view model's state while the
 * owner is at least in the given lifecycle state and sends each state's list items to the adapter.
 */
package finance.robo.android.devmode.mvvm.url.ui

import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewModelScope
import com.microsoft.clarity.adapter.UrlAdapter
import com.microsoft.clarity.config.RepositoryConfiguration
import com.microsoft.clarity.screen.ScreenConfig
import com.microsoft.clarity.urllist.UrlListView
import kotlinx.android.synthetic.main.fragment_url_list.*
import kotlinx.coroutines.launch
import robot.zaimer.ru.R

class UrlListFragment : Hilt_UrlListFragment(R.layout.fragment_url_list), UrlListView, UrlAdapter.AdapterListener {

    override val viewModel: UrlListViewModel by viewModels()

    /**
     * Created in onViewCreated; the state collector in observeFlows reads it, so reading it before
     * the view is created throws an uninitialized lateinit error.
     */
    private lateinit var adapter: UrlAdapter

    private fun onAddButton(view: View) {
        adapter.addAndShowToast()
    }

    private fun onCheckBoxState(button: CompoundButton, checked: Boolean) {
        viewModel.isChecked = checked
    }

    //UI
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = UrlAdapter(listener = this@UrlListFragment)

        recyclerView.adapter = adapter

        addUrlButton.setOnClickListener(::onAddButton)

        checkboxSsl.setOnCheckedChangeListener(::onCheckBoxState)
    }

    ///////////////////////////////////////FLOWS////////////////////////////////////////
    override fun observeFlows(
        owner: LifecycleOwner,
        state: Lifecycle.State,
        screenConfig: ScreenConfig?,
    ) {
        super.observeFlows(owner, state, screenConfig)

        with(viewModel) {
            owner.lifecycleScope.launch {
                // repeatOnLifecycle cancels the collection when the owner drops below the given
                // state and restarts it when the owner returns, so the adapter is not updated
                // while the screen is stopped.
                owner.repeatOnLifecycle(state) {
                    event.collect { }
                }
            }
            owner.lifecycleScope.launch {
                owner.repeatOnLifecycle(state) {
                    uiMutableState.collect {
                        adapter.submitList(it.listItems)
                    }
                }
            }
        }
    }

    //////////////////////////////ADAPTER///////////////////////////////////////////////
    override fun onError(configuration: RepositoryConfiguration) {
        viewModel.viewModelScope.launch { }
    }

    override fun onErrorRetry(configuration: RepositoryConfiguration) {
        viewModel.viewModelScope.launch { }
    }

}
