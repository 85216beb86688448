package robot.zaimer.ru.registration.smart.done

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isGone
import com.microsoft.clarity.ds.b
import com.microsoft.clarity.e1.e
import com.microsoft.clarity.h6.z
import com.microsoft.clarity.mc.q
import com.microsoft.clarity.mc.u
import com.microsoft.clarity.ys.f
import com.microsoft.clarity.ys.m
import com.microsoft.clarity.zl.c
import finance.robo.android.core.base.AFragment
import kotlinx.android.synthetic.main.fragment_smart_done.*
import robot.zaimer.ru.R

class SmartDoneFragment : AFragment(), m {

    companion object

    private lateinit var picasso: u

    lateinit var presenter: f

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        toolbar.setTitle(R.string.registration_title)
        setToolbarOptions(toolbar, true, R.drawable.ic_window_close)

        // picasso is assigned only here, so k must not run before onViewCreated or the lateinit
        // read throws.
        picasso = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            (z.g(this).b_3 as c).c().b(u::class, null, null)
        }.value as u
        // Male is preselected; K0 sets only the female button, so male stays the default when the
        // parsed sex is not FEMALE.
        radioButtonSexMale.isChecked = true

        // Null arguments or a missing key give false, so the progress block stays visible unless
        // the flag is true.
        regProgressBlock.isGone = arguments?.getBoolean("is_underwriting_flow") ?: false
        buttonContinue.setOnClickListener(com.microsoft.clarity.wo.c(this, 12))
        textTakePhoto.setOnClickListener(com.microsoft.clarity.xp.f(this, 9))
        // The fragment is the lifecycle owner, so results under this key reach it only while it is
        // at least started.
        requireActivity().supportFragmentManager.setFragmentResultListener(
            "check_passport_request",
            this,
            com.microsoft.clarity.l4.b(this, 20)
        )
    }

    override fun getProgressLayout(): View = progressLayout

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_smart_done, container, false)

    override fun K0(passportData: b) = passportData.let { smartDataAndInfo ->
        smartDataAndInfo.a.let { smartData ->
            editTextLastName.setText(smartData.b_3)
            editTextFirstName.setText(smartData.a)
            editTextMiddleName.setText(smartData.c_3)
        }
        smartDataAndInfo.b.let { smartInfo ->
            editTextBirthDate.setText(
                com.microsoft.clarity.a6.c.g(smartInfo.f_3)
            )
            radioButtonSexFeMale.isChecked = smartInfo.h == com.microsoft.clarity.bq.j.FEMALE
            editTextPassportNumber.setText(
                e.b(smartInfo.a, smartInfo.b_3)
            )
            editTextPassportIssuer.setText(smartInfo.c)
            editTextPassportSubdivision.setText(smartInfo.d_3)
            editTextPassportDate.setText(
                com.microsoft.clarity.a6.c.g(smartInfo.e_3)
            )
            editTextPassportBirthPlace.setText(smartInfo.g)
        }
    }

    /**
     * Unlike InProcessFragment.k, this request also passes 2048 and 0 to b.a and calls c() before
     * loading.
     */
    override fun k(url: String) {
        val requestCreator = picasso.e(url)
        requestCreator.b.a(2048, 0)
        requestCreator.c()
        requestCreator.d = R.drawable.smart_passport_example
        requestCreator.b(
            q.NO_CACHE,
            q.NO_STORE
        )
        requestCreator.a(
            imagePassport, null
        )
    }
}
