package finance.robo.android.photoid.mvvm.ui.select

import android.graphics.Outline
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.microsoft.clarity.mg.d
import com.microsoft.clarity.oe.e
import com.microsoft.clarity.qg.i
import com.microsoft.clarity.qg.k
import com.microsoft.clarity.sg.b
import finance.robo.android.core.mvvm.base.AFragment
import finance.robo.android.photoid.entity.PhotoDTO
import finance.robo.android.photoid.entity.PhotoTypeDTO
import finance.robo.android.photoid.mvvm.ui.icons.PhotoIconsViewModel
import kotlinx.android.synthetic.main.fragment_select_photo.*
import kotlinx.coroutines.launch
import robot.zaimer.ru.R

/**
 * Subclasses supply the screen's VM through getViewModel; button actions go to the separate
 * PhotoIconsViewModel through u1().
 */
internal abstract class ASelectPhotoFragment<VM : k> : AFragment(R.layout.fragment_select_photo), i, d {
    private val viewModel = viewModels<PhotoIconsViewModel>()

    abstract fun getViewModel(): VM

    internal val photoAdapter = b()

    /**
     * Throws ClassCastException unless the host activity is an AppCompatActivity.
     */
    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (activity as AppCompatActivity).supportActionBar?.run {
            hide()
        }
    }

    /**
     * Passing the item as payload rebinds only that position instead of the whole list.
     */
    final override fun g(position: Int, item: PhotoDTO) {
        photoAdapter.notifyItemChanged(position, item)
    }

    final override fun onResume() {
        super.onResume()
        // Runs on every resume, so photo types reload each time the screen returns to the
        // foreground.
        getViewModel().loadPhotoTypes()
    }

    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The "photo_type" argument is required; without it the view cannot be built and an
        // IllegalStateException is thrown.
        val photoType = arguments?.getParcelable<PhotoTypeDTO>("photo_type")
            ?: error("${this::class.java.simpleName} must be created by newInstance")
        u1().load(photoType.name)
        (buttonDone as Button).setOnClickListener { u1().selectPhoto() }
        (buttonDone as Button).setOnClickListener { u1().savePhoto() }
        (buttonRemake as Button).setOnClickListener { u1().takePhoto() }
        (buttonHelp as Button).setOnClickListener { u1().showHelp(photoType) }
        (buttonClose as Button).setOnClickListener { u1().close() }
        recyclerIcons.layoutManager = object : LinearLayoutManager(fragmentContext, LinearLayoutManager.HORIZONTAL, false) {
            override fun e() = false
        }
        photoAdapter.d = object : e<PhotoDTO>() {
            override fun o2(item: PhotoDTO) {
                // Taps on items in any other upload state are ignored.
                if (item.uploadState == "error") {
                    u1().showPhotoError(item)
                }
            }
        }

        recyclerIcons.adapter = photoAdapter
        imagePhoto.apply {
            outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(view: View, outline: Outline) {
                    val rect = Rect()
                    view.getDrawingRect(rect)
                    // For example, with a 16 px radius and a 400 px tall view the outline runs
                    // from -16 to 400, so the top arcs fall outside the view.
                    val cornerRadius = this@ASelectPhotoFragment.resources.getDimensionPixelSize(R.dimen.camera_corner_radius)
                    // Moving the top edge above the view leaves only the bottom corners rounded
                    rect.top -= cornerRadius
                    outline.setRoundRect(rect, cornerRadius.toFloat())
                }
            }
            // Without this the outline shapes only the shadow and the image keeps square corners.
            clipToOutline = true
        }
        getViewModel().g(imagePhoto, recyclerIcons)
        buttonGallery.setOnClickListener { u1().takePhoto() }
    }

    final override fun y2(
        owner: LifecycleOwner,
        state: Lifecycle.State,
        screenConfig: com.microsoft.clarity.ie.d?
    ) {
        a(owner, state, getViewModel())
        // Each flow needs its own coroutine because collect never returns; repeatOnLifecycle
        // cancels collection below the given state and restarts it on return.
        owner.lifecycleScope.launch {
            owner.repeatOnLifecycle(state) {
                getViewModel().photo.collect { imagePhoto.setImageURI(it) }
            }
        }
        owner.lifecycleScope.launch {
            owner.repeatOnLifecycle(state) {
                getViewModel().isDoneVisible.collect { buttonDone.isVisible = it }
            }
        }
        owner.lifecycleScope.launch {
            owner.repeatOnLifecycle(state) {
                getViewModel().isRemakeVisible.collect { buttonRemake.isVisible = it }
            }
        }
        owner.lifecycleScope.launch {
            owner.repeatOnLifecycle(state) {
                getViewModel().isGalleryVisible.collect { buttonGallery.isVisible = it }
            }
        }
        owner.lifecycleScope.launch {
            owner.repeatOnLifecycle(state) {
                getViewModel().isHelpVisible.collect { buttonHelp.isVisible = it }
            }
        }
        super<d>.a(owner, state)
    }

    final override fun u1(): PhotoIconsViewModel = viewModel.value

    final override fun z(items: List<PhotoDTO>) {
        photoAdapter.q(items)
    }

}
