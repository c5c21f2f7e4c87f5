package com.renvolia.framework.videoplayer

import video.Playlist

/**
 * Stand-in for the framework's video player (a renderer, not rebuilt): it shows no picture; it
 * keeps the playlists it was given, the item it is on and whether it plays.
 */
class VideoPlayer(val config: PlayerConfig) {

    var playlists: List<Playlist> = emptyList()
        private set
    var index = 0
        private set
    var isPlaying = false
        private set

    fun play(playlists: List<Playlist>, index: Int) {
        load(playlists, index)
        isPlaying = true
    }

    fun load(playlists: List<Playlist>, index: Int) {
        this.playlists = playlists
        this.index = index
        isPlaying = false
    }
}
