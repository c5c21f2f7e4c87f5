package provider

/**
 * Stand-in for the consent platform SDK's provider type (not rebuilt).
 */
interface CmpProvider {
    enum class CmpStatus { NOT_INITIALISED, INITIALISED }
}
