package com.lannedor.controller

import android.os.LocaleList
import java.util.Locale

/**
 * of wraps the given locales in a LocaleList.
 */
object LocaleLists {
    @JvmStatic
    fun of(locales: Array<Locale>): LocaleList = LocaleList(*locales)
}
