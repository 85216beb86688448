package com.github.barteksc.pdfviewer

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.TextView

/**
 * Stand-in for the barteksc PDF viewer library's view (not served by any registry). It renders no
 * pages: [fromAsset] reads the bundled PDF, [Configurator.load] counts its pages and shows the
 * document's name and page count as text.
 */
class PDFView(context: Context, attrs: AttributeSet? = null) : TextView(context, attrs) {

    /** The asset shown, once loaded. */
    var assetName: String? = null
        private set

    var pageCount = 0
        private set

    var spacing = 0
        private set

    var swipeHorizontal = false
        private set

    init {
        gravity = Gravity.CENTER
        setTextColor(Color.BLACK)
    }

    fun fromAsset(name: String) = Configurator(name)

    inner class Configurator(private val name: String) {
        private var horizontal = false
        private var pageSpacing = 0

        fun swipeHorizontal(value: Boolean) = apply { horizontal = value }

        fun spacing(value: Int) = apply { pageSpacing = value }

        fun load() {
            val bytes = context.assets.open(name).use { it.readBytes() }
            val text = String(bytes, Charsets.ISO_8859_1)
            assetName = name
            pageCount = Regex("/Type\\s*/Page[^s]").findAll(text).count()
            spacing = pageSpacing
            swipeHorizontal = horizontal
            this@PDFView.text = "$name ($pageCount)"
        }
    }
}
