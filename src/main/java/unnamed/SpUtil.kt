/*
 * Reads and writes one private SharedPreferences file, "sp_util", always reached through
 * AppContext.instance. Writes use apply(), so later reads in the process see them at once while
 * the disk write happens in the background.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences
import com.garrilix.common.app.AppContext

/**
 * The app's stored settings, in SharedPreferences. Java reaches it as SpUtil.INSTANCE.
 */
object SpUtil {

    /**
     * A getter, so each access asks the context again, and AppContext must be ready before the
     * first use.
     */
    private val prefs: SharedPreferences
        get() = AppContext.instance.getSharedPreferences("sp_util", Context.MODE_PRIVATE)

    @JvmOverloads
    fun getBoolean(key: String, defValue: Boolean = false): Boolean = prefs.getBoolean(key, defValue)

    @JvmOverloads
    fun getString(key: String, defValue: String = ""): String = prefs.getString(key, defValue) ?: defValue

    fun getInt(key: String, defValue: Int): Int = prefs.getInt(key, defValue)

    fun putBoolean(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()

    fun putString(key: String, value: String?) = prefs.edit().putString(key, value).apply()

    fun putInt(key: String, value: Int) = prefs.edit().putInt(key, value).apply()

    /** Stores a Boolean, Int, Long, Float or, for any other value, its text. */
    fun put(key: String, value: Any?) {
        val editor = prefs.edit()
        when (value) {
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            else -> editor.putString(key, value?.toString())
        }
        editor.apply()
    }
}
