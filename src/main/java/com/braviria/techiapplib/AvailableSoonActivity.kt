package com.braviria.techiapplib

import android.os.Bundle

// Placeholder for a section that is not ready yet
class AvailableSoonActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activity_available_soon)
    }
}
