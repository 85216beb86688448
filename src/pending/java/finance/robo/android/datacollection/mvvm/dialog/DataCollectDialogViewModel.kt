/*
 * Memberless view model; the dialog relies entirely on what c provides.
 */
package finance.robo.android.datacollection.mvvm.dialog

import com.microsoft.clarity.gd.c

class DataCollectDialogViewModel : c()
