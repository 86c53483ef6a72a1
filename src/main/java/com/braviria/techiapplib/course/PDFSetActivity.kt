/*
 * Lists every set stored in the data_live_class collection, ordered by its orderBy field, and
 * gives an admin a dialog for each set. onCreate shows progress and starts loadSets, and onResume
 * repeats it, so sets added or edited elsewhere appear on return. loadSets refills the shared
 * pdfSets list, which setupRecyclerView hands to the adapter once. A set's purchase action opens
 * showSetAdminDialog, whose three choices lead to the category list, the set editor or the form
 * for adding a student with prefilled payment details.
 */
package com.braviria.techiapplib.course

import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.braviria.techiapplib.BaseActivity
import com.braviria.techiapplib.LayoutIds
import com.braviria.techiapplib.ViewIds
import com.braviria.techiapplib.admin.AddStudentToCourse
import com.braviria.techiapplib.course.adminPDFNotes.AddNotesSetActivity
import com.braviria.techiapplib.models.PaymentDetails
import com.braviria.techiapplib.models.pdf.PdfSetModel
import com.braviria.techiapplib.util.DateUtils
import com.braviria.techiapplib.util.AppConfig

class PDFSetActivity : BaseActivity() {
    /**
     * Given to the adapter by reference; loadSets clears and refills it in place so the adapter
     * keeps seeing the current rows.
     */
    var pdfSets: ArrayList<PdfSetModel>? = null
    private var pdfSetAdapter: PdfSetAdapter? = null
    private fun setupRecyclerView() {
        if (pdfSetAdapter == null) {
            pdfSetAdapter = PdfSetAdapter(
                pdfSets, LayoutIds.row_live_set,
                object : PdfSetAdapter.PdfActionListener {
                    // The purchase callback serves as the admin entry point; a null model is
                    // ignored.
                    override fun onPdfPurchaseRequested(model: PdfSetModel?, isEnrolled: Boolean?) {
                        model?.let { showSetAdminDialog(it) }
                    }
                    override fun onPdfSelected(model: PdfSetModel?) {
                    }
                }
            )
            findViewById<androidx.recyclerview.widget.RecyclerView>(
                ViewIds.recycler_view_pdf_set
            ).layoutManager = androidx.recyclerview.widget.LinearLayoutManager(applicationContext)
            findViewById<androidx.recyclerview.widget.RecyclerView>(
                ViewIds.recycler_view_pdf_set
            ).adapter = pdfSetAdapter
        } else {
            pdfSetAdapter?.notifyDataSetChanged()
        }
    }
    private fun setClickListeners() {
        findViewById<ImageView>(ViewIds.ivBack).setOnClickListener {
            super.onBackPressed()
        }
        findViewById<ImageView>(ViewIds.ivAdd).setOnClickListener {
            val intent = Intent(this@PDFSetActivity, AddNotesSetActivity::class.java)
            // The collection name sent here is the same one loadSets reads from.
            intent.putExtra("COLLECTION", "data_live_class")
            startActivity(intent)
        }
    }
    private val firestore: FirebaseFirestore = Firebase.firestore
    fun loadSets() {
        firestore.collection("data_live_class").orderBy("orderBy")
            .get()
            .addOnFailureListener {
                showMessage("Error :${it.localizedMessage}")
                hideProgress()
            }
            .addOnSuccessListener {
                // An empty or null result only shows a message and keeps the rows already
                // displayed.
                if (it != null && !it.isEmpty) {
                    val listData = it.toObjects(PdfSetModel::class.java)
                    if (pdfSets == null) {
                        pdfSets = arrayListOf()
                    }
                    pdfSets?.clear()
                    pdfSets?.addAll(listData)
                    setupRecyclerView()
                } else {
                    showMessage("No Data Found")
                }
                // Hides the progress opened in onCreate; later loads from onResume call it without
                // a matching showProgress.
                hideProgress()
            }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activity_pdfset)
        pdfSets = arrayListOf()
        setClickListeners()
        showProgress()
        loadSets()
    }
    override fun onResume() {
        super.onResume()
        loadSets()
    }

    private fun openCategoryList(setId: String, setName: String) {
        // SET_ID and SET_NAME are the extras PdfCatActivity is started with.
        val intent = Intent(applicationContext, PdfCatActivity::class.java)
        intent.putExtra("SET_ID", setId)
        intent.putExtra("SET_NAME", setName)
        startActivity(intent)
    }

    private fun openAddStudentPayment(model: PdfSetModel) {
        // Builds a payment record for a manual enrollment. The third value joins the current time,
        // formatted as day_month_year_hour_minute_second, with two underscores and the set id, so
        // each record names its set and when it was made. The title is shortened with
        // AppConfig.truncate to 25, and the set's discounted price is the last value.
        val details = PaymentDetails(
            "payment_course",
            "MANUAL DATA",
            "${DateUtils.formatNow("dd_MMM_yyyy_hh_mm_ss")}__${model.id}",
            model.id,
            AppConfig.truncate(model.title, 25),
            "dummy@dummy.com",
            "",
            "course",
            model.discountedPrice
        )
        val intent = Intent(this, AddStudentToCourse::class.java)
        intent.putExtra("PaymentDetails", details)
        startActivity(intent)
    }

    private fun openSetEditor(model: PdfSetModel) {
        val intent = Intent(applicationContext, AddNotesSetActivity::class.java)
        intent.putExtra("COLLECTION", "data_live_class")
        // Unlike the add button, this also passes the tapped set as MODEL_SET.
        intent.putExtra("MODEL_SET", model)
        startActivity(intent)
    }
    private fun showSetAdminDialog(model: PdfSetModel) {
        val options = arrayOf("Open", "Edit", "Add a Student To This Course")

        val builder = AlertDialog.Builder(this)
        builder.setTitle("Choose Admin Option")
        builder.setItems(options) { _, index ->
            when (index) {
                // The title may hold HTML, so it is parsed to plain text and trimmed; e.g.
                // "<b>Java</b> " becomes "Java".
                0 -> openCategoryList(model.id, Html.fromHtml(model.title).toString().trim())
                1 -> openSetEditor(model)
                2 -> openAddStudentPayment(model)
            }
        }
        builder.create()
        builder.show()
    }
}
