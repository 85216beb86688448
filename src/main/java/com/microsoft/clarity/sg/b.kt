/*
 * Adapter for a strip of photo icons. q replaces the whole list and redraws every row. Each bind
 * decodes the photo's image through showPhoto and maps its upload state to a label and a text
 * colour. A tap hands the row's photo to the d callback. The adapter keeps no selection of its
 * own.
 */
package com.microsoft.clarity.sg

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import finance.robo.android.photoid.entity.PhotoDTO
import robot.zaimer.ru.R

/** The icon strip: each photo with a mark of its upload state; a tap goes to [d]. */
class b : RecyclerView.Adapter<b.Holder>() {
    private var items: List<PhotoDTO> = emptyList()

    /**
     * This is read when the tap happens, not when the row is bound, so setting it after binding
     * still takes effect.
     */
    var d: ((PhotoDTO) -> Unit)? = null

    fun q(items: List<PhotoDTO>) {
        this.items = items
        // No diff is computed, so every visible row is rebound even if only one photo's state
        // changed.
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_photo_icon, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val photo = items[position]
        // Decoding runs on the main thread each time a row is bound; a uri that cannot be opened
        // or decoded clears the image.
        showPhoto(holder.image, photo.uri)
        // Any upload state other than the three named ones falls back to the not-started label in
        // grey.
        val (text: Int, colour: Int) = when (photo.uploadState) {
            PhotoDTO.UPLOAD_STATE_DONE -> R.string.photo_icon_done to Color.rgb(0x2E, 0x7D, 0x32)
            PhotoDTO.UPLOAD_STATE_ERROR -> R.string.photo_icon_error to Color.rgb(0xC6, 0x28, 0x28)
            PhotoDTO.UPLOAD_STATE_IN_PROGRESS -> R.string.photo_icon_progress to Color.rgb(0xF9, 0xA8, 0x25)
            else -> R.string.photo_icon_not_started to Color.GRAY
        }
        holder.state.setText(text)
        holder.state.setTextColor(colour)
        // A new listener is set on every bind and captures this row's photo, so a recycled holder
        // never reports the item it showed before.
        holder.itemView.setOnClickListener { d?.invoke(photo) }
    }

    class Holder(view: android.view.View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.imageIcon)
        val state: TextView = view.findViewById(R.id.textState)
    }
}
