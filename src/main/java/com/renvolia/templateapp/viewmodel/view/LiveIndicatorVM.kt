/*
 * Exposes a flag that is true while the player's current source is of type IP_OD and false
 * otherwise, including when there is no source. refreshLiveState sets it once and subscribes to
 * source changes, which keep it updated until onCleared unsubscribes; player must be assigned
 * before either call.
 */
package com.renvolia.templateapp.viewmodel.view

import androidx.lifecycle.MutableLiveData
import base.BaseViewModel
import com.renvolia.templateapp.core.languages.Languages
import repository.AppRepository
import playback.ContentListener
import content.ContentModel
import playback.ContentSource
import playback.Player
import playback.SourceType
import theme.PrimaryColor

class LiveIndicatorVM : BaseViewModel<LiveIndicatorVM.LiveIndicatorListener>(), ContentListener {

    private val liveState = MutableLiveData<Boolean>(false)

    lateinit var player: Player
    lateinit var strings: Languages.Language.Strings
    lateinit var primaryColor: PrimaryColor

    fun getLiveState(): MutableLiveData<Boolean> = liveState

    fun refreshLiveState() {
        val type = player.getCurrentSource()?.type
        val isOnDemand = if (type != null) type == SourceType.IP_OD else false
        liveState.value = isOnDemand
        player.addListener(this)
    }

    /**
     * Starts the current station, if there is one, then tells the view in every case.
     */
    fun onLiveClicked() {
        AppRepository.getCurrentStation()?.play()
        view?.onLiveInfoRequested()
    }

    override fun onCleared() {
        super.onCleared()
        player.removeListener(this)
    }

    override fun onSourceChanged(source: ContentSource?) {
        val isOnDemand = if (source != null) source.type == SourceType.IP_OD else false
        // postValue lets this callback run on any thread; the value reaches observers later on the
        // main thread.
        liveState.postValue(isOnDemand)
    }

    override fun onItemChanged(model: ContentModel?) {}

    interface LiveIndicatorListener : BaseViewModel.BaseView<LiveIndicatorVM> {
        fun onLiveInfoRequested()
    }
}
