/*
 * Common base for location settings; it carries no fields itself.
 */
package locationcore

open class BaseConfig
