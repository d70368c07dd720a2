/*
 * Builds an AlertDialog from an inflated layout whose optional views (title, icon, body, body
 * scroll container, close icon, OK and cancel buttons) are filled from a config object the
 * caller's lambda mutates. The companion entry point applies the block to a fresh InfoDialogConfig
 * and builds at once, so all settings must be made inside the block. build inflates the layout,
 * attaches it, then runs one binder per view; each binder does nothing when its view id is missing
 * from the layout. The body scroll container is capped at a maximum height, from maxBodyHeightRes
 * or 200dp in pixels, once layout gives it a nonzero size, and again after each body text change.
 */
package au.com.valnetor.local.presentation.utils.dialogs

import android.app.Dialog
import android.content.Context
import android.content.res.Resources
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.annotation.StyleRes
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import au.com.valnetor.core.ui.R
import au.com.valnetor.local.presentation.utils.TextWatcherAdapter

/**
 * Provides a way to create an informational dialog through a DSL.
 */
class InfoDialog {
    companion object {
        /**
         * Scales dp to px by densityDpi over the 160 baseline; for example 200f on a 480 dpi
         * screen gives 200 * 3 = 600 px.
         */
        private fun Float.toPixels(resources: Resources): Float {
            return this * (resources.displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)
        }

        /**
         * The block runs before build, so later changes to the config cannot reach the returned
         * dialog.
         */
        fun create2(context: Context, block: InfoDialogConfig.() -> Unit): AlertDialog {
            return InfoDialogConfig(context).apply(block).build()
        }
    }

