/*
 * An Android screen for writing or editing one dated sentence card over a background image, then
 * saving it or turning it into a shareable picture. onCreate reads an optional DayModel extra,
 * initViews wires the listeners and the image controller, and initData fills in the date and
 * sentence and then loads the stored image or observes images from the view model. Every image
 * load goes through one shared RetainingDataSourceSupplier, so loadImage only swaps what feeds the
 * already-built drawee controller. The loading flag is set by loadImage and the capture methods,
 * and while it is set onOptionsItemSelected ignores menu items.
 */
package com.sollator.app.one.sentence.activity

import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.lifecycle.ViewModelProviders
import app.image.saveImageToPhone
import app.image.toBitmap
import app.one.sentence.viewmodel.SentenceViewModel
import app.ui.listeners.FreeImageObserver
import app.ui.listeners.GravityToggleClickListener
import app.ui.listeners.ImageRequestListener
import app.ui.listeners.KeyboardVisibilityListener
import app.ui.listeners.LocalImageClickListener
import app.ui.listeners.RandomImageClickListener
import app.ui.listeners.SentenceFocusListener
import app.ui.listeners.SentenceTextWatcher
import app.ui.listeners.ShowDialogClickListener
import app.util.currentLocale
import app.util.dayString
import app.util.fadeIn
import app.util.fadeOut
import app.util.formatStr
import app.util.inputText
import app.util.logEvent
import app.util.scanMediaFile
import app.util.showSnackBar
import app.util.textLength
import app.util.updateVisibility
import com.facebook.common.references.CloseableReference
import com.facebook.datasource.RetainingDataSourceSupplier
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.image.CloseableImage
import com.facebook.imagepipeline.request.ImageRequest
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.sollator.app.one.sentence.R
import com.sollator.app.one.sentence.model.CardModel
import com.sollator.app.one.sentence.model.DayModel
import com.sollator.app.one.sentence.model.FreeImageModel
import com.sollator.app.one.sentence.tools.base.BaseActivity
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent

import kotlinx.android.synthetic.main.activity_input.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import java.util.Calendar

class InputActivity : BaseActivity() {

    /**
     * Null when the intent carries no "data" extra; bindDayData then uses the current time and
     * keeps a fresh CardModel.
     */
    private var dayModel: DayModel? = null
    var currentImage: FreeImageModel? = null
    /**
     * Becomes true only when the incoming DayModel carries a card; saveData uses it to choose
     * between updateCard and insertCard.
     */
    private var shouldUpdate = false

    val viewModel: SentenceViewModel by lazy { ViewModelProviders.of(this).get(SentenceViewModel::class.java) }
    val menuDialog: BottomSheetDialog by lazy { BottomSheetDialog(this) }
    val colorWarn by lazy { getResourceColor(R.color.colorWarn) }
    val colorDanger by lazy { getResourceColor(R.color.colorDanger) }

