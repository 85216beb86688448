/*
 * Binds each entry of items to an inflated row showing its title, its price formatted with the rur
 * string, a switch and a "more" link. Toggling the switch reports the row's position and new state
 * through onStateChanged. "More" sends the router to the service's web screen with its title and
 * url. The adapter never writes the new state back into the item.
 */
package additionalservices

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import formatting.AmountFormatter
import robot.zaimer.ru.R
import robot.zaimer.ru.cicerone.Screens
import ru.terrakok.cicerone.Router
import servicemodels.ServiceItem

/**
 * The add-on services: title, price and a switch whose change goes to [onStateChanged] with the
 * row's position; "more" opens the service's page.
 */
class ServicesAdapter(private val router: Router) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Assigning a new list does not refresh the rows; the caller must notify the adapter.
     */
    var items: List<ServiceItem> = emptyList()
    var onStateChanged: (position: Int, state: Boolean) -> Unit = { _, _ -> }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_additional_service, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        val view = holder.itemView
        view.findViewById<TextView>(R.id.serviceTitle).text = item.title
        view.findViewById<TextView>(R.id.servicePrice).text = AmountFormatter.formatMoney(item.price, view.context.getString(R.string.rur))
        view.findViewById<SwitchCompat>(R.id.serviceSwitch).apply {
            // Clearing the listener before setting isChecked keeps a recycled row's old listener
            // from reporting the bound state as a user toggle.
            setOnCheckedChangeListener(null)
            isChecked = item.state
            // The position is read when the switch is toggled, not when the row is bound, so it
            // follows moves; for a removed row it is RecyclerView.NO_POSITION (-1).
            setOnCheckedChangeListener { _, checked -> onStateChanged(holder.bindingAdapterPosition, checked) }
        }
        view.findViewById<TextView>(R.id.serviceMore).setOnClickListener { router.navigateTo(Screens.AdditionalServiceWeb(item.title, item.url)) }
    }

    override fun getItemCount(): Int = items.size
}
