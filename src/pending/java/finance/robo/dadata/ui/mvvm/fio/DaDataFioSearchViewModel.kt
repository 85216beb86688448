/*
 * An open subclass of c that adds no members.
 */
package finance.robo.dadata.ui.mvvm.fio

import com.microsoft.clarity.gd.c

open class DaDataFioSearchViewModel : c()
