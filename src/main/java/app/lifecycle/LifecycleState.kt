/*
 * Lists lifecycle phases in their usual order, with UNKNOWN before any phase.
 */
package app.lifecycle

enum class LifecycleState {
    UNKNOWN,
    ON_CREATE,
    ON_START,
    ON_RESUME,
    ON_PAUSE,
    ON_STOP,
    ON_DESTROY
}
