/*
 * Checks the comma-list store helpers on one key, position by position, and checks that demo mode
 * leaves the store untouched.
 */
package com.lannedor.controller

import org.junit.Assert.assertEquals
import org.junit.Test

class StoreTest : AppTest() {
    @Test
    fun commaListsAddReplaceAndRemoveByPosition() {
        listOf("A", "B", "C").forEach { common.addDataStore("k", it) }
        assertEquals("A,B,C", pref("k"))
        common.replaceDataStore("k", 1, "X")
        // Replacing past the end is ignored, and replacing position 0 of an emptied list stores
        // the value as its only item.
        common.replaceDataStore("k", 5, "Y")
        assertEquals("A,X,C", pref("k"))
        common.removeDataStore("k", 0)
        assertEquals("X,C", pref("k"))
        common.removeDataStore("k", 1)
        assertEquals("X", pref("k"))
        common.removeDataStore("k", 0)
        common.replaceDataStore("k", 0, "Z")
        assertEquals("Z", pref("k"))
    }

    @Test
    fun demoModeStoresNothing() {
        // With notDemoMode false, neither the list helpers nor a characteristic write leave any
        // preference behind.
        common.notDemoMode = false
        common.addDataStore("k", "A")
        common.replaceDataStore("k", 0, "A")
        common.removeDataStore("k", 0)
        common.writeCharacteristic("1", common.UUID_CHARACTERISTIC_MODE)
        assertEquals(emptyMap<String, Any>(), prefs.all)
    }
}
