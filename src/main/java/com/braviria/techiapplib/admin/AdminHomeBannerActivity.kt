package com.braviria.techiapplib.admin

import com.braviria.techiapplib.admin.selections.AdminSelectionsBannerActivity

/** Adds, edits or deletes a home banner: the selections banner editor on `data_home_banner`. */
class AdminHomeBannerActivity : AdminSelectionsBannerActivity() {
    override val collection = "data_home_banner"
}
