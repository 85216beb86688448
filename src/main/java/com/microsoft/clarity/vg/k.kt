/*
 * Holds the current rows and rebinds all of them on each call to s, which can also scroll to the
 * first row that needs the customer. A bound row gets its title and a status text, chosen by the
 * local upload state first and the server status second. It also gets its photo, loaded through g
 * when that is set, otherwise through the sg helper, or a placeholder. Taps go to e with the row's
 * item.
 */
package com.microsoft.clarity.vg

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import finance.robo.android.photoid.entity.PhotoDTO
import robot.zaimer.ru.R

/** The rows of the photo list: title, status and the photo taken. */
class k : RecyclerView.Adapter<k.Holder>() {

    /** Tap on a row. */
    var e: ((j) -> Unit)? = null

    /** Loads the photos into the rows; without it the rows show the file directly. */
    var g: Picasso? = null

    private var items: List<j> = emptyList()

    private var recycler: RecyclerView? = null

    fun s(items: List<j>, autoScroll: Boolean) {
        this.items = items
        // The whole list is replaced, so every row is rebound.
        notifyDataSetChanged()
        // indexOfFirst gives -1 when no row needs action, and then no scroll happens.
        val first = items.indexOfFirst { it.needsAction }
        // Before the adapter is attached, recycler is null and the scroll is skipped.
        if (autoScroll && first >= 0) recycler?.scrollToPosition(first)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        recycler = recyclerView
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_photo_list, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.title.text = item.type.title
        holder.status.text = statusText(holder.itemView, item)
        // With no photo or no uri, the let yields null and the placeholder is set.
        item.photo?.uri?.let { uri -> g?.load(uri)?.into(holder.image) ?: com.microsoft.clarity.sg.showPhoto(holder.image, uri) }
            ?: holder.image.setImageResource(R.drawable.photoid_placeholder)
        // Set on every bind because holders are reused for other rows.
        holder.itemView.setOnClickListener { e?.invoke(item) }
    }

    private fun statusText(view: View, item: j): String {
        val context = view.context
        return when {
            // The local upload state is checked before the server status, so a rejected photo that
            // is being resent shows progress, not rejection.
            item.photo?.uploadState == PhotoDTO.UPLOAD_STATE_IN_PROGRESS -> context.getString(R.string.photo_status_progress)
            item.photo?.uploadState == PhotoDTO.UPLOAD_STATE_ERROR -> context.getString(R.string.photo_status_error)
            item.status == "rejected" ->
                context.getString(R.string.photo_status_rejected, item.message ?: "")
            item.status == "moderation" -> context.getString(R.string.photo_status_moderation)
            item.status == "accepted" -> context.getString(R.string.photo_status_accepted)
            // Reached only after every earlier case fails; a finished local upload also counts as
            // uploaded.
            item.status == "uploaded" || item.photo?.uploadState == PhotoDTO.UPLOAD_STATE_DONE -> context.getString(R.string.photo_status_uploaded)
            else -> context.getString(R.string.photo_status_none)
        }
    }

    /**
     * Looks up the three views once per holder, not on every bind.
     */
    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.textTitle)
        val status: TextView = view.findViewById(R.id.textStatus)
        val image: ImageView = view.findViewById(R.id.imagePhoto)
    }
}
