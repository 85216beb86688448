package finance.robo.android.devmode

import android.content.Context
import com.microsoft.clarity.deps.DevModeDependencies
import finance.robo.android.devmode.featuretoggle.FeatureToggle
import finance.robo.android.devmode.featuretoggle.FeatureToggleStorage
import finance.robo.android.devmode.url.UrlListStorage
import ru.terrakok.cicerone.Cicerone
import ru.terrakok.cicerone.Router

/**
 * The dev-mode dependencies the application puts in its map under DevModeDependencies: one
 * Cicerone, the [devModePassword] setting, and the storages; [featureToggles] are the toggles with
 * their default states.
 */
class DevModeDependenciesImpl(
    context: Context,
    private val devModePassword: String,
    featureToggles: List<FeatureToggle> = emptyList()
) : DevModeDependencies {

    private val cicerone = Cicerone.create()
    private val featureToggleStorage = FeatureToggleStorage(context.applicationContext, featureToggles)
    private val urlListStorage = UrlListStorage(context.applicationContext)

    override fun provideCicerone(): Cicerone<Router> = cicerone

    override fun provideDevModePassword(): String = devModePassword

    override fun provideFeatureToggleStorage(): FeatureToggleStorage = featureToggleStorage

    override fun provideUrlListStorage(): UrlListStorage = urlListStorage
}
