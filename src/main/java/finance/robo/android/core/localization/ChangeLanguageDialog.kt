/*
 * Shows an alert dialog that lists languages as radio buttons and reports the chosen one. onCreate
 * loads the button labels. onCreateDialog then reads the languages_list and current_language
 * arguments, builds one RadioButton per list entry inside a RadioGroup, checks the button for the
 * current language and adds the group to the inflated layout's container. Clicking a button stores
 * its language. The positive button dismisses the dialog and passes that language to a listener,
 * while the negative button only dismisses.
 */
package finance.robo.android.core.localization

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import robot.zaimer.ru.R

class ChangeLanguageDialog : DialogFragment() {

    interface OnClickListener {
        fun onClick(language: Language?)
    }

    private var selectedLanguage: Language? = null
    private lateinit var positiveButtonText: String
    private lateinit var negativeButtonText: String

    private var savedStates: LinkedHashMap<Any, Any> = linkedMapOf()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // When both the activity and the target fragment implement OnClickListener, the activity
        // is used; when neither does, a choice has no effect outside the dialog.
        val listener: OnClickListener? = when {
            activity is OnClickListener -> activity as OnClickListener
            targetFragment != null && targetFragment is OnClickListener -> targetFragment as OnClickListener
            else -> null
        }

        val builder: AlertDialog.Builder = AlertDialog.Builder(requireContext())

        @SuppressLint("InflateParams")
        val content = View.inflate(activity, R.layout.change_language_dialog, null)
        val container: FrameLayout = content.findViewById(R.id.containerLanguages)
        // A missing list leaves the group empty and skips both the buttons and the pre-selection.
        val languageList: ArrayList<Language>? =
            arguments?.getParcelableArrayList("languages_list")

        val radioGroup = RadioGroup(context)

        radioGroup.orientation = LinearLayout.VERTICAL

        val paramsRadioGroup = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        val padding: Int = radioGroup.resources.getDimensionPixelSize(R.dimen.core_language_radio_groups_padding)

        radioGroup.setPadding(padding, 0, padding, 0)

        radioGroup.layoutParams = paramsRadioGroup

        if (languageList != null) {

            val radioButtonsPadding: Int = radioGroup.resources.getDimensionPixelSize(R.dimen.core_language_radio_button_padding)

            languageList.forEach { lang ->
                val radioButton = RadioButton(radioGroup.context)
                radioButton.text = lang.name
                // The size is given in sp, so it scales with the user's font setting.
                radioButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                radioButton.setOnClickListener {
                    // indexOf matches with Language.equals, which compares name and locales, so
                    // this resolves to the first list entry equal to lang.
                    val numberOfChild = languageList.indexOf(lang)
                    val langHuman: Language? = languageList[numberOfChild]
                    radioButton.isChecked = true
                    selectedLanguage = langHuman
                }
                radioButton.setPadding(
                    radioButtonsPadding, radioButtonsPadding,
                    radioButtonsPadding, radioButtonsPadding
                )

                radioGroup.addView(radioButton)
            }
        }

        // Throws if the dialog has no arguments or no current_language entry, whether or not a
        // list was given.
        val languageFromAppPreferences: Language =
            requireArguments().getParcelable("current_language")!!


        // Pre-select the button of the current language
        if (languageList != null) with(radioGroup) {
            // Runs only when languages_list is given; requires a current_language equal to one of its entries;
            // otherwise getChildAt returns null and the cast fails. This pre-selection leaves
            // selectedLanguage unset.
            var index = getChildAt(languageList.indexOf(languageFromAppPreferences))
            index = index as RadioButton
            index.isChecked = true
        }


        container.addView(radioGroup)


        builder.setView(content)

        builder.setPositiveButton(positiveButtonText) { dialog, _ ->
            dialog.dismiss()
            // Called after dismiss; the language is null when none was clicked.
            listener?.onClick(selectedLanguage)
        }

        // Dismisses without calling the listener, so cancelling never reports a language.
        builder.setNegativeButton(negativeButtonText) { dialog, _ ->
            dialog.dismiss()
        }

        return builder.create()
    }


    /**
     * Runs before onCreateDialog, so the lateinit button labels are set by the time the builder
     * reads them; reading them earlier would throw.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        positiveButtonText =
            getString(R.string.choose_language_positive_button_text)
        negativeButtonText =
            getString(R.string.choose_language_negative_button_text)
    }

    /**
     * savedStates is cleared on each view teardown and is not read anywhere else in this class.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        savedStates.clear()
    }

    companion object {
        const val DEFAULT_INDEX: Int = 0

    }

}
