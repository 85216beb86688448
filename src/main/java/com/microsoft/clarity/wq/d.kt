package com.microsoft.clarity.wq

import android.content.Intent
import android.net.Uri
import android.text.style.ClickableSpan
import android.view.View
import androidx.fragment.app.Fragment
import org.koin.java.KoinJavaComponent
import robot.zaimer.ru.R
import robot.zaimer.ru.network.BaseUrl

/** The privacy policy link of the intro: opens the backend's policy page in the browser. */
class d(private val fragment: Fragment) : ClickableSpan() {
    override fun onClick(widget: View) {
        val page = KoinJavaComponent.get<BaseUrl>(BaseUrl::class.java).current().resolve(fragment.getString(R.string.privacy_policy_path))
        fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(page.toString())))
    }
}
