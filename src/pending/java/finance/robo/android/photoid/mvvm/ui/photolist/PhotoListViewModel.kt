/*
 * Declares the photo list view model as a plain subclass of g, meeting APhotoListFragment's VM
 * bound.
 */
package finance.robo.android.photoid.mvvm.ui.photolist

import com.microsoft.clarity.pg.g

class PhotoListViewModel : g()
