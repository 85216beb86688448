/*
 * Binds identification methods to rows and forwards taps to three settable callbacks, each a no-op
 * until set. Each bind reads the item's SNILS extension. An error text is shown and hides the
 * consent box and the button, an expanded SNILS method without an error shows both, and
 * buttonEnabled sets both the checkbox and whether the button is enabled.
 */
package com.microsoft.clarity.identificationmethods

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import robot.zaimer.ru.R
import robot.zaimer.ru.dto3.IdentificationMethodDTO
import robot.zaimer.ru.dto3.IdentificationMethodExtDTO.IdentificationMethodSnilsExtDTO

/**
 * The identification methods. The SNILS one, when expanded, holds the consent to the SNILS check
 * and its button, which the consent enables; a closed method shows why.
 */
class IdentificationMethodsAdapter : com.microsoft.clarity.se.b<IdentificationMethodDTO>() {

    var onMethodClick: (IdentificationMethodDTO, Int) -> Unit = { _, _ -> }
    var onSnilsNumberEntered: (IdentificationMethodDTO, Int, String) -> Unit = { _, _, _ -> }
    var onSnilsConsentChanged: (Boolean) -> Unit = {}

    /**
     * Looks up the five views once per inflated row, so rebinds reuse them.
     */
    private class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.title)
        val subtitle: TextView = view.findViewById(R.id.text)
        val error: TextView = view.findViewById(R.id.text2)
        val consent: CheckBox = view.findViewById(R.id.snilsConsent)
        val button: Button = view.findViewById(R.id.snilsButton)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_identification_method, parent, false))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        val h = holder as Holder
        h.title.text = item.title
        h.subtitle.text = item.subtitle
        h.itemView.setOnClickListener { onMethodClick(item, h.bindingAdapterPosition) }
        // Non-SNILS methods give null here, which hides the error, the consent box and the button.
        val snils = item.extended as? IdentificationMethodSnilsExtDTO
        h.error.text = snils?.errorText
        h.error.visibility = if (snils?.errorText != null) View.VISIBLE else View.GONE
        val open = snils != null && snils.isExpanded && snils.errorText == null
        h.consent.visibility = if (open) View.VISIBLE else View.GONE
        h.button.visibility = h.consent.visibility
        // The listener is cleared before isChecked is set. Otherwise setting the bound state would
        // fire a listener left from the row's earlier bind, as if the user had tapped.
        h.consent.setOnCheckedChangeListener(null)
        h.consent.isChecked = snils?.buttonEnabled == true
        h.consent.setOnCheckedChangeListener { _, checked -> onSnilsConsentChanged(checked) }
        h.button.isEnabled = snils?.buttonEnabled == true
        // The number passed is the one the item held at bind time, or empty when missing.
        h.button.setOnClickListener { onSnilsNumberEntered(item, h.bindingAdapterPosition, snils?.snilsNumber.orEmpty()) }
    }
}
