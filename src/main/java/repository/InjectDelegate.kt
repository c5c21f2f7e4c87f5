package repository

import base.BaseViewModel
import kotlin.reflect.KClass

/**
 * Creates its object on first read, once for its owner. A class with no no-arg constructor is
 * made through its shortest constructor, each argument taken from [providers] by parameter type.
 */
open class InjectDelegate<T : Any>(
    protected val owner: BaseViewModel<*>,
    private val type: KClass<T>
) : Lazy<T> {

    private var instance: T? = null

    override val value: T
        get() = instance ?: create(type).also {
            instance = it
            onCreated(it)
        }

    override fun isInitialized(): Boolean = instance != null

    protected open fun onCreated(instance: T) {}

    companion object {

        /**
         * Constructor arguments by type, registered by the app (a station cell's Styles.Style).
         */
        @JvmField
        val providers = HashMap<Class<*>, () -> Any>()

        fun <T : Any> create(type: KClass<T>): T {
            val constructor = type.java.constructors.minByOrNull { it.parameterCount }
                ?: throw IllegalArgumentException("${type.java.name} has no public constructor")
            val args = constructor.parameterTypes.map {
                val provider = providers[it]
                    ?: throw IllegalStateException("No provider for ${it.name} to create ${type.java.name}")
                provider()
            }
            return type.java.cast(constructor.newInstance(*args.toTypedArray()))!!
        }
    }
}
