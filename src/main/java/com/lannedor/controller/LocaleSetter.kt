/*
 * Builds a context whose configuration uses the language stored under "language" in the "pref"
 * preferences. "1" maps to Japanese, "2" to Chinese, and any other or missing value to English.
 */
package com.lannedor.controller

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.LocaleList

import java.util.Locale

class LocaleSetter {

    fun setLocale(base: Context): Context {
        val dataStore = base.getSharedPreferences("pref", Context.MODE_PRIVATE)
        val loc = when (dataStore.getString("language", "")) {
            "1" -> Locale.JAPANESE
            "2" -> Locale.CHINESE
            else -> Locale.ENGLISH
        }
        val config = Configuration(base.resources.configuration)
        // Android N and later take a LocaleList; older versions take the single locale.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            config.setLocales(LocaleList(loc))
        } else {
            config.setLocale(loc)
        }
        return base.createConfigurationContext(config)
    }
}
