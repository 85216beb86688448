/*
 * Runs presenter base a under Robolectric against a proxy view that records each call by method
 * name and arguments. Moxy finds DocsState through the provider class named by its convention, and
 * DocsState forwards calls to the attached views via Forward. A null document list must give one
 * A2 call. A document without a URL, after r, must give one b call.
 */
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
    /**
     * hashCode and equals are answered by identity rather than recorded, so the proxy can sit in
     * hash-based collections. Every other call is logged in order.
     */
    private val view = Proxy.newProxyInstance(c::class.java.classLoader, arrayOf(c::class.java)) { proxy, m, args ->
        when (m.name) {
            "hashCode" -> System.identityHashCode(proxy)
            "equals" -> proxy === args[0]
            else -> calls.add(m.name to args.orEmpty().toList())
        }
    } as c
    private val dir = Files.createTempDirectory("docs").toFile()

    private fun callsOf(name: String) = calls.filter { it.first == name }.map { it.second }

    @Test
    fun failedLoadOffersRetryAndADocumentWithoutAddressIsReported() {
        val presenter = TestDocsPresenter(dir, null)
        presenter.attachView(view)
        assertEquals(1, callsOf("A2").size)

        presenter.n = Document(null, "rules", "Правила", url = null)
        presenter.r()
        assertEquals(1, callsOf("b").size)
    }
}
