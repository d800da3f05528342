/*
 * Drives the map screen of a mock-location app. A map fragment hosted in the activity layout is
 * set up once, the camera's resting center is reverse-geocoded in the background, and the Go
 * button starts or stops FakeGPSMockLocationService at that center. The TextViews in the cached
 * root view v also serve as state: the loading string marks an address or coordinate not yet
 * resolved, and eventGo, moveFakeLocation and the service panels all read it back. A
 * LocationViewModel shared with the activity, and moveMap, supply places to jump to, and each
 * started target is written to LocationDatabase as history. Permission, developer-option and
 * mock-setting checks gate location and mocking, preference counters decide when rating and
 * subscription screens appear, and onResume re-checks the mock settings so the service and UI
 * match them.
 */
package com.dralera.fakelocation.fakegps.ui.main

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityOptions
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.provider.Settings
import android.support.design.card.MaterialCardView
import android.support.design.widget.Snackbar
import android.support.graphics.drawable.AnimatedVectorDrawableCompat
import android.support.v4.content.ContextCompat
import android.telephony.TelephonyManager
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.lanletor.filerecovery.utils.PrefUtils
import com.dralera.fakelocation.fakegps.BaseFragment
import com.dralera.fakelocation.fakegps.R
import com.dralera.fakelocation.fakegps.ads.dialog.DialogRate
import com.dralera.fakelocation.fakegps.ads.screen.SubscriptActivity
import com.dralera.fakelocation.fakegps.ads.util.FbConfigs
import com.dralera.fakelocation.fakegps.ads.util.IabHelper
import com.dralera.fakelocation.fakegps.ads.util.MyPreferenceHelperAds
import com.dralera.fakelocation.fakegps.interfaces.IOnOpenDrawer
import com.dralera.fakelocation.fakegps.model.MockTarget
import com.dralera.fakelocation.fakegps.service.FakeGPSMockLocationService
import com.dralera.fakelocation.fakegps.ui.dialog.CustomDialog
import com.dralera.fakelocation.fakegps.ui.dialog.DevOptionDialog
import com.dralera.fakelocation.fakegps.ui.dialog.MockLocationDialog
import com.dralera.fakelocation.fakegps.ui.history.database.LocationDatabase
import com.dralera.fakelocation.fakegps.ui.history.database.LocationModel
import com.dralera.fakelocation.fakegps.ui.history.viewmodel.LocationViewModel
import com.dralera.fakelocation.fakegps.utils.InjectorUtils
import com.dralera.fakelocation.fakegps.view.ImageClickAnimView
import com.dralera.fakelocation.testingtokyo.utils.Utils
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.oneclickaway.opensource.placeautocomplete.api.bean.place_details.PlaceDetails
import com.oneclickaway.opensource.placeautocomplete.components.SearchPlacesStatusCodes
import com.oneclickaway.opensource.placeautocomplete.ui.SearchPlaceActivity

import java.io.IOException
import java.util.Locale

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.imageResource

/**
 * This class is the main page of the app (Map Screen)
 */
class MainFragment : BaseFragment(), OnMapReadyCallback {

    private val TAG = MainFragment::class.java.simpleName
    private var iOnOpenDrawer: IOnOpenDrawer? = null
    /**
     * Zoom level for every camera move here except the world view in eventGetLocation; 15f gives a
     * street-scale view.
     */
    private var zoom = 15f
    private lateinit var mMap: GoogleMap
    /**
     * Written by getLocationAddress on the AsyncTask's background thread and read in onPostExecute
     * on the main thread.
     */
    var addresses: List<Address>? = null
    /**
     * Root view inflated once and then reused, so later onCreateView calls return the same
     * instance and the setup inside its null check runs once per fragment instance.
     */
    private var v: View? = null
    private var locationModel: LocationModel? = null
    private var viewModel: LocationViewModel? = null
    /**
     * Updated by locationCallBack on each batch of location updates.
     */
    private var currentLocation: LatLng? = null
    private lateinit var mFusedLocationClient: FusedLocationProviderClient
    /**
     * Camera target recorded when the camera goes idle. It is set before GetLocation runs, so the
     * geocoder and eventGo read it as non-null once the map has settled.
     */
    private var latLngCenter: LatLng? = null
    /**
     * Looked up in the activity's fragment manager, so the map lives in the activity layout rather
     * than in fragment_main.
     */
    private lateinit var mapFragment: SupportMapFragment
    private var locationRequest: LocationRequest? = null
    /**
     * lateinit. It is only read by interLatLngFunction when checkInterLatLng is true, and moveMap
     * sets both together, so the read never sees an uninitialized value.
     */
    private lateinit var interLatLng: LatLng
    private var checkInterLatLng = false
    /**
     * Started in onCreateView; onActivityResult forwards activity results to it.
     */
    var mBillingHelper: IabHelper? = null


    // Method for event on getting new location changed
    private var locationCallBack = object : LocationCallback() {
        // The loop overwrites currentLocation for each entry, so it ends holding the last location
        // of the batch.
        override fun onLocationResult(locationResult: LocationResult) {
            for (location in locationResult.locations) {
                currentLocation = LatLng(location.latitude, location.longitude)
            }
        }
    }

    // Move map to last fake location
    fun moveMap(locationModel: LocationModel) {
        // Only records the target. The camera is moved in onMapReady through interLatLngFunction,
        // not here.
        this.locationModel = locationModel
        interLatLng = LatLng(locationModel.latitude, locationModel.longitude)
        checkInterLatLng = true
    }



