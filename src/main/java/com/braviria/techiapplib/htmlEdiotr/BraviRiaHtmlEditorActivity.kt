/*
 * Screen whose only output is the activity result. The add button returns RESULT_OK with the
 * editor's current text, while leaving by back sets no result, so the caller sees RESULT_CANCELED.
 */
package com.braviria.techiapplib.htmlEdiotr

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import com.braviria.techiapplib.BaseActivity
import com.braviria.techiapplib.LayoutIds
import com.braviria.techiapplib.ViewIds

// Edits the HTML given as HTML_TXT and returns it under the same key.
class BraviRiaHtmlEditorActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activity_html_editor)
        val editor = findViewById<EditText>(ViewIds.htmlEditor)
        // A missing extra leaves the editor empty.
        editor.setText(intent.getStringExtra("HTML_TXT"))
        findViewById<Button>(ViewIds.btnAdd).setOnClickListener {
            setResult(RESULT_OK, Intent().putExtra("HTML_TXT", editor.text.toString()))
            finish()
        }
    }
}
