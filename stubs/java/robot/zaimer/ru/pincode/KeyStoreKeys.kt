/*
 * Stands in for the Android keystore (a device part that Robolectric lacks): the AES key under an
 * alias that the PIN code's biometric cipher uses. On a device the key would be made by the
 * "AndroidKeyStore" provider and bound to biometric authentication; here it is made once with the
 * JDK's KeyGenerator and kept in the app's private preferences.
 */
package robot.zaimer.ru.pincode

import android.content.Context
import android.util.Base64
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.SecretKeySpec

object KeyStoreKeys {
    /** The key under [alias], made on first use. */
    fun key(context: Context, alias: String): SecretKey {
        val preferences = context.getSharedPreferences("keystore", Context.MODE_PRIVATE)
        preferences.getString(alias, null)?.let { return SecretKeySpec(Base64.decode(it, Base64.NO_WRAP), "AES") }
        val key = KeyGenerator.getInstance("AES").apply { init(256) }.generateKey()
        preferences.edit().putString(alias, Base64.encodeToString(key.encoded, Base64.NO_WRAP)).apply()
        return key
    }
}
