/*
 * Runs a screen where the user picks files, chooses a theme in a spinner, types text into an edit
 * field and sends it all through the injected presenter. The document picker is registered when
 * the fragment is constructed; the presenter's onChooseFiles and onFilesPicked, plus the G1
 * callback, sit on the path from the choice button to the picked URIs. Removing a file in the
 * adapter changes the presenter's q list directly and then pushes the result back through e. Views
 * are looked up once per id and kept in viewCache until onDestroyView clears it.
 */
package robot.zaimer.ru.complaint

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.IdRes
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.microsoft.clarity.wo.b
import com.microsoft.clarity.wo.e
import com.microsoft.clarity.wo.i
import com.microsoft.clarity.wo.l
import com.microsoft.clarity.wo.n
import finance.robo.android.core.base.AFragment
import finance.robo.android.core.ui.validatable.MaterialInputEditText
import finance.robo.android.core.ui.validatable.MaterialSpinner
import moxy.presenter.InjectPresenter
import robot.zaimer.ru.R

class ComplainFragment : AFragment(), l, com.microsoft.clarity.wo.ComplainFilesView {

    @InjectPresenter
    internal lateinit var presenter: i

    /**
     * Created as a property initializer so the result launcher is registered while the fragment is
     * being constructed, since registering after the fragment reaches the started state is
     * rejected; every picked URI list goes straight to onFilesPicked.
     */
    private val filePicker =
        registerForActivityResult(
            ActivityResultContracts.OpenMultipleDocuments()
        ) { uris -> presenter.onFilesPicked(uris) }

    // Removes the tapped file from the presenter's list and refreshes the view state
    private val filesAdapter = b { item ->
        val complainPresenter = getPresenter()
        // Removes every entry equal to the tapped item, not only the first, so duplicates in q
        // disappear together.
        complainPresenter.q.removeAll { it == item }
        // When s() is true the send state is forced to false; otherwise it takes the presenter's o
        // flag.
        if (complainPresenter.s()) {
            complainPresenter.e.h(false)
        } else {
            complainPresenter.e.h(complainPresenter.o)
        }
        // The p check runs after the removal and calls e.G0() only when p is strictly above 50.0;
        // 50.0 itself passes.
        if (complainPresenter.p > 50.0) {
            complainPresenter.e.G0()
        }
        // Sends the already shortened q, so the list shown matches the presenter's list after the
        // removal.
        complainPresenter.e.d2(complainPresenter.q)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_complain_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each lookup is force-unwrapped, so a layout without one of these ids throws here instead
        // of failing silently later.
        setupToolbar(findViewCached<Toolbar>(R.id.toolbarFeedback)!!, true)
        findViewCached<RecyclerView>(R.id.recyclerFiles)!!.apply {
            layoutManager = LinearLayoutManager(this@ComplainFragment.context)
            adapter = filesAdapter
        }
        findViewCached<Button>(R.id.buttonChoice)!!.setOnClickListener { presenter.onChooseFiles() }
        findViewCached<Button>(R.id.buttonSend)!!.setOnClickListener {
            // The list's first item only asks for a theme.
            val themes = findViewCached<MaterialSpinner<String>>(R.id.spinnerTheme)!!
            // Reads the position from the inner Spinner. For example, position 0 sends null and
            // position 2 sends the spinner's selected item.
            val position = (themes.findCachedView(R.id.spinner) as android.widget.Spinner).selectedItemPosition
            presenter.onSend(themes.selectedItem.takeIf { position > 0 })
        }
        findViewCached<MaterialInputEditText>(R.id.editTextComplaint)!!.addTextChangedListener(e(this))

        // The spinner gets its theme entries only while the fragment is attached to an activity;
        // with no activity the adapter is left unset.
        activity?.let { activity ->
            findViewCached<MaterialSpinner<String>>(R.id.spinnerTheme)!!.setAdapter(
                ArrayAdapter.createFromResource(
                    activity.applicationContext,
                    R.array.feedback_themes,
                    android.R.layout.simple_spinner_dropdown_item
                )
            )
        }
    }

    override fun G1(types: List<String>) {
        // The MIME type list becomes the array that OpenMultipleDocuments expects; the result
        // comes back through filePicker.
        filePicker.launch(types.toTypedArray())
    }

    override fun onBackPressed(): Boolean {
        // Returns true so the back press counts as handled here, after getPresenter().n.a() is
        // called.
        getPresenter().n.a()
        return true
    }

    override fun d2(filesList: List<n>) {
        // Clearing before adding leaves exactly filesList, in its order, in the adapter's d before
        // f() runs.
        filesAdapter.d.clear()
        filesAdapter.d.addAll(filesList)
        filesAdapter.f()
    }

    override fun h(enabled: Boolean) {
        findViewCached<Button>(R.id.buttonSend)!!.apply {
            setEnabled(enabled)
        }
    }

    override fun t0() {
        X0(getString(R.string.limit_files_error))
    }

    /**
     * getString formats name into the message; a null name is formatted as the text "null".
     */
    override fun S2(name: String?) {
        X0(getString(R.string.file_too_big_error, name))

    }

    override fun G0() {
        X0(getString(R.string.total_size_too_big_error))
    }

    override fun s2(name: String?) {
        X0(getString(R.string.file_already_selected_error, name))
    }

    fun getPresenter(): i {
        return presenter
    }

    companion object {
        const val REQUEST_CODE = 0
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The views of the destroyed hierarchy must not be served from the cache when a new view
        // is created.
        clearSavedStates()
    }

    private val viewCache = mutableMapOf<Int, View?>()

    override fun clearSavedStates() {
        super.clearSavedStates()
        viewCache.clear()
    }

    /**
     * getOrPut treats a stored null as missing, so an id not found yet is looked up again on the
     * next call. The cast is unchecked, so asking for the wrong type fails only where the result
     * is used.
     */
    private fun <T> findViewCached(@IdRes id: Int): T? {
        @Suppress("UNCHECKED_CAST")
        return viewCache.getOrPut(id) {
            view?.findViewById(id)
        } as T?
    }
}
