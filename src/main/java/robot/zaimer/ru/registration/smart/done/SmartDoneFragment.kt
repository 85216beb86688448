/*
 * Shows a form of name, birth, sex and passport fields that K0 fills, next to an image that k
 * loads into imagePassport. Clicks on the continue and retake-photo controls go to presenter. A
 * "check_passport_request" result equal to "ok" calls presenter.onPassportChecked. onViewCreated
 * must run before k, because it assigns picasso.
 */
package robot.zaimer.ru.registration.smart.done

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isGone
import com.microsoft.clarity.ds.b
import com.microsoft.clarity.ys.f
import com.microsoft.clarity.ys.m
import com.squareup.picasso.MemoryPolicy as q
import com.squareup.picasso.Picasso as u
import finance.robo.android.core.base.AFragment
import java.text.SimpleDateFormat
import java.util.Locale
import moxy.presenter.InjectPresenter
import org.koin.android.ext.android.getKoin
import kotlinx.android.synthetic.main.fragment_smart_done.*
import robot.zaimer.ru.R

class SmartDoneFragment : AFragment(), m {

    companion object

    private lateinit var picasso: u

    @InjectPresenter
    lateinit var presenter: f

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        toolbar.setTitle(R.string.registration_title)
        setupToolbar(toolbar, true, R.drawable.ic_window_close)

        picasso = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            getKoin().get<u>()
        }.value as u
        // Male is the default; K0 only sets the female button, so any sex value other than FEMALE
        // leaves this choice in place.
        radioButtonSexMale.isChecked = true

        // Hidden only when the is_underwriting_flow argument is true; missing arguments or a
        // missing key fall back to false, which keeps the block shown.
        regProgressBlock.isGone = arguments?.getBoolean("is_underwriting_flow") ?: false
        buttonContinue.setOnClickListener { presenter.onContinueClick() }
        textTakePhoto.setOnClickListener { presenter.onRetakeClick() }
        // The listener is registered on the activity's fragment manager with this fragment as its
        // lifecycle owner. Results arrive once the fragment is started, and the listener is
        // removed when the fragment is destroyed. Any value other than the string ok is ignored.
        requireActivity().supportFragmentManager.setFragmentResultListener(
            "check_passport_request",
            this
        ) { _, result -> if (result.getString("check_passport_result") == "ok") presenter.onPassportChecked() }
    }

    override fun getProgressLayout(): View = progressLayout

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_smart_done, container, false)

    override fun K0(passportData: b) = passportData.let { smartDataAndInfo ->
        smartDataAndInfo.a.let { smartData ->
            editTextLastName.setText(smartData.b)
            editTextFirstName.setText(smartData.a)
            editTextMiddleName.setText(smartData.c)
        }
        smartDataAndInfo.b.let { smartInfo ->
            editTextBirthDate.setText(
                SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).format(smartInfo.f)
            )
            radioButtonSexFeMale.isChecked = smartInfo.h == com.microsoft.clarity.bq.j.FEMALE
            // Joins smartInfo.a and smartInfo.b with one space, so "12" and "345" give "12 345".
            editTextPassportNumber.setText(
                "${smartInfo.a} ${smartInfo.b}"
            )
            editTextPassportIssuer.setText(smartInfo.c)
            editTextPassportSubdivision.setText(smartInfo.d)
            editTextPassportDate.setText(
                SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).format(smartInfo.e)
            )
            editTextPassportBirthPlace.setText(smartInfo.g)
        }
    }

    /**
     * Unlike InProcessFragment.k, this request also resizes to 2048 wide and only scales down before
     * loading.
     */
    override fun k(url: String) {
        val requestCreator = picasso.load(url)
        // A height of 0 keeps the aspect ratio, so a 4000×3000 photo loads as 2048×1536;
        // onlyScaleDown leaves a 1600-wide photo at its own size.
        requestCreator.resize(2048, 0)
        requestCreator.onlyScaleDown()
        requestCreator.placeholder(R.drawable.smart_passport_example)
        // Skips both reading from and writing to Picasso's memory cache, so a repeated URL is
        // fetched again rather than shown from memory.
        requestCreator.memoryPolicy(
            q.NO_CACHE,
            q.NO_STORE
        )
        requestCreator.into(
            imagePassport, null
        )
    }
}