    /**
     * theme, cancelable and cancelText are private constructor values, so the DSL block cannot
     * change them and only layoutId and the var properties are configurable there.
     */
    class InfoDialogConfig internal constructor(
        private val context: Context,
        @LayoutRes var layoutId: Int = R.layout.layout_information_dialog,
        @StyleRes private val theme: Int = R.style.InfoAlertDialog,
        private val cancelable: Boolean = true,
        var title: CharSequence? = null,
        @DrawableRes var iconRes: Int? = null,
        var body: CharSequence? = null,
        @DimenRes var maxBodyHeightRes: Int? = null,
        var okText: CharSequence? = null,
        private val cancelText: CharSequence? = null,
        var onCloseAction: (Dialog.() -> Unit)? = null,
        var onOkAction: (Dialog.() -> Unit)? = null,
        var onCancelAction: (Dialog.() -> Unit)? = null,
        var onShowAction: (Dialog.() -> Unit)? = null,
        var onDismissAction: (Dialog.() -> Unit)? = null,
    ) {

        fun build(): AlertDialog {
            // The dialog must exist before binding because the click handlers and show/dismiss
            // listeners capture it.
            val dialog = AlertDialog.Builder(context, theme).setCancelable(cancelable).create()

            val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            // Inflating with a null parent means layout_* attributes on the layout's root element
            // are not applied.
            inflater.inflate(layoutId, null).let { layout ->
                val resources = context.resources
                dialog.setView(layout)

                // The also chains only fix the call order; every binder returns Unit. View
                // contents are bound first, then the listeners.
                bindTitle(layout).also {
                    bindIcon(layout)
                    // The same layout is passed both as the view to search and as the root in
                    // which the scroll container is found later.
                    bindBodyText(layout, resources, layout)
                    bindBodyScroll(layout, resources)

                    bindCloseIcon(layout, dialog).also {
                        bindOkButton(layout, dialog).also {
                            bindCancelButton(layout, dialog)

                            bindOnShow(dialog).also {
                                bindOnDismiss(dialog)
                            }
                        }
                    }
                }
            }

            return dialog
        }

        private fun bindTitle(layout: View) {
            layout.findViewById<TextView>(R.id.info_title_text)?.apply {
                text = title
            }
        }

        private fun bindIcon(layout: View) {
            layout.findViewById<ImageView>(R.id.info_title_image)?.apply {
                // With no iconRes the image keeps whatever drawable the layout declares.
                iconRes?.let {
                    setImageDrawable(ContextCompat.getDrawable(context, it))
                }
            }
        }

        private fun bindBodyText(layout: View, resources: Resources, rootLayout: View) {
            layout.findViewById<TextView>(R.id.info_body)?.apply {
                // Only null hides the body; an empty string still leaves it visible.
                if (body == null) {
                    visibility = View.GONE
                } else {
                    visibility = View.VISIBLE
                    text = body

                    val view = this@apply
                    // The watcher is added after the text is assigned, so it reacts only to later
                    // changes and never to the initial body.
                    addTextChangedListener(object : TextWatcherAdapter() {
                        override fun beforeTextChanged(
                            p0: CharSequence?,
                            p1: Int,
                            p2: Int,
                            p3: Int,
                        ) {
                            super.beforeTextChanged(p0, p1, p2, p3)

                            // Re-evaluate the body height once the changed text has been laid out
                            view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                                override fun onGlobalLayout() {
                                    // Waits for a layout pass with a real size, then unregisters
                                    // so each text change triggers one height check.
                                    if (view.height > 0 && view.width > 0) {
                                        view.viewTreeObserver.removeOnGlobalLayoutListener(this)

                                        rootLayout.findViewById<ScrollView>(R.id.info_body_scrollview)?.let { bodyScroll ->
                                            val maxHeight =
                                                maxBodyHeightRes?.let {
                                                    resources.getDimension(it)
                                                } ?: 200f.toPixels(resources)

                                            val layoutParams: ViewGroup.LayoutParams

                                            // For example, with a 600 px cap, text measuring 900
                                            // px pins the scroll view at 600 with the scrollbar
                                            // on, while 400 px text gets wrap_content with the
                                            // scrollbar off.
                                            if (view.measuredHeight > maxHeight) {
                                                setScrollEnabled(bodyScroll, true)
                                                layoutParams = bodyScroll.layoutParams
                                                layoutParams.height = maxHeight.toInt()
                                            } else {
                                                setScrollEnabled(bodyScroll, false)
                                                layoutParams = bodyScroll.layoutParams
                                                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                                            }

                                            // Reassigning the params is what makes the scroll view
                                            // apply the new height.
                                            bodyScroll.layoutParams = layoutParams
                                        }
                                    }
                                }
                            })
                        }
                    })
                }
            }
        }

        private fun bindBodyScroll(layout: View, resources: Resources) {
            layout.findViewById<ScrollView>(R.id.info_body_scrollview)?.apply {
                viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        if (this@apply.height > 0 && this@apply.width > 0) {
                            this@apply.viewTreeObserver.removeOnGlobalLayoutListener(this)

                            val maxHeight =
                                maxBodyHeightRes?.let {
                                    resources.getDimension(it)
                                } ?: 200f.toPixels(resources)

                            // This first check only shrinks: a scroll view already within the cap
                            // keeps the height and scrollbar settings from the layout.
                            if (this@apply.height > maxHeight) {
                                val layoutParams = this@apply.layoutParams
                                layoutParams.height = maxHeight.toInt()
                                this@apply.layoutParams = layoutParams
                                setScrollEnabled(this@apply, true)
                            }
                        }
                    }
                })
                // Requests a layout pass so the global layout listener above gets a chance to
                // fire.
                requestLayout()
            }
        }

        private fun bindCloseIcon(layout: View, dialog: Dialog) {
            layout.findViewById<View>(R.id.close_icon)?.apply {
                setOnClickListener {
                    // The click does not dismiss the dialog; without onCloseAction it does
                    // nothing.
                    onCloseAction?.invoke(dialog)
                }
            }
        }

        private fun bindOkButton(layout: View, dialog: Dialog) {
            layout.findViewById<Button>(R.id.ok_button)?.apply {
                // The button is shown only when an action is set; okText merely replaces the
                // layout's label.
                visibility = if (onOkAction != null) View.VISIBLE else View.GONE
                okText?.apply { text = this }
                // The dialog is the lambda's receiver, so the action must call dismiss itself if
                // it should close.
                setOnClickListener { onOkAction?.invoke(dialog) }
            }
        }

        private fun bindCancelButton(layout: View, dialog: Dialog) {
            layout.findViewById<Button>(R.id.cancel_button)?.apply {
                // Same rule as the OK button: hidden without onCancelAction, label overridden only
                // when cancelText is non-null.
                visibility = if (onCancelAction != null) View.VISIBLE else View.GONE
                cancelText?.apply { text = this }
                setOnClickListener { onCancelAction?.invoke(dialog) }
            }
        }

        private fun bindOnShow(dialog: AlertDialog) {
            // The listener is registered only when an action exists, leaving the dialog's listener
            // untouched otherwise.
            onShowAction?.let { action ->
                dialog.setOnShowListener {
                    action.invoke(dialog)
                }
            }
        }

        private fun bindOnDismiss(dialog: AlertDialog) {
            // Invoked on every dismissal, whether from an action calling dismiss or from a cancel
            // when the dialog is cancelable.
            onDismissAction?.let { action ->
                dialog.setOnDismissListener {
                    action.invoke(dialog)
                }
            }
        }

        private fun setScrollEnabled(scrollView: ScrollView, enabled: Boolean) {
            // Enabling keeps the scrollbar permanently visible by turning off scrollbar fading and
            // the fading edge; disabling only hides the bar and leaves those settings as they
            // were.
            if (enabled) {
                scrollView.isVerticalScrollBarEnabled = true
                scrollView.isScrollbarFadingEnabled = false
                scrollView.scrollBarFadeDuration = 0
                scrollView.isVerticalFadingEdgeEnabled = false
            } else {
                scrollView.isVerticalScrollBarEnabled = false
            }
        }
    }
}
