/*
 * Shows a dialog whose text view displays the string resource in messageResId, or a fixed default
 * string resource when that field is null.
 */
package com.beltenia.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.bs.bus.knowing.R

class MessageDialogFragment : DialogFragment() {
    /**
     * Read only once, in onViewCreated, so it must be set before the dialog's view is created; a
     * later change does not update the text.
     */
    var messageResId: Int? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(2131492949, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val messageText = requireView().findViewById<TextView>(R.id.tvMessage)
        messageText.text = getString(messageResId ?: 2131755063)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
