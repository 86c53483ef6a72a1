/*
 * Lists the PDFs of one live-class category inside LiveClassContentActivity and opens a tapped PDF
 * from local storage, downloading it first when no copy exists. The fragment reads setId, catId,
 * isPurchased and the Firestore instance from its host activity, so it only works when attached to
 * that activity. loadPdfList fetches data_live_class/<setId>/category/<catId>/pdf_data ordered by
 * orderBy, refills listData and calls setupRecyclerView. A tap passes the enrolment check to
 * openPdf, which either shows the cached file in PDFViewActivity or hands the URL to PRDownloader
 * and opens the file once the download completes.
 */
package com.braviria.techiapplib.course.user_home

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.downloader.OnDownloadListener
import com.downloader.PRDownloader
import com.braviria.techiapplib.BaseActivity
import com.braviria.techiapplib.LayoutIds
import com.braviria.techiapplib.ViewIds
import com.braviria.techiapplib.course.PDFViewActivity
import com.braviria.techiapplib.course.PdfAdapter
import com.braviria.techiapplib.models.pdf.PdfModel
import com.braviria.techiapplib.util.FileUtils
import java.io.File

class PDFListFragment() : Fragment() {

    private var adapter: PdfAdapter? = null


    private var rootView: View? = null

    /**
     * Same list instance handed to PdfAdapter, so refilling it in loadPdfList and calling
     * notifyDataSetChanged is enough to refresh the rows.
     */
    lateinit var listData: ArrayList<PdfModel>

    private fun setupRecyclerView() {
        if (adapter == null) {
            adapter = PdfAdapter(listData, object :
                PdfAdapter.OnPdfClickListener {
                override fun onPdfClick(model: PdfModel) {

                    // Paid items open only when the host reports the course as purchased, while
                    // free items always pass. Nothing opens while the host's catId is null.
                    if(!model.isFree && !(activity as LiveClassContentActivity).isPurchased){

                        (activity as BaseActivity).showMessage("You Need To Enroll To This Course")

                    } else{
                        (activity as LiveClassContentActivity).catId?.let {
                            openPdf(model.pdfName,it,model.pdfUrl)
                        }
                    }
                }
            })


            // requireView() throws unless the fragment's view has been created, so this binding
            // depends on onCreateView having returned rootView.
            val recyclerView = requireView().findViewById<RecyclerView>(ViewIds.recycler_view_pdf_set)
            recyclerView.layoutManager = LinearLayoutManager(context)
            recyclerView.adapter = adapter

        } else {
            adapter?.notifyDataSetChanged()
        }
    }



    fun openPdfViewer(filePath: String){
        if (context != null) {
            val intent = Intent(context, PDFViewActivity::class.java)
            intent.putExtra("PDF_PATH", filePath)
            startActivity(intent)
        }
    }

    fun openPdf(pdfName: String, catId: String,url: String) {
        // Files are cached per category under the directory FileUtils returns for PDF/catId, so
        // two categories can hold PDFs with the same name. An existing file skips the network
        // entirely.
        val filePath = FileUtils.getOrCreateDir("PDF/$catId") + "/" + pdfName
        val file = File(filePath)
        if (file.exists()) {
            openPdfViewer(file.absolutePath)
        } else {
            downloadPdf(
                url,
                FileUtils.getOrCreateDir("PDF/$catId/"),
                pdfName
            )
        }
    }

    fun downloadPdf(url: String, dirPath: String, fileName: String){

        (activity as BaseActivity).showProgress()

        val progressBar = requireView().findViewById<ProgressBar>(ViewIds.downloadProgress)
        progressBar.visibility = View.VISIBLE

        PRDownloader.download(
            url,
            dirPath,
            fileName
        ).build()
            .setOnProgressListener {
                // Download callbacks can arrive after the fragment is detached or its view
                // destroyed; returning early keeps requireView() and activity from being used
                // then.
                if (!isAdded || view == null) return@setOnProgressListener
                val progress: Long = it.currentBytes

                val progressLeft: Long = it.totalBytes - progress
                // Integer arithmetic: with totalBytes 200 and currentBytes 50, progressLeft is
                // 150, 150*100/200 is 75, so percentage is 25. Values outside 1..100 leave the bar
                // unchanged.
                val percentage = 100 - progressLeft * 100 / it.totalBytes
                if (percentage > 0 && percentage <= 100) {
                    val progressBar =
                        requireView().findViewById<ProgressBar>(ViewIds.downloadProgress)
                    progressBar.progress = percentage.toInt()
                }
            }
            .start(object : OnDownloadListener {
                override fun onDownloadComplete() {
                    if (!isAdded || view == null) return
                    val progressBar =
                        requireView().findViewById<ProgressBar>(ViewIds.downloadProgress)
                    progressBar.visibility = View.GONE
                    (activity as BaseActivity).hideProgress()
                    (activity as BaseActivity).showMessage(
                        "Success : Download Completed"
                    )
                    // Opens the path the downloader wrote to, dirPath plus fileName, which is the
                    // same file openPdf finds on the next tap.
                    openPdfViewer("$dirPath/$fileName")
                }

                override fun onError(error: com.downloader.Error?) {
                    if (!isAdded || view == null) return
                    val progressBar =
                        requireView().findViewById<ProgressBar>(ViewIds.downloadProgress)
                    progressBar.visibility = View.GONE
                    (activity as BaseActivity).hideProgress()
                    (activity as BaseActivity).showMessage("OOPS : Downloading Fail")

                }

            })

    }


    fun loadPdfList() {

        (activity as BaseActivity).showProgress()
        (activity as LiveClassContentActivity).firestore.collection("data_live_class")
            .document((activity as LiveClassContentActivity).setId!!)
            .collection("category").document((activity as LiveClassContentActivity).catId!!)
            .collection("pdf_data")
            .orderBy("orderBy")
            .get()
            .addOnSuccessListener { result ->

                if (result != null) {
                    val data = result.toObjects(PdfModel::class.java)
                    if (listData == null)
                        listData = ArrayList()
                    else
                        listData.clear()
                    listData.addAll(data)

                    setupRecyclerView()

                } else {
                    (activity as BaseActivity).showMessage("No Data Found")
                }
                (activity as BaseActivity).hideProgress()
            }.addOnFailureListener { e ->

                (activity as BaseActivity).showMessage("Error :" + e.localizedMessage)
                (activity as BaseActivity).hideProgress()
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        listData = ArrayList()

        // Without both ids the Firestore path cannot be built, so the host activity is finished
        // instead of querying.
        if ((activity as LiveClassContentActivity).setId.isNullOrBlank() || (activity as LiveClassContentActivity).catId.isNullOrBlank()) {
            (activity as BaseActivity).showMessage("Unable to get Data")
            activity?.finish()
        } else {
            loadPdfList()
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The inflated view is kept in rootView and returned again on later calls. It is only
        // re-inflated, with a new load, while no adapter has been built yet.
        if (rootView == null || adapter == null) {
            rootView = inflater.inflate(LayoutIds.fragment_list_pdf, container, false)

            (activity as BaseActivity).showProgress()
            loadPdfList()

        }

        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
