package frequencies

/**
 * Marks a listener of the station's frequencies; the frequencies screen's view model is one.
 */
interface FrequencyListener
