/*
 * Loads live class sets from the Firestore collection data_live_class, sorted by their orderBy
 * field, as PdfSetModel objects and lists them in a RecyclerView. onCreateView inflates once,
 * shows the host's progress indicator and queries. The success listener refills listData and calls
 * updateListView, which builds the adapter on first use and sets the empty-state label. A row tap
 * either starts ChoosePayment or opens LiveClassCatActivity for that set. Progress and messages go
 * through casts to BaseActivity, so the host must be one.
 */
package com.braviria.techiapplib.home.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.braviria.techiapplib.BaseActivity
import com.braviria.techiapplib.LayoutIds
import com.braviria.techiapplib.ViewIds
import com.braviria.techiapplib.course.PdfSetAdapter
import com.braviria.techiapplib.course.user_home.LiveClassCatActivity
import com.braviria.techiapplib.models.pdf.PdfSetModel
import com.braviria.techiapplib.testBraviRia.payment.ChoosePayment

class NotesPdfListFragment : Fragment() {

    private var rootView: View? = null
    private var adapter: PdfSetAdapter? = null
    /**
     * Created in onCreate and given to PdfSetAdapter; each query result clears and refills this
     * same list before the adapter is notified.
     */
    lateinit var listData: ArrayList<PdfSetModel>
    private val firestore = Firebase.firestore



    private fun fetchLiveClassSets() {
        firestore.collection("data_live_class")
            .orderBy("orderBy")
            .get()
            .addOnSuccessListener { result ->
                if (!isAdded || view == null) return@addOnSuccessListener
                // A null or empty snapshot leaves the list as it was and shows a message instead
                // of updating the screen.
                if (result != null && !result.isEmpty) {
                    val data = result.toObjects(PdfSetModel::class.java)
                    if (listData == null)
                        listData = ArrayList()
                    listData.clear()
                    listData.addAll(data)
                    updateListView()
                } else {
                    (activity as BaseActivity).showMessage("No Data Found")
                }

                (activity as BaseActivity).hideProgress()
            }
            .addOnFailureListener { exception ->
                if (!isAdded || view == null) return@addOnFailureListener
                (activity as BaseActivity).showMessage("Error :" + exception.localizedMessage)
                (activity as BaseActivity).hideProgress()

            }
    }

    private fun updateListView() {

        // The first call creates the adapter and attaches it with a vertical LinearLayoutManager;
        // later calls only notify it of the refilled list.
        if (adapter == null) {
            adapter =
                PdfSetAdapter(
                    listData,
                    LayoutIds.row_live_set,
                    object : PdfSetAdapter.PdfActionListener {
                        // A non-null model goes to startPayment; a null one is ignored.
                        override fun onPdfSelected(model: PdfSetModel?) {
                            if (model != null)
                                startPayment(model)
                        }

                        override fun onPdfPurchaseRequested(model: PdfSetModel?, isMySet: Boolean?) {
                            // LiveClassCatActivity receives the set id as SET_ID and isMySet,
                            // possibly null, under FIRESTORE_COURSE_DATA.
                            val i = Intent(context, LiveClassCatActivity::class.java)
                            i.putExtra("SET_ID", model?.id)
                            i.putExtra("FIRESTORE_COURSE_DATA", isMySet)
                            startActivity(i)
                        }
                    })

            val linearLayoutManager = LinearLayoutManager(context)
            requireView().findViewById<RecyclerView>(ViewIds.recyclerViewListSetHome).layoutManager =
                linearLayoutManager

            requireView().findViewById<RecyclerView>(ViewIds.recyclerViewListSetHome).adapter = adapter
        } else
            adapter?.notifyDataSetChanged()

        // The label is hidden when sets exist and shown when the list is empty; these lookups are
        // not null-safe, so the layout is expected to contain tvNoData.
        listData?.let {
            if (listData.isEmpty().not()) {
                requireView().findViewById<TextView>(ViewIds.tvNoData).visibility =
                    View.GONE
            } else {
                requireView().findViewById<TextView>(ViewIds.tvNoData).visibility =
                    View.VISIBLE
            }
        } ?: run {
            requireView().findViewById<TextView>(ViewIds.tvNoData).visibility =
                View.VISIBLE
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        listData = ArrayList()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflation, the progress indicator and the query happen only on first creation or after
        // onDetach cleared rootView and adapter; otherwise the kept view is returned.
        if (rootView == null || adapter == null) {
            rootView = inflater.inflate(LayoutIds.fragment_live_set_list, container, false)

            (activity as BaseActivity).showProgress()

            fetchLiveClassSets()


        }
        return rootView
    }

    override fun onDetach() {
        super.onDetach()
        // CLEAR ROOT VIEW
        rootView = null
        // With adapter cleared, the next onCreateView inflates again and updateListView builds a
        // new adapter.
        adapter = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun startPayment(model: PdfSetModel) {
        val i = Intent(activity, ChoosePayment::class.java)
        i.putExtra("CourseId", model.id)
        i.putExtra("Amount", model.discountedPrice)
        // Purpose is the fixed prefix plus the title, so a set titled "Physics" sends
        // "Android_Course_Physics"; Amount carries the discounted price.
        i.putExtra("Purpose", "Android_Course_" + model.title)
        startActivity(i)
    }

}
