package frequencies

/**
 * Marks a model that shows a station's frequencies; it declares no callbacks of its own.
 */
interface FrequencyListener
