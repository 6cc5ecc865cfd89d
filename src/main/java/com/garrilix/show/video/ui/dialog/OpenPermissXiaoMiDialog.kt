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

    private var listener: XiaoMiDialogListener? = null

    /**
     * Hears the answers; onConfirm and onCancel are the same answers under the full edition's
     * names.
     */
    open class XiaoMiDialogListener {
        /** The user says the permissions are open. */
        open fun onResult(type: Boolean?) = onConfirm(type)

        /** The user wants the settings. */
        open fun onSettingsClick() = onCancel()

        open fun onConfirm(type: Boolean?) {}

        open fun onCancel() {}
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_open_permiss_xiaomi, container, false)
        view.findViewById<TextView>(R.id.tvXiaoMiMessage).text = requireArguments().getString(ARG_MESSAGE)
        view.findViewById<View>(R.id.tvXiaoMiSettings).setOnClickListener {
            listener?.onSettingsClick()
        }
        view.findViewById<View>(R.id.tvXiaoMiDone).setOnClickListener {
            listener?.onResult(true)
            dismiss()
        }
        return view
    }

    fun setListener(listener: XiaoMiDialogListener) {
        this.listener = listener
    }

    fun setXiaoMiDialogListener(listener: XiaoMiDialogListener) = setListener(listener)

    fun isShowing(): Boolean = dialog?.isShowing == true

    fun isDialogShowing(): Boolean = isShowing()

    /** Shows the message; tag names the dialog among the fragment manager's. */
    fun show(manager: FragmentManager, message: String, tag: String?) {
        arguments = Bundle().apply { putString(ARG_MESSAGE, message) }
        show(manager, tag)
    }

    companion object {
        private const val ARG_MESSAGE = "message"

        @JvmStatic
        fun newInstance() = OpenPermissXiaoMiDialog()
    }
}
