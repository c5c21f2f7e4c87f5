/*
 * Abstract android.os.Binder base whose type parameter must be an AdProviderConfig subtype.
 */
package advert

import android.os.Binder

abstract class AdConfigBinder<AMConfig : AdProviderConfig> : Binder()
