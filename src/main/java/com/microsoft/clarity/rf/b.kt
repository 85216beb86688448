/*
 * Binds each feature toggle to one switch row and passes the switches the user flips to the
 * listener. Assigning c does not refresh the rows, so whoever sets it must also notify the
 * adapter.
 */
package com.microsoft.clarity.rf

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.switchmaterial.SwitchMaterial
import finance.robo.android.devmode.featuretoggle.FeatureToggle
import robot.zaimer.ru.R

/** One switch per feature toggle; a switch turned by the user goes to the listener. */
class b(private val listener: b_2) : RecyclerView.Adapter<b.Holder>() {

    var c: List<FeatureToggle> = emptyList()

    interface b_2 {
        /** The user turned [toggle], which already holds its new state. */
        fun L2(toggle: FeatureToggle)
    }

    class Holder(val switch: SwitchMaterial) : RecyclerView.ViewHolder(switch)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder = Holder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_feature_toggle, parent, false) as SwitchMaterial
    )

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val toggle = c[position]
        /**
         * Clearing the listener before setting isChecked keeps a recycled switch from reporting
         * this programmatic change as a user flip for the toggle it is now bound to.
         */
        holder.switch.setOnCheckedChangeListener(null)
        holder.switch.text = toggle.featureName
        holder.switch.isChecked = toggle.enabled
        holder.switch.setOnCheckedChangeListener { _, checked ->
            toggle.enabled = checked
            listener.L2(toggle)
        }
    }

    override fun getItemCount(): Int = c.size
}
