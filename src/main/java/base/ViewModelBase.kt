package base
import herostate.HeroInfo

/**
 * A view model that can offer the hero info shown when it has none of its own.
 */
abstract class ViewModelBase<V> : BaseViewModel<V>() {

    open fun getDefaultHeroInfo(): HeroInfo? = null
}
