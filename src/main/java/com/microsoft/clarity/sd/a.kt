package com.microsoft.clarity.sd

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import finance.robo.android.bankcards.dto.BankCardDTO
import robot.zaimer.ru.R

/**
 * The bank cards: a row per card (its logo and masked number; a blocked card cannot be chosen),
 * then, with [i], the "add a card" row.
 */
class a(private val look: com.microsoft.clarity.od.a) : com.microsoft.clarity.se.b<BankCardDTO>() {

    /** A card was chosen, with its position. */
    var f_3: ((BankCardDTO, Int) -> Unit)? = null

    /** The "add a card" row was tapped. */
    var h: (() -> Unit)? = null

    /** Whether the "add a card" row shows. */
    var i: Boolean = false
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int = items.size + if (i) 1 else 0

    override fun getItemViewType(position: Int): Int = if (position < items.size) CARD else ADD

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layout = if (viewType == CARD) R.layout.item_bank_card else R.layout.item_add_bank_card
        return object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false)) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView
        if (position >= items.size) {
            view.setOnClickListener { h?.invoke() }
            return
        }
        val card = items[position]
        view.findViewById<ImageView>(R.id.cardLogo).setImageResource(look.a(card.brand))
        view.findViewById<TextView>(R.id.cardNumber).text = card.maskedNumber
        view.findViewById<TextView>(R.id.cardBlocked).visibility = if (card.isBlocked) View.VISIBLE else View.GONE
        view.isEnabled = !card.isBlocked
        view.setOnClickListener { if (!card.isBlocked) f_3?.invoke(card, holder.adapterPosition) }
    }

    companion object {
        private const val CARD = 0
        private const val ADD = 1
    }
}
