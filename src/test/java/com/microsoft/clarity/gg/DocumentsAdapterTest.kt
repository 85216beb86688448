/*
 * Checks a document row in a real RecyclerView under Robolectric. A one-item list goes through
 * `u`, and the list is measured and laid out so that it creates its first row. The test expects
 * that row to be a TextView showing the document title, and a click on it to reach `f_3` with the
 * document and position 0.
 */
package com.microsoft.clarity.gg

import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import finance.robo.android.documents.entity.Document
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DocumentsAdapterTest {

    @Test
    fun rowShowsTheTitleAndAClickPicksTheDocument() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val offer = Document("7", "offer", "Оферта", "https://docs.local/7.pdf")
        val picked = mutableListOf<Pair<Document, Int>>()
        val adapter = b().apply { f_3 = { document, position -> picked += document to position } }
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity); this.adapter = adapter }
        activity.setContentView(list)
        adapter.u(listOf(offer), false) {}
        // Without this measure and layout pass the RecyclerView has no child views, so
        // getChildAt(0) below would find nothing.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)

        val row = list.getChildAt(0) as TextView
        assertEquals("Оферта", row.text.toString())
        row.performClick()
        assertEquals(listOf(offer to 0), picked)
    }
}
