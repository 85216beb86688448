package robot.zaimer.ru.cabinet.campaing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.squareup.picasso.Picasso
import images.ImageViews
import robot.zaimer.ru.R
import kc.setVisible as setMaybeVisible

class CampaignDialogFragment: DialogFragment() {

    companion object {
        @JvmField
        val DEFAULT_ID = 0
    }

    var onNeverShowChanged: ((Int, Boolean) -> Unit)? = null
    /** The details button shows while this is set, also when it is set after the view is made. */
    var onDetailsClick: ((String) -> Unit)? = null
        set(value) {
            field = value
            view?.findViewById<Button>(R.id.detailsButton)?.setMaybeVisible(value != null)
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_campaign, container)

        val titleTextView = view.findViewById<TextView>(R.id.campaignTitle)
        val descriptionTextView = view.findViewById<TextView>(R.id.campaignDescription)
        val imageView = view.findViewById<ImageView>(R.id.campaignImage)
        val checkBoxNeverShow = view.findViewById<CheckBox>(R.id.checkNeverShow)
        val okButton = view.findViewById<Button>(R.id.okButton)
        val detailsButton = view.findViewById<Button>(R.id.detailsButton)

        titleTextView.text = arguments?.getString("CampaignDialogFragment.title")
        val description = arguments?.getString("CampaignDialogFragment.description") ?: ""
        // The first 400 characters are kept before "...". For example, a 500-character description
        // shows as 403 characters.
        if (description.length > 400) {
            descriptionTextView.text = "${description.substring(0, 400)}..."
        } else {
            descriptionTextView.text = description
        }

        arguments?.getString("CampaignDialogFragment.image")?.run {
            val request = Picasso.get().load(this)
            // 4 selects the image shown when loading fails; an id of 0 loads without a fallback.
            val errorResId = ImageViews.getImage(4)
            if (errorResId != 0) {
                request.error(errorResId)
            }
            request.into(imageView, null)
        } ?: run {
            // 8 selects the image shown when no image is given
            imageView.setImageResource(ImageViews.getImage(8))
        }

        // These throw only when arguments is null or the url key is missing. A missing id key
        // gives 0 from getInt instead.
        val targetId = arguments?.getInt("CampaignDialogFragment.id")!!
        val url = arguments?.getString("CampaignDialogFragment.url")!!

        okButton.setOnClickListener {
            onNeverShowChanged?.invoke(targetId, checkBoxNeverShow.isChecked)
            dismiss()
        }

        // The details button reads onDetailsClick when tapped; its setter shows or hides it.
        detailsButton.setMaybeVisible(onDetailsClick != null)
        detailsButton.setOnClickListener {
            onNeverShowChanged?.invoke(targetId, checkBoxNeverShow.isChecked)
            onDetailsClick?.invoke(url)
            dismiss()
        }

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
