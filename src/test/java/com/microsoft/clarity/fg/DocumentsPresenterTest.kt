package com.microsoft.clarity.fg

import finance.robo.android.core.base.Forward
import finance.robo.android.documents.entity.Document
import java.io.File
import java.lang.reflect.Proxy
import java.nio.file.Files
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

class DocsState(f: Forward<c> = Forward(c::class.java)) : MvpViewState<c>(), c by f.proxy {
    init { f.views = { views } }
}

class TestDocsPresenter(dir: File, private val documents: List<Document>?) : a(dir) {
    override fun loadDocuments(done: (documents: List<Document>?) -> Unit) = done(documents)
}

class `TestDocsPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<*> = DocsState()
}

@RunWith(RobolectricTestRunner::class)
class DocumentsPresenterTest {

    private val calls = mutableListOf<Pair<String, List<Any?>>>()
    private val view = Proxy.newProxyInstance(c::class.java.classLoader, arrayOf(c::class.java)) { proxy, m, args ->
        when (m.name) {
            "hashCode" -> System.identityHashCode(proxy)
            "equals" -> proxy === args[0]
            else -> calls.add(m.name to args.orEmpty().toList())
        }
    } as c
    private val dir = Files.createTempDirectory("docs").toFile()

    private fun callsOf(name: String) = calls.filter { it.first == name }.map { it.second }

    private fun awaitMain(name: String) {
        repeat(500) {
            ShadowLooper.idleMainLooper()
            if (callsOf(name).isNotEmpty()) return
            Thread.sleep(10)
        }
    }

    @Test
    fun listsThenDownloadsThePickedDocumentToAFile() {
        val source = File.createTempFile("offer", ".pdf").apply { writeText("%PDF offer") }
        val offer = Document("7", "offer", "Оферта", source.toURI().toString(), "application/pdf")
        val presenter = TestDocsPresenter(dir, listOf(offer))
        presenter.attachView(view)
        assertEquals(listOf(listOf(listOf(offer), false)), callsOf("J0"))

        presenter.n = offer
        presenter.r()
        awaitMain("a")
        val (path, name, url) = callsOf("a").single()
        assertEquals("%PDF offer", File(path as String).readText())
        assertEquals(listOf("Оферта", source.toURI().toString()), listOf(name, url))
    }

    @Test
    fun failedLoadOffersRetryAndFailedDownloadsAreReported() {
        val presenter = TestDocsPresenter(dir, null)
        presenter.attachView(view)
        assertEquals(1, callsOf("A2").size)

        presenter.n = Document(null, "rules", "Правила", File(dir, "missing.pdf").toURI().toString())
        presenter.r()
        awaitMain("b")
        presenter.n = Document(null, "rules", "Правила", url = null)
        presenter.r()
        assertEquals(2, callsOf("b").size)
    }
}
