/*
 * Supplies view and transition-name pairs for station change scene animations.
 */
package app.base

import android.view.View
import androidx.core.util.Pair

interface TransitionSource
{
    fun getTransitionPairs(): List<Pair<View, String>>
}
