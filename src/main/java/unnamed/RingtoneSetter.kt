/*
 * Sets one audio file as the system default for each sound kind that the stored IS_SOUND_TYPE_*
 * switches select. It checks the path, collects the chosen RingtoneManager types, then writes one
 * file Uri for each type.
 */
package unnamed

import android.content.Context
import android.media.RingtoneManager
import android.net.Uri
import java.io.File

/**
 * Makes a file the system's sound for calls, notifications and alarms, as the stored
 * IS_SOUND_TYPE_* choices say (calls when none is stored).
 */
object RingtoneSetter {

    /** True when the file exists and every chosen sound now plays it. */
    fun setRingtone(context: Context, filePath: String, title: String?): Boolean {
        val file = File(filePath)
        // Directories and missing paths return false before any switch is read.
        if (!file.isFile) {
            return false
        }
        val types = mutableListOf<Int>()
        // Only this switch defaults to true, so with nothing stored just the call sound changes.
        // The alarm key reads IS_SOUND_TYPE_TYPE_ALARM, and whatever stores it must use that exact
        // text.
        if (SpUtil.getBoolean("IS_SOUND_TYPE_RINGTONE", true)) types += RingtoneManager.TYPE_RINGTONE
        if (SpUtil.getBoolean("IS_SOUND_TYPE_NOTIFICATION")) types += RingtoneManager.TYPE_NOTIFICATION
        if (SpUtil.getBoolean("IS_SOUND_TYPE_TYPE_ALARM")) types += RingtoneManager.TYPE_ALARM
        return try {
            // Any exception here returns false, and types already written stay changed. With every
            // switch off the list is empty, and the call still returns true.
            types.forEach { RingtoneManager.setActualDefaultRingtoneUri(context, it, Uri.fromFile(file)) }
            LogUtil.debug("RingtoneSetter", "set $title as $types")
            true
        } catch (e: Exception) {
            LogUtil.error("RingtoneSetter", "failed: $e")
            false
        }
    }
}
