/*
 * Abstract Binder that also acts as an AdProvider, typed by an AdSettings subtype.
 */
package advert

import android.os.Binder

abstract class AdProviderBinder<APConfig : AdSettings> : Binder(), AdProvider
