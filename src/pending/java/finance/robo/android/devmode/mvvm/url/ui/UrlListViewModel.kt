/*
 * View model for the URL list screen; it adds nothing to BaseViewModel.
 */
package finance.robo.android.devmode.mvvm.url.ui

import com.microsoft.clarity.viewmodel.BaseViewModel

class UrlListViewModel : BaseViewModel()
