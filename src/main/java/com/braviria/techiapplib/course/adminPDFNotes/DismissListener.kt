package com.braviria.techiapplib.course.adminPDFNotes

import android.content.DialogInterface

object DismissListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // The dialog closes itself; nothing else to do on cancel.
    }
}
