package com.microsoft.clarity.or

import android.view.View
import android.widget.AdapterView
import android.widget.EditText

/** A subdivision code picked from [adapter]: its issuer's name fills the issuer field of [screen]. */
class b(private val screen: h, private val field: EditText, private val adapter: com.microsoft.clarity.ci.a) :
    AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val issuer = adapter.getItem(position) as? com.microsoft.clarity.ci.b ?: return
        field.setSelection(field.text.length)
        screen.W(issuer.name)
    }
}
