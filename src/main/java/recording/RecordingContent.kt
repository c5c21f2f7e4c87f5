package recording

import android.net.Uri
import content.ContentModel

/**
 * Content interface where the recording is saved to.
 */
interface RecordingContent : ContentModel {
    /**
     * Declared var, so the target Uri can be reassigned after the content exists.
     */
    var uri: Uri
}
