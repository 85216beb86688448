/*
 * Shows a bottom sheet with one picker over a string array from the arguments, starting at a given
 * index. selectedPosition follows the picker's listener. The ready button hands that index, not
 * the string, to the parent fragment and then dismisses.
 */
package finance.robo.android.core.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.shawnlin.numberpicker.NumberPicker
import finance.robo.android.core.base.initBottomSheet
import robot.zaimer.ru.R

class BottomObjectPickerDialog : BottomSheetDialogFragment() {

    /**
     * The last chosen index. The picker listener writes it and the ready button reads it.
     */
    private var selectedPosition = DEFAULT_INDEX

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initBottomSheet()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Falls back to index 0 when there are no arguments or the key is missing.
        selectedPosition = arguments?.getInt(LIST_OF_OBJECTS_SELECTED, DEFAULT_INDEX) ?: DEFAULT_INDEX
        // A missing list becomes an empty array.
        val currentList = arguments?.getStringArray(LIST_OF_OBJECTS_KEY) ?: arrayOf()
        // The range is collapsed to 0..0 before new labels are set, so the old maximum cannot
        // index past a shorter list.
        requireView().findViewById<NumberPicker>(R.id.objectPicker).minValue = 0
        requireView().findViewById<NumberPicker>(R.id.objectPicker).maxValue = 0
        requireView().findViewById<NumberPicker>(R.id.objectPicker).value = 0
        requireView().findViewById<NumberPicker>(R.id.objectPicker).displayedValues = currentList
        requireView().findViewById<NumberPicker>(R.id.objectPicker).maxValue = currentList.size-1
        // Wrapping comes from the "wrapSelectorWheel" argument and defaults to true.
        requireView().findViewById<NumberPicker>(R.id.objectPicker).wrapSelectorWheel = arguments?.getBoolean("wrapSelectorWheel", true) ?: true
        // Set after maxValue so the index is checked against the new list's bounds.
        requireView().findViewById<NumberPicker>(R.id.objectPicker).value = selectedPosition
        requireView().findViewById<NumberPicker>(R.id.objectPicker).setOnValueChangedListener { _, _, newVal ->
            selectedPosition = newVal
        }
        requireView().findViewById<Button>(R.id.readyButton).setOnClickListener {
            (parentFragment as BottomObjectHolder).onChange(selectedPosition)
            dismiss()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_bottom_object_picker, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        const val DEFAULT_INDEX = 0
        const val LIST_OF_OBJECTS_SELECTED = "selected_position"
        const val LIST_OF_OBJECTS_KEY = "list_of_objects_key"
    }

}
