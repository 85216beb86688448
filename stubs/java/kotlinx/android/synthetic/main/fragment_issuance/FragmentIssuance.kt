/*
 * Stands in for the removed Kotlin Android Extensions plugin: view accessors of the layout
 * fragment_issuance.
 */
package kotlinx.android.synthetic.main.fragment_issuance

import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import com.google.android.material.appbar.CollapsingToolbarLayout
import androidx.fragment.app.Fragment
import robot.zaimer.ru.R

/**
 * Lookups repeat on every read with no cache, and requireView throws without a view, where the
 * plugin returned null.
 */
val Fragment.toolbar: Toolbar get() = requireView().findViewById(R.id.toolbar)

val Fragment.loanHeader: FrameLayout get() = requireView().findViewById(R.id.loanHeader)

val Fragment.collapsingToolbar: CollapsingToolbarLayout get() = requireView().findViewById(R.id.collapsingToolbar)

val Fragment.button1: Button get() = requireView().findViewById(R.id.button1)

val Fragment.button2: Button get() = requireView().findViewById(R.id.button2)

val Fragment.content: LinearLayout get() = requireView().findViewById(R.id.content)
