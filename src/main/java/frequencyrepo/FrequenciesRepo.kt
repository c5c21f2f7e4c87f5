package frequencyrepo

import frequencies.Frequency
import repository.AppRepository

/**
 * The current station's frequencies, and the distance and radius the screen starts with, in km.
 */
object FrequenciesRepo {

    fun getFrequencies(): List<Frequency> = AppRepository.getCurrentStation()?.frequencies ?: emptyList()

    fun getDefaultDistance(): Double = AppRepository.getCurrentStation()?.frequencyDistance ?: 0.0

    fun getDefaultRadius(): Double = AppRepository.getCurrentStation()?.frequencyRadius ?: 0.0
}
