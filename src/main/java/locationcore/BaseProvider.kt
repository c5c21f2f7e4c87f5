/*
 * A location provider, parameterised by a config type bounded by BaseConfig.
 */
package locationcore

abstract class BaseProvider<C : BaseConfig> : LocationProvider