    var cardModel = CardModel()
    /**
     * The card image controller is built on this supplier once, and each loadImage call replaces
     * its inner supplier instead of building a new controller.
     */
    private val imageDataSource = RetainingDataSourceSupplier<CloseableReference<CloseableImage>>()
    private val textWatcher = SentenceTextWatcher(this)
    private var loading = false;

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_input)
        // The extra must be a DayModel or absent; a missing extra gives null.
        dayModel = intent.getSerializableExtra("data") as DayModel?
        initViews()
        initData()
        hasStoragePermissions()
        logEvent("input_data")
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_input, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Returning true consumes the item, so sharing cannot start while an image load or capture
        // is in progress.
        if(loading){
            return true
        }
        return when (item.itemId) {
            R.id.action_share -> {
                shareCapture()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 101 is the request code used for picking a local image.
        if (resultCode == RESULT_OK && requestCode == 101 && data != null) {
            val imageUri = data.data
            if (imageUri != null) {
                // The id "-1" marks a local image; saveData then uses its path as the cover.
                currentImage = FreeImageModel("-1", imageUri.toString())
                // load the picked image
                loadImage(imageUri.toString())
            }
        }
    }

    //region UI
    fun initCardImage() {
        // adjust content size
        val imageView = findViewById<SimpleDraweeView>(R.id.card_image)
        // Only the height is computed; the width stays as given in the layout params.
        val imageViewWidth = imageView.layoutParams.width
        val imageViewHeight: Int
        // get screen dimensions
        val displayMetrics = DisplayMetrics()
        val windowManager = getSystemService(WINDOW_SERVICE) as WindowManager
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        // For a 1920 px tall screen: 1920 × 0.618 = 1186.56, / 1.618 ≈ 733.35, truncated to 733
        // px, about 38% of the height.
        imageViewHeight = ((displayMetrics.heightPixels * 0.618) / 1.618).toInt()
        // create imageView layout params
        imageView.layoutParams = RelativeLayout.LayoutParams(imageViewWidth, imageViewHeight)
        // use controller to handle image loading
        val draweeBuilder = Fresco.newDraweeControllerBuilder()
        // Passing the old controller lets Fresco reuse it where it can.
        draweeBuilder.setOldController(imageView.controller)
        draweeBuilder.setDataSourceSupplier(imageDataSource)
        // On a failed load the previously shown image is kept.
        draweeBuilder.setRetainImageOnFailure(true)
        draweeBuilder.setControllerListener(ImageRequestListener(this))
        imageView.controller = draweeBuilder.build()
        // click listener
        imageView.setOnClickListener(ShowDialogClickListener(this))
    }
    //endregion

    //region logic
    fun initData() {
        // bindDayData must run first because it may replace cardModel with the passed card, whose
        // path loadCardData reads.
        bindDayData()
        loadCardData()
    }

    fun initMenuDialog() {
        menuDialog.setContentView(menuDialog.layoutInflater.inflate(R.layout.layout_dialog_menu, null))
        menuDialog.findViewById<LinearLayout>(R.id.menu_random)
                ?.setOnClickListener(RandomImageClickListener(this))
        menuDialog.findViewById<LinearLayout>(R.id.menu_local)
                ?.setOnClickListener(LocalImageClickListener(this))
    }

    fun initEditText() {
        sentenceEt.addTextChangedListener(textWatcher)
        sentenceEt.onFocusChangeListener = SentenceFocusListener(sentenceEt, this)
    }

    fun initViews() {
        initMenuDialog()
        initCardImage()
        initEditText()
        edit_gravity.setOnClickListener(GravityToggleClickListener(this))
        KeyboardVisibilityEvent.setEventListener(this, KeyboardVisibilityListener(this))
    }

    /**
     * While loading, the progress bar replaces the length counter and gravity toggle, and the
     * field loses its underline.
     */
    fun setEditLoading(loading: Boolean) {
        edit_progressbar.updateVisibility(loading)
        edit_length.updateVisibility(!loading)
        edit_gravity.updateVisibility(!loading)
        sentenceEt.setBackgroundResource(if (loading) R.drawable.edit_text_style_no_line else R.drawable.edit_text_style)
    }

    fun setLoading(load: Boolean) {
        loading_progressbar.updateVisibility(load)
        loading = load;
    }

    fun setDoneBtnStatus(status: Boolean = true) {
        done_btn.isEnabled = status
        done_btn.backgroundTintList = ColorStateList.valueOf(
                getResourceColor(if (status) R.color.colorPrimary else R.color.colorGrayLight))
    }
    //endregion

    //region private
    fun bindDayData() {
        // Starts as the current time and is moved to the passed day's date when there is one.
        val instance = Calendar.getInstance()
        val date = dayModel?.date
        if (dayModel != null) {
            val card = dayModel?.card
            if (card != null) {
                cardModel = card
                shouldUpdate = true
            }
            date?.let {
                instance.time = it.time
            }
        }
        day_top.text = instance.dayString()
        day_bottom.text = instance.dayString()
        day_time.text = instance.formatStr("yyyy.MM EE", currentLocale())
        // The date fields are rewritten even for an existing card, taken from the passed day or
        // from today; dateTime uses the yyyy-MM-dd form.
        cardModel.date = instance.time
        cardModel.dateTime = instance.formatStr("yyyy-MM-dd")
        // init sentence data
        sentenceEt.setText(cardModel.sentence)
        // A gravity of 0 means START; any other value means END.
        sentenceEt.gravity = if (cardModel.gravity == 0) Gravity.START else Gravity.END
        // The edit loading state is cleared only for a non-empty sentence; an empty one leaves the
        // field as the layout set it.
        if (cardModel.sentence.isNotEmpty()) setEditLoading(false)
    }

    fun loadCardData() {
        val url = cardModel.path
        // An empty path means no image is stored yet, so images are taken from the view model
        // instead; both branches disable the done button.
        if (url.isEmpty()) {
            setDoneBtnStatus(false)
            observeImages()
        } else {
            setDoneBtnStatus(false)
            // load current card image
            currentImage = FreeImageModel(cardModel.image, cardModel.path)
            loadImage(cardModel.path)
        }
    }

    fun loadImage(url: String) {
        val loadUrl = if (url.isEmpty()) "res:///${R.drawable.input_bg}" else url
        setLoading(true)
        // FULL_FETCH allows a network download, not only a cache lookup.
        imageDataSource.replaceSupplier(Fresco.getImagePipeline().getDataSourceSupplier(ImageRequest.fromUri(loadUrl), null, ImageRequest.RequestLevel.FULL_FETCH))
    }

    fun observeImages() {
        viewModel.getFreeImage().observe(this, FreeImageObserver(this))
    }

    fun saveData(view: View) {
        // A 140-character sentence is accepted; 141 or more shows a snackbar and nothing is saved.
        if (sentenceEt.inputText().textLength() > 140) {
            logEvent("text_too_long")
            root.showSnackBar(resources.getString(R.string.toast_sentence_is_too_long))
            return
        }
        // Disabling the button first keeps repeated taps from starting a second save.
        setDoneBtnStatus(false)
        cardModel.sentence = sentenceEt.inputText()
        currentImage?.let {
            cardModel.path = it.path
            cardModel.image = it.id
            // A local pick has no small image, so its own path serves as the cover.
            cardModel.cover = if (it.id == "-1") it.path else it.smallImageUrl
            viewModel.likeFreeImage(it.id)
        }
        // The database write runs on the IO dispatcher, and the activity finishes on the main
        // thread only after the write call returns.
        GlobalScope.launch(Dispatchers.IO) {
            if (shouldUpdate) {
                logEvent("update_data")
                viewModel.updateCard(cardModel)
            } else {
                logEvent("insert_data")
                viewModel.insertCard(cardModel)
            }
            withContext(Dispatchers.Main) {
                finish()
            }
        }
    }

    fun shareCapture() {
        setLoading(true)
        watermark.visibility = View.VISIBLE
        GlobalScope.launch(Dispatchers.IO) {
            // The short delay gives the watermark, just made visible, time to be drawn before
            // content_view is copied into a bitmap.
            delay(50L)
            withContext(Dispatchers.Main) {
                val bitmap = content_view.toBitmap()
                capture_view.fadeIn()
                capture_image.setImageBitmap(bitmap)
                val rotateAnimation = AnimationUtils.loadAnimation(this@InputActivity, R.anim.rotate_anim)
                capture_download.startAnimation(rotateAnimation)
                // The done button stays hidden while the capture overlay shows; closeCapture shows
                // it again.
                done_btn.hide()
                logEvent("click_share")
                setLoading(false)
            }
        }
    }

    /**
     * The view parameter is nullable so downloadCapture can call this directly with null.
     */
    fun closeCapture(view: View?) {
        watermark.visibility = View.GONE
        done_btn.show()
        capture_view.fadeOut()
        // Stops the rotation that shareCapture started on the download button.
        capture_download.animation.cancel()
    }

    fun downloadCapture(view: View) {
        setLoading(true)
        // The bitmap is taken before closeCapture, so the watermark is still visible in the saved
        // picture.
        val bitmap = content_view.toBitmap()
        // A failed save scans nothing and shows no success message.
        val saved = bitmap.saveImageToPhone(this)
        // A null result means the save failed, and then no media scan runs.
        saved?.let {
            scanMediaFile(it)
        }
        // The overlay is closed whether or not the save succeeded.
        closeCapture(null)
        setLoading(false)
        if (saved != null) root.showSnackBar(resources.getString(R.string.toast_download_success))
        logEvent("download_image")
    }

    //endregion

}
