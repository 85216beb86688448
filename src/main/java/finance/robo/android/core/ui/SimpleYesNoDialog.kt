/*
 * Builds an AlertDialog from arguments written by Factory.create. Literal message and title
 * strings win over resource ids. Each button press is reported, in order, to a click listener on
 * the instance, to onYesClick for the positive button only, and then to a parent fragment and to a
 * host activity that implement DialogDecision. The listener properties live only on this instance
 * and are not kept in the arguments. show adds the fragment through its own transaction.
 */
package finance.robo.android.core.ui

import android.app.Dialog
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import robot.zaimer.ru.R

class SimpleYesNoDialog : DialogFragment() {

    /**
     * Each listener receives the pressed button view, found from the dialog and the button index.
     */
    var positiveListener : View.OnClickListener? = null
    var negativeListener : View.OnClickListener? = null
    var onYesClick : (() -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The arguments must exist, so instances should come from Factory or the companion
        // helpers.
        val arg = arguments ?: throw IllegalArgumentException("no arguments")
        val iconId = arg.getInt(BundleAttrs.ICON_RES_ID)
        // The message resource is read only when no literal message text was stored.
        val message = arg.getInt(BundleAttrs.MESSAGE_RES_ID)
            .let { res ->
                arg.getString(BundleAttrs.MESSAGE_TEXT) ?: getString(res)
            }
        // With no literal text and no positive resource id, the title is "", and that skips
        // setTitle below.
        val title = arg.getInt(BundleAttrs.TITLE_RES_ID)
            .let { res ->
                arg.getString(BundleAttrs.TITLE_TEXT) ?: if(res > 0) getString(res) else ""
            }
        // Missing button ids read as 0.
        val positive = arg.getInt(BundleAttrs.POSITIVE_BUTTON)
        val negative = arg.getInt(BundleAttrs.NEGATIVE_BUTTON)
        val oneButton = arg.getBoolean(BundleAttrs.IS_ONE_BUTTON)

        val builder = AlertDialog.Builder(requireActivity())
            .setMessage(message)
            .setPositiveButton(positive) { dialog, which ->
                positiveListener?.onClick((dialog as AlertDialog).getButton(which))
                // After the instance callbacks, both DialogDecision methods run on the parent
                // fragment and then on the activity, whichever implement it. tag is this
                // fragment's tag from show.
                onYesClick?.invoke()
                (parentFragment as? DialogDecision)?.onDecision(true)
                (parentFragment as? DialogDecision)?.onDecisionWithTag(true, tag)
                (activity as? DialogDecision)?.onDecision(true)
                (activity as? DialogDecision)?.onDecisionWithTag(true, tag)
            }
        // With oneButton set, no negative button is added, so only positive decisions are ever
        // reported.
        if (!oneButton) {
            builder.setNegativeButton(negative) { dialog, which ->
                negativeListener?.onClick((dialog as AlertDialog).getButton(which))
                (parentFragment as? DialogDecision)?.onDecision(false)
                (parentFragment as? DialogDecision)?.onDecisionWithTag(false, tag)
                (activity as? DialogDecision)?.onDecision(false)
                (activity as? DialogDecision)?.onDecisionWithTag(false, tag)
            }
        }
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title)
        }
        // The default icon id 0 means no icon.
        if (iconId > 0) {
            builder.setIcon(iconId)
        }
        return builder.create()
    }

    override fun show(manager : FragmentManager, tag: String?) {
        // The fragment is added with a plain transaction, and commit is asynchronous, so the
        // dialog appears once the manager runs pending transactions.
        val ft = manager.beginTransaction()
        ft.setReorderingAllowed(true)
        ft.add(this, tag)
        ft.commit()
    }

    /**
     * Forwards to show with the same manager and tag.
     */
    fun showDialog(manager : FragmentManager, tag: String?) = show(manager, tag)

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Argument keys shared by Factory.create and onCreateDialog.
     */
    class BundleAttrs {
        companion object {
            const val MESSAGE_RES_ID = "message_res_id"
            const val MESSAGE_TEXT = "message_text"
            const val TITLE_RES_ID = "title_res_id"
            const val TITLE_TEXT = "title_text"
            const val POSITIVE_BUTTON = "positive_button_res_id"
            const val NEGATIVE_BUTTON = "negative_button_res_id"
            const val IS_ONE_BUTTON = "is_one_button"
            const val ICON_RES_ID = "icon_res_id"
        }
    }

    object Factory {
        /**
         * Uses the yes/no labels, no title and two buttons by default, with no icon or literal
         * text.
         */
        fun createWithDefaults(@StringRes message : Int, @StringRes title : Int = 0,
                               @StringRes positiveId: Int = R.string.yes,
                               @StringRes negativeId : Int = R.string.no,
                               oneButton : Boolean = false)
                : SimpleYesNoDialog = create(message, title, positiveId, negativeId, oneButton)

        fun create(@StringRes message : Int,
                   @StringRes title : Int,
                   @StringRes positiveId: Int,
                   @StringRes negativeId : Int,
                   oneButton : Boolean,
                   @DrawableRes iconId : Int = 0,
                   messageText : String = "",
                   titleText : String = "")
                : SimpleYesNoDialog = SimpleYesNoDialog().apply {
            // Literal strings are stored only when non-empty, so an empty argument makes
            // onCreateDialog fall back to the resource ids.
            arguments = Bundle().apply {
                messageText.takeIf { !TextUtils.isEmpty(it) }
                    ?.also {
                        putString(BundleAttrs.MESSAGE_TEXT, it)
                    }
                titleText.takeIf { !TextUtils.isEmpty(it) }
                    ?.also {
                        putString(BundleAttrs.TITLE_TEXT, it)
                    }
                putInt(BundleAttrs.POSITIVE_BUTTON, positiveId)
                putInt(BundleAttrs.NEGATIVE_BUTTON, negativeId)
                putBoolean(BundleAttrs.IS_ONE_BUTTON, oneButton)
                putInt(BundleAttrs.ICON_RES_ID, iconId)
            }
            // arguments was just assigned, so the resource ids go into the same bundle.
            arguments?.apply {
                putInt(BundleAttrs.MESSAGE_RES_ID, message)
                putInt(BundleAttrs.TITLE_RES_ID, title)
            }
        }
    }

    companion object {
        /**
         * Exposes Factory through the companion.
         */
        val FACTORY = Factory

        /**
         * Forwards to Factory.create without literal text. It differs from create below only in
         * parameter names.
         */
        fun newInstance(@StringRes message : Int, @StringRes title : Int = 0,
                        @StringRes positiveText : Int = R.string.yes,
                        @StringRes negativeText : Int = R.string.no,
                        oneButton : Boolean = false, @DrawableRes iconId : Int = 0)
                : SimpleYesNoDialog = Factory.create(message, title, positiveText, negativeText, oneButton, iconId)

        fun create(@StringRes message : Int, @StringRes title : Int = 0,
                   @StringRes positiveId : Int = R.string.yes,
                   @StringRes negativeId : Int = R.string.no,
                   singleButton : Boolean = false, @DrawableRes iconId : Int = 0)
                : SimpleYesNoDialog = Factory.create(message, title, positiveId, negativeId, singleButton, iconId)
    }
}