    // On creat view for fragment.
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Step order matters. setLocationRequest creates the request before connect registers
        // updates with it, and getMapAsync later triggers onMapReady, which relies on
        // mFusedLocationClient being set above.
        if (v == null) {
            v = LayoutInflater.from(context).inflate(R.layout.fragment_main, container, false)
            mapFragment = activity!!.supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
            mFusedLocationClient = LocationServices.getFusedLocationProviderClient(context!!)
            val factory = InjectorUtils.providerLocationViewModelFactory(context!!)
            // Scoped to the activity, so every fragment of that activity gets the same
            // LocationViewModel instance.
            viewModel = ViewModelProviders.of(activity!!, factory).get(LocationViewModel::class.java)
            setLocationRequest()
            connect()
            dialogPermission()
            mapFragment.getMapAsync(this)
            // IabHelper setup completes asynchronously through OnIabSetupListener. An
            // IabAsyncInProgressException is only printed, and the screen continues without it.
            mBillingHelper = IabHelper(context, "YOUR_BILLING_PUBLIC_KEY")
            try {
                mBillingHelper!!.startSetup(OnIabSetupListener(this))
            } catch (e: IabHelper.IabAsyncInProgressException) {
                e.printStackTrace()
            }


        }

        // Runs on every onCreateView call, not only the first. Example: countryRate "fr,de,"
        // splits to ["fr","de",""], and dropLastWhile removes the trailing empty entry, leaving
        // ["fr","de"].
        countryRate = FbConfigs.getInstance().config.getString("countryRate")
        countryCheck = countryRate.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        // The stored counter rises by one per call. The rate dialog is considered only while the
        // stored value is at most 3, so calls that store 1, 2 and 3 can show it and the fourth
        // onward cannot.
        launchCount = MyPreferenceHelperAds.getIntValue("count", activity!!)
        launchCount++
        MyPreferenceHelperAds.putIntValue("count", launchCount, activity!!)
        if (MyPreferenceHelperAds.getIntValue("count", activity!!) <= 3) {

            // Each matching entry calls show, so a country listed twice in the config would show
            // the dialog twice.
            for (i in countryCheck) {
                if (getDeviceCountryCode(activity!!) == i) {
                    DialogRate(activity!!).show()
                }
            }
        }

