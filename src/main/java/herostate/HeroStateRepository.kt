/*
 * Keeps one hero state in LiveData and derives it from two things: whether the tracks feed has a
 * now-playing track, and whether the schedule has a current show. The on-demand states FIVE and
 * SIX are set from outside. They block update until reset returns the state to UNKNOWN. The is,
 * can and has helpers map a state to what the hero can show.
 */
package herostate

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.renvolia.templateapp.core.schedule.ScheduleFeedRepo
import com.renvolia.templateapp.core.tracks.TracksFeedRepo

/**
 * The current hero state, worked out from the tracks and schedule feeds.
 */
object HeroStateRepository {

    private val state = MutableLiveData(HeroState.STATE_UNKNOWN)

    fun getHeroState(): HeroState = state.value ?: HeroState.STATE_UNKNOWN

    fun addObserver(observer: Observer<HeroState>) = state.observeForever(observer)

    fun removeObserver(observer: Observer<HeroState>) = state.removeObserver(observer)

    /**
     * Called when a feed changes. On-demand states stay until reset.
     */
    fun update() {
        // Example: with the state at FIVE, a new track arriving leaves it at FIVE.
        if (getHeroState() == HeroState.STATE_FIVE || getHeroState() == HeroState.STATE_SIX) return
        val track = TracksFeedRepo.currentNowPlaying != null
        val show = ScheduleFeedRepo.getCurrentShow() != null
        setState(
            when {
                track && show -> HeroState.STATE_ONE
                track -> HeroState.STATE_TWO
                show -> HeroState.STATE_THREE
                else -> HeroState.STATE_FOUR
            }
        )
    }

    fun setState(heroState: HeroState) {
        // Skips equal values so observers are not notified twice; assigning value needs the main
        // thread.
        if (heroState != state.value) state.value = heroState
    }

    fun reset() = setState(HeroState.STATE_UNKNOWN)

    fun isTrackPlaying(heroState: HeroState) = heroState == HeroState.STATE_ONE || heroState == HeroState.STATE_TWO

    /**
     * FIVE counts as scheduled, although isShowActive excludes it.
     */
    fun isScheduled(heroState: HeroState) = heroState == HeroState.STATE_ONE || heroState == HeroState.STATE_THREE || heroState == HeroState.STATE_FIVE

    fun isShowActive(heroState: HeroState) = heroState == HeroState.STATE_ONE || heroState == HeroState.STATE_THREE

    fun canLike(heroState: HeroState) = isTrackPlaying(heroState)

    fun hasEditorialInfo(heroState: HeroState) = isShowActive(heroState)

    fun hasAdditionalInfo(heroState: HeroState) = heroState != HeroState.STATE_UNKNOWN && heroState != HeroState.STATE_FOUR
}
