package com.lannedor.controller

import android.os.LocaleList
import java.util.Locale

/**
 * m wraps the given locales in a LocaleList. The empty m() does nothing.
 */
object DeviceExternalSyntheticApiModelOutline0 {
    @JvmStatic
    fun m(locales: Array<Locale>): LocaleList = LocaleList(*locales)

    @JvmStatic
    fun m() {}
}
