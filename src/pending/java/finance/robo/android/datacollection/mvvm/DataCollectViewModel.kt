/*
 * Open, memberless view model; the fragment uses only what c provides.
 */
package finance.robo.android.datacollection.mvvm

import com.microsoft.clarity.gd.c

open class DataCollectViewModel : c()
