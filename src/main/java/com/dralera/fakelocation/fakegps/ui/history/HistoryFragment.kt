/*
 * Shows the saved location history in a vertical list, lets the user jump to an entry or clear
 * them all, and hides the VIP button when a subscription purchase is found. onCreateView starts
 * billing setup and inflates the layout. onViewCreated then gets the view model, wires the adapter
 * and click handlers, and subscribes to the history LiveData. Each emission is stored in
 * listModel, which isNodata reads to toggle the empty-state text and to choose between the delete
 * dialog and a toast.
 */
package com.dralera.fakelocation.fakegps.ui.history

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.dralera.fakelocation.fakegps.BaseFragment
import com.dralera.fakelocation.fakegps.R
import com.dralera.fakelocation.fakegps.ads.screen.SubscriptActivity
import com.dralera.fakelocation.fakegps.ads.util.FbConfigs
import com.dralera.fakelocation.fakegps.ads.util.IabHelper
import com.dralera.fakelocation.fakegps.ui.dialog.DeleteDialog
import com.dralera.fakelocation.fakegps.ui.history.adapter.LocationAdapter
import com.dralera.fakelocation.fakegps.ui.history.database.LocationModel
import com.dralera.fakelocation.fakegps.ui.history.viewmodel.LocationViewModel
import com.dralera.fakelocation.fakegps.utils.InjectorUtils
import com.dralera.fakelocation.fakegps.view.ImageClickAnimView
import org.jetbrains.anko.doAsync

class HistoryFragment : BaseFragment() {
    private var mBillingHelper: IabHelper? = null

    companion object {
        @JvmStatic
        fun newInstance() = HistoryFragment()
    }

    private var viewModel: LocationViewModel? = null
    /**
     * Holds the last list the observer delivered; it stays null until the first emission, and
     * isNodata treats null as empty.
     */
    private var listModel: List<LocationModel>? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        mBillingHelper = IabHelper(
            context,
            "YOUR_BASE64_ENCODED_PUBLIC_KEY"
        )

        try {
            // Setup finishes asynchronously, and inventory is queried only when it succeeds; an
            // IabAsyncInProgressException is only printed and the button stays as it is.
            mBillingHelper!!.startSetup(IabHelper.OnIabSetupFinishedListener {
                if (it.isSuccess) {
                    // Hide the VIP button once either subscription has been purchased
                    mBillingHelper!!.queryInventoryAsync(IabHelper.QueryInventoryFinishedListener { result, inventory ->
                        if (inventory.hasPurchase(FbConfigs.getInstance().config.getString("key_free"))) {
                            view!!.findViewById<RelativeLayout>(R.id.btnVip).visibility = View.GONE
                        } else {
                            // A purchase under either the key_free or the key_paid config key is
                            // enough, since the second is checked only when the first is absent.
                            if (inventory.hasPurchase(FbConfigs.getInstance().config.getString("key_paid"))) {
                                view!!.findViewById<RelativeLayout>(R.id.btnVip).visibility = View.GONE
                            }
                        }

                    })
                }
            })
        } catch (e: IabHelper.IabAsyncInProgressException) {
            e.printStackTrace()
        }

        return inflater.inflate(R.layout.fragment_history, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val factory = InjectorUtils.providerLocationViewModelFactory(context!!)
        // The view model is scoped to the activity rather than this fragment, so other fragments
        // of the same activity get the same instance.
        viewModel = ViewModelProviders.of(activity!!, factory).get(LocationViewModel::class.java)

        this.view!!.findViewById<RecyclerView>(R.id.rcvLocation).setHasFixedSize(false)
        this.view!!.findViewById<RecyclerView>(R.id.rcvLocation).layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

        val adapter = LocationAdapter(context!!)
        adapter.setListener(object : LocationAdapter.IOnLocationClickListener {
            // The handler returns to home first, then asks the listener to move to the tapped
            // entry, and finally records that entry as the chosen one in the shared view model.
            override fun moveCamera(locationModel: LocationModel) {
                listener?.onBackToHome()
                listener?.onBackHomeAndMove(locationModel)
                viewModel?.setLocationModelChoosing(locationModel)
            }
        })
        this.view!!.findViewById<RecyclerView>(R.id.rcvLocation).adapter = adapter


        subscribeUi(adapter)
        this.view!!.findViewById<ImageClickAnimView>(R.id.imgBack).setOnClickListener {
            listener?.onBackToHome()
        }
        this.view!!.findViewById<ImageClickAnimView>(R.id.imgClearHistory).setOnClickListener {

            if (!isNodata()) {
                val dialog = DeleteDialog(context!!)
                dialog.setListener(object : DeleteDialog.IOnDeleteDialogListener {
                    override fun onCancel() {
                        dialog.cancel()
                    }

                    override fun onAgree() {
                        // deleteAll runs on a background thread, and checkNodata is posted back
                        // through the view so that the visibility change happens on the UI thread.
                        doAsync {
                            viewModel?.deleteAll()
                            view?.post { checkNodata() }
                        }
                        dialog.cancel()
                    }
                })
                dialog.show()
            } else {
                Toast.makeText(context, "No data to clear.", Toast.LENGTH_SHORT).show()
            }
        }
        // Runs before the observer has delivered anything, so the empty-state text shows while
        // listModel is still null.
        checkNodata()
        this.view!!.findViewById<RelativeLayout>(R.id.btnVip).setOnClickListener {
            startActivity(Intent(context, SubscriptActivity::class.java))
        }
    }

    fun checkNodata() {
        if (isNodata()) {
            view!!.findViewById<TextView>(R.id.txt_no_data).visibility = View.VISIBLE
        } else {
            view!!.findViewById<TextView>(R.id.txt_no_data).visibility = View.GONE
        }
    }

    fun isNodata(): Boolean {
        // A null list gives true, an empty list gives true, and a list with one entry gives false.
        return listModel?.isEmpty() ?: true
    }

    private fun subscribeUi(adapter: LocationAdapter) {
        // Observing with viewLifecycleOwner stops updates once this view is destroyed; null
        // emissions are skipped, so listModel keeps its previous value.
        viewModel?.getHistoryLocations()?.observe(viewLifecycleOwner, Observer { locations ->
            if (locations != null) {
                listModel = locations
                adapter.updateData(locations)
                checkNodata()
            }
        })
    }
}
