package ui

import belt.BeltItemType
import com.renvolia.templateapp.core.startup.Startup

/**
 * Told by the options buttons which option was tapped on which slide.
 */
interface HeroStateObserver {
    fun onOptionSelected(optionType: BeltItemType, heroSlide: Startup.Station.Feature.HeroSlide?)
}
