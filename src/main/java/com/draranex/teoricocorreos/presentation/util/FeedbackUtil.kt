/*
 * Builds and shows the app's alert dialogs and passes the user's choice to a DialogCallback.
 */
package com.draranex.teoricocorreos.presentation.util

import android.app.AlertDialog
import android.content.Context
import android.widget.EditText

fun interface DialogCallback<T> {
    fun result(result: T)
}

class FeedbackUtil {

    /**
     * The default is the exit question. It is cancelable, so dismissing it with back or by tapping
     * outside calls no callback.
     */
    fun createConfirmationDialog(context: Context, callback: DialogCallback<Boolean>) =
        createConfirmationDialog(context, "¿Salir del test?", "Sí", true, true, callback)

    fun createConfirmationDialog(context: Context, message: String, positiveText: String, cancelable: Boolean,
        showNegative: Boolean, callback: DialogCallback<Boolean>) {
        val builder = AlertDialog.Builder(context).setMessage(message).setCancelable(cancelable)
            .setPositiveButton(positiveText) { _, _ -> callback.result(true) }
        // With showNegative false the callback can only ever get true.
        if (showNegative) builder.setNegativeButton("No") { _, _ -> callback.result(false) }
        builder.show()
    }

    /**
     * The text is read when Enviar is pressed. The dialog has no cancel button but stays
     * cancelable, and cancelling sends nothing.
     */
    fun createReportDialog(context: Context, callback: DialogCallback<String>) {
        val report = EditText(context)
        AlertDialog.Builder(context).setTitle("Reportar").setView(report)
            .setPositiveButton("Enviar") { _, _ -> callback.result(report.text.toString()) }.show()
    }
}
