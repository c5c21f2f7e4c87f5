package stationview

/**
 * A screen that shows the current station.
 */
interface StationView
