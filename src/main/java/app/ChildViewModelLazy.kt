package app

import base.BaseViewModel
import repository.InjectDelegate
import kotlin.reflect.KClass

/**
 * A child view model, created once on first read and cleared with its owner.
 */
class ChildViewModelLazy<T : BaseViewModel<*>>(
    owner: BaseViewModel<*>,
    type: KClass<T>
) : InjectDelegate<T>(owner, type) {

    override fun onCreated(instance: T) {
        owner.adopt(instance)
    }
}
