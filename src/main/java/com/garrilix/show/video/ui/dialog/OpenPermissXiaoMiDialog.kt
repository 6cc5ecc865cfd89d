/*
 * Shows a message passed in through the arguments bundle and reports its two buttons to a listener
 * set beforehand. The caller builds it with newInstance, calls setListener, then calls the
 * three-argument show. That show stores the message before the fragment manager adds the dialog,
 * and onCreateView reads it back. The settings button leaves the dialog open, while the done
 * button reports true and then dismisses it.
 */
package com.garrilix.show.video.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.garrilix.show.R

/**
 * Tells Xiaomi, Redmi and vivo users which permissions their phone needs opened by hand:
 * "去设置" opens the settings, "我已开启" answers that they are open.
 */
class OpenPermissXiaoMiDialog : DialogFragment() {

    /**
     * Kept only in memory, so a fragment the system recreates comes back with a null listener and
     * its buttons then report nothing.
     */
    private var listener: XiaoMiDialogListener? = null

    /**
     * Hears the answers.
     */
    open class XiaoMiDialogListener {
        /** The user says the permissions are open. */
        open fun onConfirm(type: Boolean?) {}

        /** The user wants the settings. */
        open fun onSettingsClick() {}
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_open_permiss_xiaomi, container, false)
        // requireArguments throws if the dialog was shown through the inherited two-argument show,
        // because only the three-argument show sets the arguments.
        view.findViewById<TextView>(R.id.tvXiaoMiMessage).text = requireArguments().getString(ARG_MESSAGE)
        view.findViewById<View>(R.id.tvXiaoMiSettings).setOnClickListener {
            listener?.onSettingsClick()
        }
        view.findViewById<View>(R.id.tvXiaoMiDone).setOnClickListener {
            listener?.onConfirm(true)
            dismiss()
        }
        return view
    }

    fun setListener(listener: XiaoMiDialogListener) {
        this.listener = listener
    }

    /**
     * dialog stays null until the fragment builds its window, so this returns false then instead
     * of throwing.
     */
    fun isShowing(): Boolean = dialog?.isShowing == true

    /** Shows the message; tag names the dialog among the fragment manager's. */
    fun show(manager: FragmentManager, message: String, tag: String?) {
        // Set before show so that the message is already there when the fragment manager builds
        // the view.
        arguments = Bundle().apply { putString(ARG_MESSAGE, message) }
        show(manager, tag)
    }

    companion object {
        private const val ARG_MESSAGE = "message"

        @JvmStatic
        fun newInstance() = OpenPermissXiaoMiDialog()
    }
}
