/*
 * Tests the URL list kept in shared preferences, with storage built on the Robolectric
 * application, which starts fresh for each test.
 */
package finance.robo.android.devmode.url

import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class UrlListStorageTest {

    private val context = RuntimeEnvironment.getApplication()
    private val storage = UrlListStorage(context)

    @Test
    fun removingTheChosenUrlChoosesTheFirstLeftOrNone() {
        storage.add("http://a/")
        storage.add("http://b/")
        storage.chosenUrl = "http://b/"
        storage.remove("http://b/")
        // Removing the chosen URL falls back to the first URL left. Here that is the default local
        // address, which is listed before the added ones.
        assertEquals("http://localhost:8080/", storage.chosenUrl)

        storage.remove("http://localhost:8080/")
        storage.remove("http://a/")
        // With every URL removed there is nothing to choose, and the list is empty.
        assertNull(storage.chosenUrl)
        assertEquals(emptyList<String>(), storage.urls())
    }

    @Test
    fun urlChosenElsewhereIsListedAndNoUrlIsListedTwice() {
        context.getSharedPreferences("dev_mode", Context.MODE_PRIVATE).edit()
            .putString("base_url", "http://127.0.0.1:9000/").commit()
        storage.add("http://localhost:8080/")
        // A base URL written straight to the preferences joins the list after the added one, and
        // adding the default address again lists it once.
        assertEquals(listOf("http://localhost:8080/", "http://127.0.0.1:9000/"), storage.urls())
    }
}
