/*
 * Abstract Binder that also acts as a RecordingController, typed by a RecordingConfig subtype.
 */
package recording

import android.os.Binder

abstract class RecordingBinder<MRConfig : RecordingConfig> : Binder(), RecordingController
