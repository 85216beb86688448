/*
 * An empty view model; all of its behaviour is inherited from c.
 */
package finance.robo.android.datacollection.mvvm.geo

import com.microsoft.clarity.gd.c

class GeoViewModel : c()
