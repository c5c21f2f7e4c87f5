/*
 * Describes ad media by its content Uri and its MIME type string.
 */
package advert

import android.net.Uri

interface AdMedia {
    val uri: Uri
    val mimeType: String
}
