// Stand-in for the parts of Anko (org.jetbrains.anko) the screens call: dip, withAlpha,
// startActivity with extras and bundleOf.
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable

fun Context.dip(value: Int): Int = (value * resources.displayMetrics.density).toInt()

fun Int.withAlpha(alpha: Int): Int {
    require(alpha in 0..0xFF)
    return this and 0x00FFFFFF or (alpha shl 24)
}

inline fun <reified T : Activity> Context.startActivity(vararg params: Pair<String, Any?>) {
    val intent = Intent(this, T::class.java)
    intent.putExtras(bundleOf(*params))
    startActivity(intent)
}

fun bundleOf(vararg params: Pair<String, Any?>): Bundle {
    val bundle = Bundle()
    for ((key, value) in params) {
        when (value) {
            null -> bundle.putSerializable(key, null)
            is Int -> bundle.putInt(key, value)
            is Long -> bundle.putLong(key, value)
            is Boolean -> bundle.putBoolean(key, value)
            is String -> bundle.putString(key, value)
            is CharSequence -> bundle.putCharSequence(key, value)
            is Parcelable -> bundle.putParcelable(key, value)
            is Serializable -> bundle.putSerializable(key, value)
            else -> throw IllegalArgumentException("Unsupported extra $key: ${value.javaClass}")
        }
    }
    return bundle
}