        return v
    }

    //get Country of user device.
    private fun getDeviceCountryCode(context: Context): String {
        // Fallback chain: SIM country, then network country (skipped on CDMA phones), then the
        // country of the first configured locale, then "us". A step is accepted only for a
        // two-letter code and is lowercased, so config entries must be lowercase two-letter codes
        // to match.
        val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        var countryCode: String? = tm.simCountryIso
        if (countryCode != null && countryCode.length == 2)
            return countryCode.toLowerCase()
        if (tm.phoneType != TelephonyManager.PHONE_TYPE_CDMA) {
            countryCode = tm.networkCountryIso
        }
        if (countryCode != null && countryCode.length == 2)
            return countryCode.toLowerCase()
        // Before Android N the single locale field is read; from N on, the first entry of the
        // locale list is used.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            countryCode = context.resources.configuration.locale.country
        } else {
            countryCode = context.resources.configuration.locales.get(0).country
        }
        return if (countryCode != null && countryCode.length == 2)
            countryCode.toLowerCase()
        else
            "us" // set default
    }

    /**
     * Filled in onCreateView: the raw comma list from FbConfigs, its parsed entries, and the
     * launch counter read from preferences.
     */
    internal var countryRate: String = ""
    internal var countryCheck: Array<String> = emptyArray()
    internal var launchCount: Int = 0

    // On destroy
    override fun onDestroy() {
        // Removes the callback registered by connect or getCurrentLocation, so location updates
        // stop with the fragment.
        super.onDestroy()
        disconnect()
    }


    // Method used for observe between animation and viewModel
    var observer: Observer<LocationModel> = Observer {
        // Handles a chosen LocationModel by storing it, animating the camera to it when the map
        // exists, and then posting null to locationModelChoosing. Null emissions are skipped.
        if (it != null) {
            locationModel = it
            Log.e("HVV1312", "huong : " + it)
            // A map that is not ready yet moves there in onMapReady, through moveMap.
            if (::mMap.isInitialized) mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                    LatLng(it.latitude, it.longitude), zoom))
            // postValue is asynchronous, so the reset is applied later on the main thread.
            viewModel?.locationModelChoosing?.postValue(null)
        }
    }


    // Get locationViewModel from viewModels (reads the current value once, then stops observing)
    private fun getFromViewModel() {
        // This works because onResume calls it while the view lifecycle is active, so LiveData
        // dispatches any existing value synchronously before removeObserver runs.
        viewModel?.locationModel?.observe(viewLifecycleOwner, observer)
        viewModel?.locationModel?.removeObserver(observer)
    }

    /**
     * Detaches the observer if it is still attached, so no camera move is attempted while the
     * fragment is paused.
     */
    override fun onPause() {
        viewModel?.locationModel?.removeObserver(observer)
        super.onPause()
    }

    // On ready for map
    @SuppressLint("MissingPermission")
    override fun onMapReady(googleMap: GoogleMap) {
        // mMap is lateinit, so code that touches it before this assignment would throw; this is
        // why the observer checks isInitialized.
        mMap = googleMap
        mMap.uiSettings.isRotateGesturesEnabled = false
        // Rebuilds the request object; the one created in onCreateView has already been handed to
        // connect.
        setLocationRequest()

        // If permission is missing, this requests it with code 14, whose denial path shows a toast
        // but never opens the settings screen.
        if (checkPermissionNoOpenSetting()) {
            mFusedLocationClient.lastLocation
                    .addOnSuccessListener(object : com.google.android.gms.tasks.OnSuccessListener<Location> {
                        override fun onSuccess(location: Location?) {
                            if (location != null) {
                                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                                        LatLng(location.latitude, location.longitude), zoom))
                            }
                        }
                    })
        }

        // setNormalType and the listeners installed by initWithMap both use mMap, so they run only
        // after the assignment above. A pending moveMap target is applied last.
        setNormalType()
        initWithMap()
        runAnimation()

        if (checkInterLatLng) {
            interLatLngFunction()
        }
    }

    private fun interLatLngFunction() {
        // moveCamera jumps to the target without animation.
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(interLatLng, zoom))
    }

    // Ask user to enable mock location, or remind to enable developer option
    private fun dialogPermission() {
        // Called once from onCreateView. The mock setting is checked only when developer options
        // are on; otherwise a toast asks for them.
        if (checkDevOption()) {
            if (!checkMockEnabled()) {
                showMockLocationDialog()
            }
        } else {
            Toast.makeText(context, "Please enable Developer Option !", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Installs every view and map listener. It is reached only through initWithMap from
     * onMapReady, because the camera listeners need mMap.
     */
    private fun eventButton() {
        // On touch
        mMap.setOnCameraMoveStartedListener {
            v?.findViewById<LinearLayout>(R.id.layout_support)?.visibility = View.GONE
            v?.findViewById<RelativeLayout>(R.id.layout_info_location)?.visibility = View.VISIBLE
            v?.findViewById<RelativeLayout>(R.id.layout_map_type)?.visibility = View.GONE
        }

        // When map stops moving
        mMap.setOnCameraIdleListener {
            // Each time the camera settles, the center is recorded and the four info fields reset
            // to loading before geocoding starts. The loading text stays until
            // GetLocation.onPostExecute replaces it. AsyncTask.execute runs tasks one at a time,
            // and each task reads latLngCenter when it runs.
            v?.findViewById<TextView>(R.id.txt_change_location_red)?.text = getString(R.string.stop)
            latLngCenter = mMap.cameraPosition.target
            v?.findViewById<TextView>(R.id.txt_location)?.text = resources.getString(R.string.loading)
            v?.findViewById<TextView>(R.id.txt_address)?.text = resources.getString(R.string.loading)
            v?.findViewById<TextView>(R.id.txt_lat)?.text = resources.getString(R.string.loading)
            v?.findViewById<TextView>(R.id.txt_lng)?.text = resources.getString(R.string.loading)
            GetLocation().execute()
        }

        // On clear searching
        v?.findViewById<ImageClickAnimView>(R.id.img_clear)?.setOnClickListener {
            v?.findViewById<EditText>(R.id.edit_search)?.setText("")
        }

        // An empty click listener makes the tab bar consume clicks, so they do not reach the map
        // beneath.
        v?.findViewById<RelativeLayout>(R.id.tab_bar)?.setOnClickListener { }


        // Open map type panel
        v?.findViewById<ImageClickAnimView>(R.id.img_set_type)?.setOnClickListener {
            v?.findViewById<LinearLayout>(R.id.layout_support)?.visibility = View.GONE
            v?.findViewById<RelativeLayout>(R.id.layout_info_location)?.visibility = View.GONE
            v?.findViewById<RelativeLayout>(R.id.layout_map_type)?.visibility = View.VISIBLE
        }

        // Event change type of map
        v?.findViewById<ImageView>(R.id.img_statellite_type)?.setOnClickListener {
            setSatelliteType()
        }

        v?.findViewById<ImageView>(R.id.img_normal_type)?.setOnClickListener {
            setNormalType()
        }

        v?.findViewById<ImageClickAnimView>(R.id.img_cancel_map_type)?.setOnClickListener {
            v?.findViewById<RelativeLayout>(R.id.layout_map_type)?.visibility = View.GONE
            v?.findViewById<RelativeLayout>(R.id.layout_info_location)?.visibility = View.VISIBLE
            v?.findViewById<LinearLayout>(R.id.layout_support)?.visibility = View.GONE
        }

        // Event get current device location
        v?.findViewById<ImageClickAnimView>(R.id.img_btn_current_location)?.setOnClickListener {
            eventGetLocation()
        }

        // Event open drawer in activity
        v?.findViewById<ImageClickAnimView>(R.id.img_menu)?.setOnClickListener {
            iOnOpenDrawer?.openDrawer()
        }

        // Event move fake location ( make mock location service )
        v?.findViewById<ImageClickAnimView>(R.id.img_btn_go)?.setOnClickListener {
            //check dev option is enabled ?
            if (checkDevOption()) {
                //check mock location is enabled ?
                if (checkMockEnabled()) {
                    // The counters below are updated after eventGo whether it started the service,
                    // stopped it, or returned early because the location was still loading.
                    // Negative stored values are clamped to 0 before incrementing.
                    eventGo()
                    var countGO = MyPreferenceHelperAds.getInt(MyPreferenceHelperAds.go_success, context)
                    var countRateSuccess = MyPreferenceHelperAds.getInt(MyPreferenceHelperAds.rate_success, context)
                    if (countGO < 0) {
                        countGO = 0
                    }
                    if (countRateSuccess < 0) {
                        countRateSuccess = 0
                    }
                    MyPreferenceHelperAds.setInt(MyPreferenceHelperAds.go_success, countGO + 1, context)
                    MyPreferenceHelperAds.setInt(MyPreferenceHelperAds.rate_success, countRateSuccess + 1, context)
                    // countRateSuccess holds the value from before this tap, so 1 means the second
                    // counted tap. The dialog appears only if neither the checkRate nor the
                    // RateSuccess flag is set, and checkRate is then set, so this path shows it at
                    // most once.
                    if (countRateSuccess == 1) {
                        if (!MyPreferenceHelperAds.getBooleanValue(MyPreferenceHelperAds.checkRate, context)) {
                            if (!MyPreferenceHelperAds.getBooleanValue(MyPreferenceHelperAds.RateSuccess, context)) {
                                val dialogRate = DialogRate(context!!)
                                dialogRate.show()
                                MyPreferenceHelperAds.putBooleanValue(MyPreferenceHelperAds.checkRate, true, context)
                            }
                        }
                    }

                    // countGO is also the value from before the increment, so stored values 0, 8
                    // and 16 mean taps 1, 9 and 17 open SubscriptActivity. A missing PAY value, or
                    // "NO_PAYMENT" in any letter case, counts as unpaid; any other PAY value skips
                    // the screen.
                    if (countGO % 8 == 0) {
                        if (MyPreferenceHelperAds.getString(MyPreferenceHelperAds.PAY, context) != null) {
                            if (MyPreferenceHelperAds.getString(MyPreferenceHelperAds.PAY, context).equals("NO_PAYMENT", ignoreCase = true)) {
                                startActivity(Intent(context, SubscriptActivity::class.java))
                            }
                        } else {
                            startActivity(Intent(context, SubscriptActivity::class.java))
                        }
                    }
                } else {
                    showMockLocationDialog()
                }
            } else {
                showCustomDialog()
            }

        }

        // Event move to map last fake location on service
        v?.findViewById<ImageClickAnimView>(R.id.img_btn_stop_location)?.setOnClickListener {
            moveFakeLocation()
        }
        // The same PAY rule sets the VIP icon: shown when PAY is missing or "NO_PAYMENT", hidden
        // otherwise. It is evaluated once, when onMapReady installs the listeners.
        if (MyPreferenceHelperAds.getString(MyPreferenceHelperAds.PAY, context) != null) {
            if (MyPreferenceHelperAds.getString(MyPreferenceHelperAds.PAY, context).equals("NO_PAYMENT", ignoreCase = true)) {
                v?.findViewById<ImageClickAnimView>(R.id.ic_vip)?.visibility = View.VISIBLE
            } else {
                v?.findViewById<ImageClickAnimView>(R.id.ic_vip)?.visibility = View.GONE
            }
        } else {
            v?.findViewById<ImageClickAnimView>(R.id.ic_vip)?.visibility = View.VISIBLE
        }

        v?.findViewById<ImageClickAnimView>(R.id.ic_vip)?.setOnClickListener {
            val intent = Intent(context, SubscriptActivity::class.java)
            startActivity(intent)
        }
    }

    // Event set normal map
    private fun setNormalType() {
        // The selected type is marked by the blue stroke on its card, while the other card gets
        // the transparent stroke; setSatelliteType mirrors this.
        mMap.mapType = GoogleMap.MAP_TYPE_NORMAL
        v?.findViewById<MaterialCardView>(R.id.card_default)?.setStrokeColor(ContextCompat.getColor(context!!, R.color.colorBlue5))
        v?.findViewById<MaterialCardView>(R.id.card_satellite)?.setStrokeColor(ContextCompat.getColor(context!!, R.color.colorTransWhite))
    }

    // Event set satellite (hybrid) map
    private fun setSatelliteType() {
        mMap.mapType = GoogleMap.MAP_TYPE_HYBRID
        v?.findViewById<MaterialCardView>(R.id.card_satellite)?.setStrokeColor(ContextCompat.getColor(context!!, R.color.colorBlue5))
        v?.findViewById<MaterialCardView>(R.id.card_default)?.setStrokeColor(ContextCompat.getColor(context!!, R.color.colorTransWhite))
    }

    // Setup map
    private fun initWithMap() {
        eventButton()
        initSearch()
    }

    // Event get device location
    private fun eventGetLocation() {
        // Without permission, checkPermission fires a request with code 13 and the camera zooms
        // out to the whole world at (0,0) and zoom 0. A later grant then reaches getDeviceLocation
        // through onRequestPermissionsResult.
        if (checkPermission()) {
            getDeviceLocation()
        } else mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                LatLng(0.0, 0.0), 0f))
    }

    // Check permissions from device
    private fun checkPermission(): Boolean {
        // Below Android M, location permission is granted at install time, so the method returns
        // true. Code 13 routes a denial to the branch that may open the app's permission screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context!!,
                            Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), REQUEST_CODE_PERMISSION)
                return false
            }
        }
        return true
    }

    private fun checkPermissionNoOpenSetting(): Boolean {
        // Performs the same check as checkPermission but requests with code 14, whose denial
        // branch only shows a toast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context!!,
                            Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), REQUEST_CODE_PERMISSION_NOT_SHOW_SETTING)
                return false
            }
        }
        return true
    }

    // Get permission result from device
    @SuppressLint("MissingPermission")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        when (requestCode) {
            REQUEST_CODE_PERMISSION -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getDeviceLocation()
                } else {
                    Toast.makeText(context, "You need agree this permission to using it !", Toast.LENGTH_SHORT).show()

                    // shouldShowRequestPermissionRationale returns false once the user has chosen
                    // not to be asked again. Trace: a plain denial stores true; a denial with
                    // "don't ask again" stores false; the next denial reads false and opens the
                    // permission screen through Utils.openScreenPermission.
                    val newState : Boolean = shouldShowRequestPermissionRationale(permissions[0])
                    val oldState = PrefUtils.newInstance(context!!).getBoolean("NEVER_ASK_AGAIN", true)
                    Log.e("HVV1312", newState.toString())
                    if (!oldState!!) {
                        Utils.openScreenPermission(context!!)
                    } else PrefUtils.newInstance(context!!).putBoolean("NEVER_ASK_AGAIN", newState)

                    // Start track location if permission is granted
                    connect()
                }
                return
            }

            REQUEST_CODE_PERMISSION_NOT_SHOW_SETTING -> {
                // This flow comes only from onMapReady, not from a button, so a denial shows a
                // toast and never opens settings.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getDeviceLocation()
                } else {
                    Toast.makeText(context, "You need agree this permission to using it !", Toast.LENGTH_SHORT).show()
                    // Start track location if permission is granted
                    connect()
                }
                return

            }
        }

    }

    // Check mock location is enabled ( if disabled => need dialog ask user to enabled )
    private fun checkMockEnabled(): Boolean {
        // Delegates to Utils. eventGo separately checks
        // FakeGPSMockLocationService.isMockLocationEnabled before starting the service.
        return Utils.isMockLocationEnabled(context!!)
    }

    // Show dialog for asking user enabled mock or not
    private fun showMockLocationDialog() {
        Log.e("HVV1312Count", "Count Mock Dialog")
        // A new dialog is built on each call. Agreeing opens developer options through
        // Utils.openDevOption and dismisses the dialog.
        val mockDialog = MockLocationDialog(context!!)
        mockDialog.setListener(object : MockLocationDialog.IOnMockLocationDialogListener {
            override fun onCancel() {
                mockDialog.dismiss()
            }

            override fun onAgree() {
                Utils.openDevOption(context!!)
                mockDialog.dismiss()
            }

        })
        mockDialog.show()
    }

    // Check service is running or not ? => update ui
    private fun updateService() {
        // Switches the panels between the running and stopped states; call it after starting or
        // stopping the service. In the stopped state it also removes the overlay views, clearing
        // the marker added by setRedMarker.
        if (FakeGPSMockLocationService.isServiceOnline(context!!)) {
            whenServiceRunning()

        } else {
            whenServiceStop()
            v?.findViewById<PulseOverlayLayout>(R.id.mapOverlayLayout)?.removeAllViews()
        }
    }

    // Handle ui view when mock service is running on background
    private fun whenServiceRunning() {
        // Hides the radar circle, swaps the Go icon for the stop icon, and copies the info texts
        // into the red panel. The mocked spot then stays shown while panning re-geocodes the
        // normal panel.
        disableCenterCircle()
        v?.findViewById<PulseOverlayLayout>(R.id.mapOverlayLayout)?.visibility = View.VISIBLE
        v!!.findViewById<ImageClickAnimView>(R.id.img_btn_go).imageResource = R.drawable.ic_btn_stop
        v?.findViewById<LinearLayout>(R.id.ll_info_red)?.visibility = View.VISIBLE
        v?.findViewById<TextView>(R.id.txt_address_red)?.text = v?.findViewById<TextView>(R.id.txt_address)?.text.toString()
        v?.findViewById<TextView>(R.id.txt_location_red)?.text = v?.findViewById<TextView>(R.id.txt_location)?.text.toString()
        v?.findViewById<TextView>(R.id.txt_lat_red)?.text = v?.findViewById<TextView>(R.id.txt_lat)?.text.toString()
        v?.findViewById<TextView>(R.id.txt_lng_red)?.text = v?.findViewById<TextView>(R.id.txt_lng)?.text.toString()
        v?.findViewById<ImageClickAnimView>(R.id.img_btn_stop_location)?.visibility = View.VISIBLE

    }

    // Handle ui view when mock service is stop
    private fun whenServiceStop() {
        // Resets the red panel to loading, which moveFakeLocation treats as nothing to jump to.
        visibleCenterCircle()
        v?.findViewById<PulseOverlayLayout>(R.id.mapOverlayLayout)?.visibility = View.GONE
        v!!.findViewById<ImageClickAnimView>(R.id.img_btn_go).imageResource = R.drawable.ic_btn_go
        v?.findViewById<LinearLayout>(R.id.ll_info_red)?.visibility = View.GONE
        v?.findViewById<TextView>(R.id.txt_address_red)?.text = resources.getString(R.string.loading)
        v?.findViewById<TextView>(R.id.txt_location_red)?.text = resources.getString(R.string.loading)
        v?.findViewById<TextView>(R.id.txt_lat_red)?.text = resources.getString(R.string.loading)
        v?.findViewById<TextView>(R.id.txt_lng_red)?.text = resources.getString(R.string.loading)
        v?.findViewById<ImageClickAnimView>(R.id.img_btn_stop_location)?.visibility = View.GONE
    }

    // Event Mock when user click Go button
    private fun eventGo() {
        // Acts as a toggle: a running service is stopped, and otherwise a new target is started
        // from the map center.
        v?.findViewById<TextView>(R.id.txt_change_location_red)?.text = getString(R.string.current_location_to)
        if (FakeGPSMockLocationService.isServiceOnline(context!!)) {
            val intent = Intent(context, FakeGPSMockLocationService::class.java)
            context?.stopService(intent)
            updateService()
        } else {
            // latLngCenter is assigned before the lat and lng texts leave loading, so passing this
            // check means the latLngCenter!! reads below are non-null.
            if (v?.findViewById<TextView>(R.id.txt_lat)?.text.toString() == resources.getString(R.string.loading) ||
                    v?.findViewById<TextView>(R.id.txt_lng)?.text.toString() == resources.getString(R.string.loading)) {
                Toast.makeText(context, "Waiting to load location!", Toast.LENGTH_SHORT).show()
                return
            }
            if (FakeGPSMockLocationService.isMockLocationEnabled(context!!)) {
                val intent = Intent(context, FakeGPSMockLocationService::class.java)
                // The target is built from the map center, with the remaining constructor
                // arguments fixed, and is passed to the service as the "bundle" extra.
                val target = MockTarget(latLngCenter!!.longitude, latLngCenter!!.latitude, true, "", 1000, 5f, null)
                intent.putExtra("bundle", target)

                // From Android O, a service started while the app may be in the background must be
                // started with startForegroundService, which obliges the service to call
                // startForeground promptly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context?.startForegroundService(intent)
                } else {
                    context?.startService(intent)
                }
                val locationModel: LocationModel

                // When geocoding failed, the lat and lng fields are filled but the name and
                // address stay at loading. The history entry then gets "Unknown" for both.
                if (v?.findViewById<TextView>(R.id.txt_location)?.text.toString() == resources.getString(R.string.loading) ||
                        v?.findViewById<TextView>(R.id.txt_address)?.text.toString() == resources.getString(R.string.loading)) {
                    locationModel = LocationModel("Unknown", "Unknown", latLngCenter!!.latitude, latLngCenter!!.longitude)
                } else {
                    locationModel = LocationModel(
                            v?.findViewById<TextView>(R.id.txt_location)?.text.toString(),
                            v?.findViewById<TextView>(R.id.txt_address)?.text.toString(),
                            latLngCenter!!.latitude, latLngCenter!!.longitude)
                }

                // The database insert runs on a background thread through Anko's doAsync, off the
                // main thread.
                doAsync {
                    LocationDatabase.getInstance(context!!).locationDao().insertLocation(locationModel)
                }

                updateService()
                setRedMarker(target)
            } else {
                // With developer mode on and the Utils mock check false, the mock dialog is shown;
                // with developer mode off, a toast is shown.
                if (Utils.isDevMode(context!!)) {
                    //show dialog ask user enabled mock
                    if (!Utils.isMockLocationEnabled(context!!)) {
                        Log.e("HVV1312", "22222222222222ákjfhijawkshfkaqjsdhfn")
                        showMockLocationDialog()
                    }
                } else {
                    Toast.makeText(context, "Please enable Developer Option !", Toast.LENGTH_SHORT).show()
                }
            }
        }

    }

    // Move camera to mock location
    private fun moveFakeLocation() {
        // Reads the red panel, which holds the coordinates copied by whenServiceRunning when
        // mocking started.
        val lat = v?.findViewById<TextView>(R.id.txt_lat_red)?.text.toString()
        val lng = v?.findViewById<TextView>(R.id.txt_lng_red)?.text.toString()
        if (lat != resources.getString(R.string.loading) && lng != resources.getString(R.string.loading)) {
            val dLat = lat.replace(",", ".").toDouble()
            val dLng = lng.replace(",", ".").toDouble()
            val latLng = LatLng(dLat, dLng)
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                    latLng, zoom))
        }
    }

    // Get device current location
    private fun getDeviceLocation() {
        // Stop mock service before locating
        if (FakeGPSMockLocationService.isServiceOnline(context!!)) {
            // The mock service is stopped and the panels refreshed before any real fix is
            // requested.
            val intent = Intent(context, FakeGPSMockLocationService::class.java)
            context?.stopService(intent)
            updateService()
        }
        // If LOCATION_PROVIDERS_ALLOWED lacks gps, a snackbar is shown instead of a location
        // request.
        if (isGpsOn()) {
            getCurrentLocation()
        } else {
            showSnackBar(R.string.enable_gps)
        }

    }


    // Stop location updates
    private fun disconnect() {
        // Removes the single callback shared by connect and getCurrentLocation.
        mFusedLocationClient.removeLocationUpdates(locationCallBack)
    }

    // Start location updates if permission is granted
    @SuppressLint("MissingPermission")
    private fun connect() {
        // Does nothing without permission. onRequestPermissionsResult calls connect again after
        // each result.
        if (checkPermissionWithoutRequest()) {
            mFusedLocationClient.requestLocationUpdates(locationRequest, locationCallBack, Looper.myLooper())
        }
    }

    // Event get device current location
    @SuppressLint("MissingPermission")
    private fun getCurrentLocation() {
        // Registers updates before reading lastLocation. lastLocation can be null, for example
        // when no fix has been cached yet, and a snackbar then reports that no location was found.
        mFusedLocationClient.requestLocationUpdates(locationRequest, locationCallBack, Looper.myLooper())
        mFusedLocationClient.lastLocation
                .addOnSuccessListener(object : com.google.android.gms.tasks.OnSuccessListener<Location> {
                    override fun onSuccess(location: Location?) {
                        if (location != null) {
                            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                                    LatLng(location.latitude, location.longitude), zoom))
                        } else showSnackBar(R.string.no_location_detected)
                    }
                })
    }

    // Show snack bar and the string display for user
    private fun showSnackBar(snackStrId: Int) {
        // Relies on v, so this may only be called after onCreateView has run.
        Snackbar.make(v!!.findViewById(R.id.mapFragmentContainer), getString(snackStrId), Snackbar.LENGTH_SHORT).show()
    }

    // for getting address from app
    private inner class GetLocation : AsyncTask<Void, Void, Void>() {

        /**
         * Geocoding runs here, off the main thread; onPostExecute runs on the main thread and is
         * where the views are updated.
         */
        override fun doInBackground(vararg params: Void?): Void? {
            getLocationAddress()
            return null
        }

        override fun onPostExecute(result: Void?) {
            super.onPostExecute(result)
            // Only the first result is used, since getLocationAddress asks for at most one.
            // Without an address, only lat and lng are filled, leaving the name and address at
            // loading.
            if (addresses != null && !addresses!!.isEmpty()) {
                val address = addresses!![0]

                val fullAdd = address.getAddressLine(0)
                val locality = address.locality
                val province = address.adminArea
                val countryName = address.countryName
                val featureName = address.featureName
                val lat = latLngCenter!!.latitude
                val lng = latLngCenter!!.longitude

                Log.e(TAG, "address :  : $fullAdd :/:*:/:  $locality   $province   $countryName   $featureName")
                v?.findViewById<TextView>(R.id.txt_location)?.text = province
                v?.findViewById<TextView>(R.id.txt_address)?.text = fullAdd
                v?.findViewById<TextView>(R.id.txt_lat)?.text = "$lat"
                v?.findViewById<TextView>(R.id.txt_lng)?.text = "$lng"

            } else if (latLngCenter != null) {
                v?.findViewById<TextView>(R.id.txt_lat)?.text = latLngCenter!!.latitude.toString()
                v?.findViewById<TextView>(R.id.txt_lng)?.text = latLngCenter!!.longitude.toString()
            }
        }

    }

    // Get address from device location ( latLngCenter )
    private fun getLocationAddress() {
        // The geocoder uses the default locale for address text. The list is emptied first and an
        // IOException is swallowed, so a failed lookup leaves an empty list and onPostExecute
        // fills only the coordinates.
        val geocoder = Geocoder(context, Locale.getDefault())
        addresses = ArrayList()
        try {
            addresses = geocoder.getFromLocation(latLngCenter!!.latitude, latLngCenter!!.longitude, 1)
        } catch (e: IOException) {
        }

    }

    // Check development option is enabled
    private fun checkDevOption(): Boolean {
        return Utils.isDevMode(context!!)
    }

    // Set event for search box
    private fun initSearch() {
        // The intent is built once, when the listeners are installed, and reused for every click.
        // Its Config carries the maps key and the search bar title.
        val intent = Intent(context, SearchPlaceActivity::class.java)
        intent.putExtra(SearchPlacesStatusCodes.CONFIG, SearchPlaceActivity.Config(resources.getString(R.string.google_maps_key), searchBarTitle = "Enter Source Location"))
        v?.findViewById<EditText>(R.id.edit_search)?.setOnClickListener {
            // The field is cleared before the search screen opens, and the watcher below then
            // hides the clear icon.
            v?.findViewById<EditText>(R.id.edit_search)?.setText("")
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // On Lollipop and later, a shared-element transition links the search field to the
                // search screen's placeholder.
                val sharedElement1Pair = Pair.create<View, String>(v?.findViewById<EditText>(R.id.edit_search), SearchPlacesStatusCodes.PLACEHOLDER_TRANSITION)
                val activityOptions = ActivityOptions.makeSceneTransitionAnimation(requireActivity(),
                        sharedElement1Pair).toBundle()
                // 700 is the request code that onActivityResult matches.
                startActivityForResult(intent, 700, activityOptions)
            } else {
                startActivityForResult(intent, 700)
                requireActivity().overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out)
            }
        }

        // Search bar when text change
        v?.findViewById<EditText>(R.id.edit_search)?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val string = s.toString()
                // Text made only of whitespace counts as empty and hides the clear icon.
                if (string.trim() == "") {
                    v?.findViewById<ImageClickAnimView>(R.id.img_clear)?.visibility = View.GONE
                } else {
                    v?.findViewById<ImageClickAnimView>(R.id.img_clear)?.visibility = View.VISIBLE
                }
            }
        })
    }

    // Result when search activity finish.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 700 && resultCode == Activity.RESULT_OK) {

            // The place arrives as a PlaceDetails parcelable under PLACE_DATA. The camera moves to
            // its geometry, and the search field then shows its name.
            val place = data?.getParcelableExtra<PlaceDetails>(SearchPlacesStatusCodes.PLACE_DATA)
            // When got the result of searching => move map to this result with latitude and longitude
            moveCameraWithLatLng(place?.geometry?.location?.lat, place?.geometry?.location?.lng)

            // After move => set name of place
            v?.findViewById<EditText>(R.id.edit_search)?.setText(place?.name)
        }
        // Every result, including request 700, is also offered to the billing helper when it
        // exists.
        if (mBillingHelper == null) {
            return
        }
        if (!mBillingHelper!!.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data)
        }


    }

    // Move camera to new location
    private fun moveCameraWithLatLng(lat: Double?, lng: Double?) {
        // A null lat or lng, such as a place without geometry, throws NullPointerException at the
        // !! operators.
        val latLng = LatLng(lat!!, lng!!)
        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                latLng, zoom))
        Log.e("HVV1312", "Move to : $lat   and   $lng")
    }

    // Show dialog for asking user enable dev option
    private fun showDevOptionDialog() {
        // Agreeing opens the system settings through Utils.openSystemSetting and dismisses the
        // dialog.
        val devOptionDialog = DevOptionDialog(context!!)
        devOptionDialog.setListener(object : DevOptionDialog.IOnMockLocationDialogListener {
            override fun onCancel() {
                devOptionDialog.dismiss()
            }

            override fun onAgree() {
                Utils.openSystemSetting(context!!)
                devOptionDialog.dismiss()
            }

        })
        devOptionDialog.show()
    }

    // Custom dialog Go button if user did not enabled dev option
    private fun showCustomDialog() {
        // Shown from the Go button when developer options are off.
        val dialog = CustomDialog(context!!)
        dialog.setListener(MockLocationDialogListener(dialog))
        dialog.show()
    }

    // Listener when dialog event happen
    private inner class CustomDialogListener( private val dialog: CustomDialog) : CustomDialog.IOnMockLocationDialogListener {
        override fun onCancel() {
            dialog.dismiss()
        }

        override fun onAgree() {
        }
    }


    // Set location request ( for track location of user)
    private fun setLocationRequest() {
        // Both the interval and the fastest interval are 1000 ms with high-accuracy priority, so
        // updates are requested about once per second.
        locationRequest = LocationRequest()
        locationRequest?.interval = 1000
        locationRequest?.fastestInterval = 1000
        locationRequest?.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
    }


    //check permission
    private fun checkPermissionWithoutRequest(): Boolean {
        // Performs the same test as checkPermission but never prompts, so connect and the onResume
        // path stay silent without permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context!!,
                            Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                return false
            }
        }
        return true
    }


    // check gps on or turn off
    private fun isGpsOn(): Boolean {
        // LOCATION_PROVIDERS_ALLOWED is a comma list such as "network,gps". contains matches any
        // entry that includes gps.
        val provider = Settings.Secure.getString(context?.contentResolver, Settings.Secure.LOCATION_PROVIDERS_ALLOWED)
        return provider.contains("gps")
    }

    companion object {
        /**
         * These codes separate the two request flows in onRequestPermissionsResult: 13 comes from
         * the current-location button and 14 from onMapReady.
         */
        const val REQUEST_CODE_PERMISSION = 13
        const val REQUEST_CODE_PERMISSION_NOT_SHOW_SETTING = 14
        const val PLAY_SERVICES_RESOLUTION_REQUEST = 9000


        /**
         * JvmStatic lets Java callers use MainFragment.newInstance() directly.
         */
        @JvmStatic
        fun newInstance() = MainFragment()
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // A host that does not implement IOnOpenDrawer leaves iOnOpenDrawer null, and the menu
        // click then does nothing.
        if (context is IOnOpenDrawer) {
            this.iOnOpenDrawer = context
        }
    }


    private fun disableCenterCircle() {
        // INVISIBLE keeps the circle's layout space, whereas GONE would remove it.
        v?.findViewById<ImageView>(R.id.spin_kit)?.visibility = View.INVISIBLE
    }

    private fun visibleCenterCircle() {
        v?.findViewById<ImageView>(R.id.spin_kit)?.visibility = View.VISIBLE
    }

    private fun runAnimation() {
        // Each version branch shows spin_kit and starts the same compat animated vector.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            v?.findViewById<ImageView>(R.id.spin_kit)?.visibility = View.VISIBLE
            val d = AnimatedVectorDrawableCompat.create(context!!, R.drawable.radar_inactive2_low_version)
            v?.findViewById<ImageView>(R.id.spin_kit)?.setImageDrawable(d)
            d?.start()
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            v?.findViewById<ImageView>(R.id.spin_kit)?.visibility = View.VISIBLE
            val d = AnimatedVectorDrawableCompat.create(context!!, R.drawable.radar_inactive2_low_version)
            v?.findViewById<ImageView>(R.id.spin_kit)?.setImageDrawable(d)
            d?.start()
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
            v?.findViewById<ImageView>(R.id.spin_kit)?.visibility = View.VISIBLE
            val d = AnimatedVectorDrawableCompat.create(context!!, R.drawable.radar_inactive2_low_version)
            v?.findViewById<ImageView>(R.id.spin_kit)?.setImageDrawable(d)
            d?.start()
        }
    }

    private fun setRedMarker(p: MockTarget) {
        // Binds the overlay to the current map, then adds a marker at index 0 at the target's
        // coordinates. The list holds exactly one target, so the loop runs once.
        v?.findViewById<PulseOverlayLayout>(R.id.mapOverlayLayout)?.setupMap(mMap)
        val list = ArrayList<MockTarget>()
        list.clear()
        list.add(p)

        for (i in 0 until list.size) {
            v?.findViewById<PulseOverlayLayout>(R.id.mapOverlayLayout)?.createAndShowMarker(i, LatLng(list[i].latitude, list[i].longitude))
            v?.findViewById<PulseOverlayLayout>(R.id.mapOverlayLayout)?.refresh()

        }
        // Asks the overlay to refresh on every camera move after the marker is placed.
        v?.findViewById<PulseOverlayLayout>(R.id.mapOverlayLayout)?.setOnCameraMoveListener(object : GoogleMap.OnCameraMoveListener {

            override fun onCameraMove() {
                v?.findViewById<PulseOverlayLayout>(R.id.mapOverlayLayout)?.refresh()
            }
        })

    }

    override fun onResume() {
        super.onResume()
        // The pending view-model value is applied first, then the mock settings are re-checked.
        getFromViewModel()
        offAllIfDisableMock()
    }

    /**
     * Runs on every resume, after the user may have changed settings on screens this fragment
     * opens. With developer options off, or on with mock off, the service is stopped if it is
     * running, the device is located without prompting, and the panels are updated; with both on,
     * nothing happens.
     */
    private fun offAllIfDisableMock() {
        //check dev option
        if (checkDevOption()) {
            //check mock location is enabled ?
            if (!checkMockEnabled()) {
                // if disabled => stop service !
                if (FakeGPSMockLocationService.isServiceOnline(context!!)) {
                    val intent = Intent(context, FakeGPSMockLocationService::class.java)
                    context?.stopService(intent)
                    eventGetLocationNoRequestPermission()
                    updateService()
                } else {
                    eventGetLocationNoRequestPermission()
                    updateService()
                }
            }
        } else {
            // if disabled dev option => stop service !
            if (FakeGPSMockLocationService.isServiceOnline(context!!)) {
                val intent = Intent(context, FakeGPSMockLocationService::class.java)
                context?.stopService(intent)
                eventGetLocationNoRequestPermission()
                updateService()
            } else {
                eventGetLocationNoRequestPermission()
                updateService()
            }
        }
    }

    // Get last location when stop service
    private fun eventGetLocationNoRequestPermission() {
        // Locates the device only when permission is already held, without showing a request.
        if (checkPermissionWithoutRequest()) {
            getCurrentLocation()
        }
    }
}
