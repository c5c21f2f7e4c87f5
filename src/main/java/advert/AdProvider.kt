/*
 * Contract for ad sources: build an AdView, then load media and deliver it through a callback.
 */
package advert

import android.content.Context
import content.ContentModel

interface AdProvider {
    fun createAdView(context: Context, config: AdViewConfig): AdView
    fun loadAd(config: AdViewConfig, media: ContentModel, callback: (AdMedia) -> Unit)
}
