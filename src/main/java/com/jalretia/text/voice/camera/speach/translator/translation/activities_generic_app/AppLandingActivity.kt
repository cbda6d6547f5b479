/*
 * Builds the home grid from a list that pairs each entry's label and icon with the screen it
 * opens, so a tapped cell's position indexes straight into that list to pick the activity to
 * start. onCreate applies the language helper before inflating the layout, creates the billing
 * manager before initViews wires the purchase buttons to it, and only then checks permissions. The
 * premium header toggles the purchase panel, and the permission dialog's Allow button requests the
 * same array that was checked.
 */
package com.jalretia.text.voice.camera.speach.translator.translation.activities_generic_app

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.billing.BillingManager
import app.billing.LanguageHelper
import app.common.ViewIds
import app.common.callbacks.MainItemSelectListener
import app.common.callbacks.PermissionsListener
import app.common.callbacks.PremiumClickListener
import app.language.IconItem
import com.jalretia.text.voice.camera.speach.translator.translation.R
import com.jalretia.text.voice.camera.speach.translator.translation.activities_text_translation.TextTranslationActivity
import com.jalretia.text.voice.camera.speach.translator.translation.activities_voice_translation.VoiceTranslationActivity
import com.jalretia.text.voice.camera.speach.translator.translation.activities_chat_translation.ChatTranslationActivity
import com.jalretia.text.voice.camera.speach.translator.translation.activities_camera_translation.CameraTranslationActivity

/**
 * The home screen: one entry per feature screen, and the premium entry in the header that shows
 * the purchase choices. Back opens the exit confirmation. While the camera, storage or microphone
 * permission is missing, it asks for them.
 */
class AppLandingActivity : AppCompatActivity(), MainItemSelectListener, PremiumClickListener, PermissionsListener {

    /**
     * Assigned in onCreate before initViews, because the purchase button listeners set up there
     * call into it.
     */
    private lateinit var billingManager: BillingManager

    // Each entry's screen, in the order the entries show.
    private val screens = arrayListOf<Pair<IconItem, Class<*>>>()

    /**
     * Fills screens and gives the adapter only the IconItem half of each pair, so grid positions
     * line up with indexes in screens: tapping position 3 starts CameraTranslationActivity. It
     * appends rather than replaces, so it expects to run once per activity instance.
     */
    private fun initViews() {
        screens.add(Pair(IconItem(getString(R.string.text_translation), R.drawable.ic_text_tot), TextTranslationActivity::class.java))
        screens.add(Pair(IconItem(getString(R.string.voice_translation), R.drawable.ic_voice_tot), VoiceTranslationActivity::class.java))
        screens.add(Pair(IconItem(getString(R.string.voice_chat_translation_activity), R.drawable.ic_chat_tot), ChatTranslationActivity::class.java))
        screens.add(Pair(IconItem(getString(R.string.camera_translation), R.drawable.ic_camera_tot), CameraTranslationActivity::class.java))
        screens.add(Pair(IconItem(getString(R.string.settings), R.drawable.ic_settings_tot), AppSettingActivity::class.java))
        findViewById<RecyclerView>(ViewIds.recyclerView).apply {
            // Two columns, so the five entries fill three rows, with the settings entry alone in
            // the last row.
            layoutManager = GridLayoutManager(this@AppLandingActivity, 2)
            adapter = MainItemAdapter(screens.map { it.first }, this@AppLandingActivity)
        }
        findViewById<View>(ViewIds.premiumHeaderIcon).setOnClickListener { onPremiumVersionClicked() }
        findViewById<View>(ViewIds.lifeTimePurchase).setOnClickListener { billingManager.purchaseProductRemoveAds() }
        findViewById<View>(ViewIds.subOneMonth).setOnClickListener { billingManager.purchaseOneMonthSubscription() }
        findViewById<View>(ViewIds.subThreeMonth).setOnClickListener { billingManager.purchaseThreeMonthSubscription() }
        findViewById<View>(ViewIds.subSixMonth).setOnClickListener { billingManager.purchaseSixMonthSubscription() }
    }

    // Shows the purchase choices; a second tap hides them again.
    override fun onPremiumVersionClicked() {
        findViewById<View>(ViewIds.cvPurchase).apply {
            // VISIBLE flips to GONE; any other state, including INVISIBLE, becomes VISIBLE.
            visibility = if (visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }
    }

    // The camera and storage serve camera translation; the microphone serves the speech recognizers.
    private val permissions = arrayOf(
        Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO
    )

    private fun showPermissionsPrompt() {
        // Shows no dialog only when every permission in the array is granted; one missing
        // permission is enough to bring up the prompt.
        if (permissions.all { ContextCompat.checkSelfPermission(this, it) == PackageManager.PERMISSION_GRANTED }) return
        AlertDialog.Builder(this).apply {
            setTitle("Permissions required")
            setMessage("Camera, storage and microphone access are needed to translate pictures and speech.")
            setIcon(R.mipmap.ic_launcher)
            setPositiveButton("Allow") { _, _ -> onPermissionsAllowClicked() }
            // Not now cancels the dialog and requests nothing; the prompt comes back the next time
            // onCreate runs with a permission still missing.
            setNegativeButton("Not now") { dialog, _ -> dialog.cancel() }
        }.show()
    }

    override fun onPermissionsAllowClicked() {
        // Asks for the whole array under request code 1.
        ActivityCompat.requestPermissions(this, permissions, 1)
    }

    override fun onMainItemClicked(clickedPosition: Int) {
        // clickedPosition is the holder's adapter position, which matches the index in screens
        // because the adapter list was mapped from screens in the same order.
        startActivity(Intent(this, screens[clickedPosition].second))
    }

    override fun onBackPressed() {
        // Starts AppExitActivity instead of the default back handling; this activity is not
        // finished, so it stays beneath the exit screen.
        startActivity(Intent(this, AppExitActivity::class.java))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before setContentView and before initViews reads its strings, so the layout and
        // labels are resolved after it.
        LanguageHelper.setDefaultLanguageForApp(this)
        setContentView(R.layout.activity_app_landing)
        // Connects to billing and restores earlier purchases; the product lists fill asynchronously.
        billingManager = BillingManager(this)
        initViews()
        // Runs after initViews, so the dialog opens over a grid that is already built.
        showPermissionsPrompt()
    }

    /**
     * Holds only labels and icons; what each cell opens stays in the activity's screens list,
     * reached by position through the listener.
     */
    private class MainItemAdapter(
        private val items: List<IconItem>,
        private val listener: MainItemSelectListener
    ) : RecyclerView.Adapter<MainItemAdapter.ItemHolder>() {

        class ItemHolder(view: View) : RecyclerView.ViewHolder(view)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ItemHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.layout_item_main, parent, false)
        )

        override fun onBindViewHolder(holder: ItemHolder, position: Int) {
            holder.itemView.findViewById<ImageView>(ViewIds.itemImage).setImageResource(items[position].itemIcon)
            holder.itemView.findViewById<TextView>(ViewIds.itemTextView).text = items[position].itemName
            /**
             * Reads adapterPosition when the click happens rather than capturing the bind
             * position, so the index stays current when the holder is reused.
             */
            holder.itemView.setOnClickListener { listener.onMainItemClicked(holder.adapterPosition) }
        }

        override fun getItemCount() = items.size
    }
}
