package finance.robo.android.devmode.mvvm.featuretoggle.ui

import com.microsoft.clarity.gd.c

/**
 * Declares no members, so all its behaviour comes from its superclass.
 */
class FeatureToggleViewModel : c()
