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
import mp.DimensionResolver
import robot.zaimer.ru.R
import xa.u_2
import xb.setMaybeVisible
import yj.CheckedClickListener
import yj.DetailsClickListener

class CampaignDialogFragment: DialogFragment() {

    companion object {
        @JvmField
        val DEFAULT_ID = 0
    }

    var onNeverShowChanged: ((Int, Boolean) -> Unit)? = null
    var onDetailsClick: ((String) -> Unit)? = null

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
        // IntRange(0,400) is inclusive, so the first 401 characters are kept before "...". For
        // example, a 500-character description shows as 404 characters.
        if (description.length > 400) {
            descriptionTextView.text = "${description.substring(IntRange(0,400))}..."
        } else {
            descriptionTextView.text = description
        }

        arguments?.getString("CampaignDialogFragment.image")?.run {
            val request = u_2.d().e(this)
            // 4 selects the image shown when loading fails
            val errorResId = DimensionResolver.resolve(4)
            // A resolved id of 0 fails view creation with IllegalArgumentException instead of
            // loading the image without an error fallback.
            if (errorResId == 0) {
                throw IllegalArgumentException("Error image resource invalid.")
            }
            request.d = errorResId
            request.a(imageView, null)
        } ?: run {
            // 8 selects the image shown when no image is given
            imageView.setImageResource(DimensionResolver.resolve(8))
        }

        // These throw only when arguments is null or the url key is missing. A missing id key
        // gives 0 from getInt instead.
        val targetId = arguments?.getInt("CampaignDialogFragment.id")!!
        val url = arguments?.getString("CampaignDialogFragment.url")!!

        okButton.setOnClickListener(CheckedClickListener(
                checkBoxNeverShow,
                this,
                targetId,
                0))

        // The details button is shown and wired only if onDetailsClick is set before the view is
        // created. Setting it later does not affect this view.
        onDetailsClick?.let { onClick ->
            detailsButton.setMaybeVisible(true)
            detailsButton.setOnClickListener(DetailsClickListener(
                    checkBoxNeverShow,
                    this,
                    targetId,
                    onClick,
                    url))
        }

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
