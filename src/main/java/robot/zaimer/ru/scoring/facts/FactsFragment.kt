/*
 * Displays a single fact string on one page. The layout is inflated on its own, and the text comes
 * from the "fact" argument.
 */
package robot.zaimer.ru.scoring.facts

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment

import robot.zaimer.ru.R

class FactsFragment : Fragment() {

    companion object {

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val layoutId = R.layout.fragment_fact
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(layoutId, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // With no arguments or no "fact" entry, the text view keeps whatever text the layout gives
        // it.
        arguments?.getString("fact")?.let {
            requireView().findViewById<TextView>(R.id.textView).text = it
        }
    }
}
