/*
 * Stand-in for com.github.appintro.AppIntroFragment (AppIntro 6, not served here): one slide with
 * its title, image and description in their colours on its background colour. Only newInstance,
 * in Kotlin so that the app's named arguments resolve.
 */
package com.github.appintro

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.fragment.app.Fragment
import com.jalretia.text.voice.camera.speach.translator.translation.R

class AppIntroFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val args = requireArguments()
        val context = requireContext()
        val slide = LinearLayout(context)
        slide.orientation = LinearLayout.VERTICAL
        slide.gravity = Gravity.CENTER
        slide.setPadding(32, 32, 32, 32)
        // Colours left at their default 0 are applied as they stand here, so the background and
        // the title and description text come out fully transparent. AppIntro's own fragment
        // applies a colour only when it is not 0 and otherwise keeps its layout's default.
        slide.setBackgroundColor(args.getInt(ARG_BG_COLOR))

        val title = TextView(context)
        title.id = R.id.title
        title.text = args.getCharSequence(ARG_TITLE)
        title.textSize = 24f
        title.gravity = Gravity.CENTER
        title.setTextColor(args.getInt(ARG_TITLE_COLOR))
        slide.addView(title)

        val image = ImageView(context)
        image.id = R.id.image
        if (args.getInt(ARG_DRAWABLE) != 0) {
            image.setImageResource(args.getInt(ARG_DRAWABLE))
        }
        slide.addView(image)

        val description = TextView(context)
        description.id = R.id.description
        description.text = args.getCharSequence(ARG_DESC)
        description.textSize = 16f
        description.gravity = Gravity.CENTER
        description.setTextColor(args.getInt(ARG_DESC_COLOR))
        slide.addView(description)
        return slide
    }

    companion object {
        private const val ARG_TITLE = "title"
        private const val ARG_DESC = "desc"
        private const val ARG_DRAWABLE = "drawable"
        private const val ARG_BG_COLOR = "bg_color"
        private const val ARG_TITLE_COLOR = "title_color"
        private const val ARG_DESC_COLOR = "desc_color"

        @JvmStatic
        @JvmOverloads
        fun newInstance(
            title: CharSequence? = null,
            description: CharSequence? = null,
            @DrawableRes imageDrawable: Int = 0,
            @ColorInt backgroundColor: Int = 0,
            @ColorInt titleColor: Int = 0,
            @ColorInt descriptionColor: Int = 0
        ): AppIntroFragment {
            val fragment = AppIntroFragment()
            fragment.arguments = Bundle().apply {
                putCharSequence(ARG_TITLE, title)
                putCharSequence(ARG_DESC, description)
                putInt(ARG_DRAWABLE, imageDrawable)
                putInt(ARG_BG_COLOR, backgroundColor)
                putInt(ARG_TITLE_COLOR, titleColor)
                putInt(ARG_DESC_COLOR, descriptionColor)
            }
            return fragment
        }
    }
}
