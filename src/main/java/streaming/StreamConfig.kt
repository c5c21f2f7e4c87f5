/*
 * The ad provider and bearer interceptors that stream creation reads; both default to none.
 */
package streaming

import ads.AdProvider

class StreamConfig(
    val adProvider: AdProvider? = null,
    val bearerInterceptor: List<BearerInterceptor> = emptyList()
)
