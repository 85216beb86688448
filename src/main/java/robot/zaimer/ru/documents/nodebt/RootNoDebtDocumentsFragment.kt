package robot.zaimer.ru.documents.nodebt

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.microsoft.clarity.zp.o

import finance.robo.android.core.base.AFragment
import moxy.presenter.InjectPresenter

import robot.zaimer.ru.R

/**
 * Only inflates its layout; it implements o without overriding any member. Its presenter replaces
 * it with the list or the empty screen.
 */
class RootNoDebtDocumentsFragment : AFragment(), o {
    @InjectPresenter
    lateinit var presenter: com.microsoft.clarity.zp.n

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_root_no_debt_documents, container, false)
    }
}
