/*
 * Home screen that shows the day's prayer times, a live clock, a date header and a header that
 * blinks while the adzan service runs. onCreateView builds the binding once, wires the five prayer
 * rows and the sound and vibrate icons back to this fragment, and starts coroutines that keep the
 * views in step with HomeViewModel. updateLocation resolves a position from GPS or the network, or
 * falls back to fixed coordinates. It stores country, coordinates and UTC offset in LocationPrefs,
 * then reads them back to ask the view model for prayer times. isAnimating is shared state: it
 * tracks the blink and keeps location refreshes from starting while the adzan is active.
 */
package app.home

import android.Manifest
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Geocoder
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.fenmerix.sholattime.R
import com.fenmerix.sholattime.EldazaTime
import com.fenmerix.sholattime.data.service.AdzanSoundVibrateService
import com.fenmerix.sholattime.data.service.FetchDailyJadwalService
import com.fenmerix.sholattime.data.utils.ui.ItemSolveLorView
import com.fenmerix.sholattime.domain.Location
import com.fenmerix.sholattime.domain.SolveLor
import app.base.BaseFragment
import app.eldaza.location.LocationHelper
import app.prefs.LocationPrefs
import app.ui.binding.MainBinding
import app.eldaza.reminder.NotificationHelper
import app.eldaza.reminder.TimeFormatter
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

/**
 * Home screen fragment that displays prayer times with sound/vibrate controls.
 */
class HomeFragment : BaseFragment(), ItemSolveLorView.ToggleListener {

    /**
     * Built once in onCreateView and reused whenever the view is asked for again, so any code that
     * touches it must run after the first onCreateView.
     */
    lateinit var binding: MainBinding
    lateinit var eventChannel: kotlinx.coroutines.channels.Channel<Any>
    /**
     * Both fields come from the application component in onCreate, so they are ready before
     * onCreateView uses them.
     */
    private lateinit var prefsStore: LocationPrefs
    /**
     * Created lazily by the first updateLocation call and kept so onDestroy can unregister the
     * same listener it registered.
     */
    private var locationHelper: LocationHelper? = null

    lateinit var calendar: Calendar
    /**
     * Set after the first inflation so later onCreateView calls return the existing view instead
     * of inflating and wiring everything again.
     */
    private var inflated = false

    @JvmField var prayTimes: List<SolveLor>? = null
    private var blinkAnimation: Animation? = null
    /**
     * True while the header blinks; updateLocation is skipped on first show and after a permission
     * reply while this is set.
     */
    var isAnimating = false
    /**
     * True only when the fragment was recreated from saved state; it suppresses the automatic
     * location refresh for the first view creation, then onCreateView clears it.
     */
    private var restored = false

    companion object {
        const val UNSET = 0
    }

    /**
     * Built on first access from the application's component, so the fragment must be attached to
     * an activity by then.
     */
    val viewModel: HomeViewModel by lazy {
        val app = activity.applicationContext as EldazaTime
        val component = app.appComponent
        HomeViewModel(
            component.solveLorDataSource,
            component.ioDispatcher
        )
    }

    // ─────────────────────────────────────────
    // Toggle listeners
    // ─────────────────────────────────────────

    override fun onSoundChanged(solveLor: SolveLor, soundEnabled: Boolean) {
        // Each prayer row forwards its toggle here; the saving and the stop-service rule live in
        // updateSound and updateVibrate.
        updateSound(solveLor, soundEnabled)
    }

    override fun onVibrateChanged(solveLor: SolveLor, vibrateEnabled: Boolean) {
        updateVibrate(solveLor, vibrateEnabled)
    }

    // ─────────────────────────────────────────
    // Adzan service check
    // ─────────────────────────────────────────

    private val isAdzanServiceRunning: Boolean
        get() {
            // Walks every running service the ActivityManager reports and matches the adzan
            // service by its fully qualified class name.
            val activity = activity
            val manager = activity.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            for (service in manager.getRunningServices(Integer.MAX_VALUE)) {
                if (AdzanSoundVibrateService::class.java.name == service.service.className) {
                    return true
                }
            }
            return false
        }

    // ─────────────────────────────────────────
    // Fragment lifecycle
    // ─────────────────────────────────────────

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A non-null bundle means the system is restoring the fragment, so the location refresh in
        // onCreateView is skipped for this pass.
        restored = savedInstanceState != null

        if (!restored) {
            com.orhanobut.logger.Logger.i(HomeFragment::class.java.simpleName)
        }

        val app = activity.applicationContext as EldazaTime
        val component = app.appComponent
        eventChannel = component.eventChannel
        prefsStore = component.locationPrefs
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Returns the cached root so the listeners and coroutines below are started only once per
        // fragment instance.
        if (inflated) return binding.root

        val view = inflater.inflate(R.layout.fragment_home, container, false)

        // Looks up a child view that the layout must contain
        fun <T : View> requireChild(id: Int): T = view.findViewById<T>(id)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        // Build binding manually from R.id references
        binding = MainBinding(
            view as SwipeRefreshLayout,
            requireChild<TextView>(R.id.appNameTxt),
            requireChild<ItemSolveLorView>(R.id.asharItemContainer),
            requireChild<ImageView>(R.id.bellImg),
            requireChild<TextView>(R.id.dateTxt),
            requireChild<ItemSolveLorView>(R.id.fajrItemContainer),
            requireChild<LinearLayout>(R.id.footerInfoLayout),
            requireChild<FrameLayout>(R.id.footerInfoLayoutWrapper),
            requireChild<TextView>(R.id.hourMinTxt),
            requireChild<ItemSolveLorView>(R.id.ishaItemContainer),
            requireChild<ItemSolveLorView>(R.id.maghribItemContainer),
            requireChild<LinearLayout>(R.id.solveLorListWrapper),
            requireChild<TextView>(R.id.solveLorNameTxt),
            requireChild<ImageView>(R.id.soundImg),
            requireChild<LinearLayout>(R.id.tabWrapper),
            requireChild<LinearLayout>(R.id.topContentWrapper),
            requireChild<ImageView>(R.id.vibrateImg),
            requireChild<ItemSolveLorView>(R.id.zuhrItemContainer)
        )

        inflated = true
        calendar = Calendar.getInstance()

        NotificationHelper(activity.applicationContext)

        binding.footerInfoLayoutWrapper.post {
            // Will be called when layout is ready
        }

        // Pull-to-refresh
        binding.root.setOnRefreshListener {
            // Pull-to-refresh reruns the whole location and fetch path; the spinner is cleared
            // through showLoading once loading state changes.
            updateLocation()
        }

        // Tapping the blinking header stops the running adzan
        binding.topContentWrapper.setOnClickListener {
            // Stopping the service alone would leave the header dimmed and blinking, so the
            // animation is also reset when it is running.
            stopAdzanService()
            if (isAnimating) setBlinking(false)
        }

        // ItemSolveLorView listeners
        binding.fajrItemContainer.setListener(this)
        binding.zuhrItemContainer.setListener(this)
        binding.asharItemContainer.setListener(this)
        binding.maghribItemContainer.setListener(this)
        binding.ishaItemContainer.setListener(this)

        // Sound and vibrate icons
        binding.soundImg.setOnClickListener(PrayAlarmToggleListener(0, this))

        binding.vibrateImg.setOnClickListener(PrayAlarmToggleListener(1, this))

        // Start time ticker (updates the hour/min text)
        binding.hourMinTxt.text = TimeFormatter.format(System.currentTimeMillis())
        // Runs on the Default dispatcher and switches to Main only to set the text, because views
        // must be touched on the main thread. The text is set once before the loop so it is not
        // blank for the first second.
        uiScope.launch(Dispatchers.Default) {
            while (true) {
                delay(1000)
                val hourMin = TimeFormatter.format(System.currentTimeMillis())
                withContext(Dispatchers.Main) {
                    binding.hourMinTxt.text = hourMin
                }
            }
        }

        // The status text of the header, computed each second
        uiScope.launch {
            HomeTickerCoroutine(this@HomeFragment)()
        }

        // Format date header
        val now = System.currentTimeMillis()
        // The shared calendar from TimeFormatter is moved to now, and its day of week is mapped to
        // a local day name, for example Calendar.FRIDAY gives "Jumat". Any value outside the seven
        // constants falls back to "Hari".
        val calendarInstance = TimeFormatter.calendar
        calendarInstance.timeInMillis = now
        val dayOfWeek = calendarInstance.get(Calendar.DAY_OF_WEEK)
        val dayName = when (dayOfWeek) {
            Calendar.MONDAY    -> "Senin"
            Calendar.TUESDAY   -> "Selasa"
            Calendar.WEDNESDAY -> "Rabu"
            Calendar.THURSDAY  -> "Kamis"
            Calendar.FRIDAY    -> "Jumat"
            Calendar.SATURDAY  -> "Sabtu"
            Calendar.SUNDAY    -> "Minggu"
            else -> "Hari"
        }
        // Builds "day-name day-of-month month-name year"; TimeFormatter.monthName receives
        // Calendar's zero-based month index.
        binding.dateTxt.text = "$dayName ${calendarInstance.get(Calendar.DAY_OF_MONTH)} ${TimeFormatter.monthName(calendarInstance.get(Calendar.MONTH), true)} ${calendarInstance.get(Calendar.YEAR)}"

        // Show the pray time list as it arrives
        uiScope.launch {
            SolveLorListJob(this@HomeFragment).invokeSuspend()
        }

        // Show the name of the next pray time
        uiScope.launch {
            SolveLorNameCollector(this@HomeFragment).invokeSuspend()
        }

        // Show errors of the view model
        uiScope.launch {
            ErrorToastJob(this@HomeFragment).invokeSuspend()
        }

        // Mirror the loading state on the pull-to-refresh indicator
        uiScope.launch {
            VisibilityToggleJob(this@HomeFragment).invokeSuspend()
        }

        // Resumes the blink when the view is built while an adzan is already playing.
        if (isAdzanServiceRunning) {
            setBlinking(true)
        }

        // Request location permission if needed (API 23+)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Checks the permission on the application context for this process id and uid. Only
            // fine location is checked, but the request also asks for external storage read and
            // write.
            val hasLocationPermission = activity.applicationContext.checkPermission(
                Manifest.permission.ACCESS_FINE_LOCATION,
                android.os.Process.myPid(),
                android.os.Process.myUid()
            ) == PackageManager.PERMISSION_GRANTED

            if (!hasLocationPermission) {
                // Request code 1 is the value onRequestPermissionsResult matches before refreshing
                // location.
                requestPermissions(
                    arrayOf(
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ),
                    1
                )
            } else if (!isAnimating && !restored) {
                updateLocation()
            }
        } else if (!isAnimating && !restored) {
            updateLocation()
        }

        // Cleared so the restored state only affects this first view creation.
        restored = false
        return binding.root
    }

    // ─────────────────────────────────────────
    // Location
    // ─────────────────────────────────────────

    private fun updateLocation() {
        val activity = activity ?: return
        if (locationHelper == null) {
            locationHelper = LocationHelper(activity)
        }

        // Get current location from GPS/Network
        val helper = locationHelper!!

        try {
            // GPS is tried first; the network provider is used only when GPS gives no last known
            // fix. Updates are requested every 1000 ms or 1 m of movement with the helper as
            // listener.
            if (helper.gpsEnabled) {
                helper.locationManager!!.requestLocationUpdates(
                    LocationManager.GPS_PROVIDER,
                    1000,
                    1f,
                    helper
                )
                helper.lastLocation = helper.locationManager!!.getLastKnownLocation(LocationManager.GPS_PROVIDER)
            }

            if (helper.lastLocation == null && helper.networkEnabled) {
                helper.locationManager!!.requestLocationUpdates(
                    LocationManager.NETWORK_PROVIDER,
                    1000,
                    1f,
                    helper
                )
                helper.lastLocation = helper.locationManager!!.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        if (helper.lastLocation != null) {
            try {
                val geocoder = Geocoder(
                    activity.applicationContext, Locale.getDefault()
                )
                helper.lastLocation?.let { helper.latitude = it.latitude }
                val latitude = helper.latitude
                helper.lastLocation?.let { helper.longitude = it.longitude }
                // Asks the geocoder for at most one address at the fix's coordinates; only its
                // country name is used.
                val addressList = geocoder.getFromLocation(
                    latitude, helper.longitude, 1
                )

                if (addressList != null && addressList.size > 0) {
                    val fetchedCountry = addressList[0].countryName
                    prefsStore.preferences.edit().putString("user_country", fetchedCountry).commit()

                    helper.lastLocation?.let { helper.latitude = it.latitude }
                    prefsStore.preferences.edit().putString("latitude", helper.latitude.toString()).commit()

                    helper.lastLocation?.let { helper.longitude = it.longitude }
                    prefsStore.preferences.edit().putString("longitude", helper.longitude.toString()).commit()

                    // location_set is true only on this successful geocoding path;
                    // useDefaultLocation writes false.
                    prefsStore.preferences.edit().putBoolean("location_set", true).commit()
                } else {
                    // An empty result is thrown as an IOException so it shares the fallback and
                    // toast with geocoder I/O failures.
                    throw IOException("Get address from Lat & Lng return empty")
                }
            } catch (ioException: IOException) {
                ioException.printStackTrace()
                useDefaultLocation()

                this.activity?.let {
                    Toast.makeText(
                        it,
                        "Error getting user country, setting location to Jakarta, Indonesia",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        } else {
            useDefaultLocation()
        }

        // Set timezone as the device's UTC offset, e.g. "+07:00"
        val tz = Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.getDefault())
        // The formatter uses the device's default time zone, so "Z" yields the local offset such
        // as "+0700"; characters 0 to 3 and 3 to 5 then give "+07:00", and "-0530" becomes
        // "-05:30".
        val gmtFormatter = SimpleDateFormat("Z")
        val stringTimezone = gmtFormatter.format(tz.time)
        val timezone = "${stringTimezone.substring(0, 3)}:${stringTimezone.substring(3, 5)}"
        prefsStore.preferences.edit().putString("timezone", timezone).commit()

        // Fetch pray times using the ViewModel
        val location = Location().apply {
            // Values are read back from preferences, so they hold either the geocoded or the
            // default location; each key was written earlier in this method, and height is fixed
            // at 0.0.
            this.country = prefsStore.preferences.getString("user_country", null)!!
            this.latitude = prefsStore.latitude!!.toDouble()
            this.longitude = prefsStore.preferences.getString("longitude", null)!!.toDouble()
            this.height = 0.0
            this.timezone = prefsStore.preferences.getString("timezone", null)!!
        }

        viewModel.fetchPrayTimes(location)

        // After the fetch is requested, the next daily schedule fetch is planned from the
        // application context.
        FetchDailyJadwalService.scheduleNextFetch(activity.applicationContext)
    }

    /**
     * Writes fixed fallback coordinates and country, and marks location_set false so a real fix
     * can be told apart from the default.
     */
    private fun useDefaultLocation() {
        prefsStore.preferences.edit().putString("user_country", "Indonesia").commit()
        prefsStore.preferences.edit().putString("latitude", "-6.21462").commit()
        prefsStore.preferences.edit().putString("longitude", "106.84513").commit()
        prefsStore.preferences.edit().putBoolean("location_set", false).commit()
    }

    // ─────────────────────────────────────────
    // Sound / Vibrate toggles
    // ─────────────────────────────────────────

    fun updateVibrate(solveLor: SolveLor, enabled: Boolean) {
        // Save via ViewModel
        viewModel.updateVibrate(solveLor, enabled)

        // The sound flag is read from the given SolveLor after the save call. The adzan service is
        // stopped only when both sound and vibrate end up off for that prayer.
        val vibrateOff = !enabled
        val soundNotActive = !solveLor.sound

        if (vibrateOff && soundNotActive) {
            stopAdzanService()
            if (isAnimating) setBlinking(false)
        }
    }

    fun updateSound(solveLor: SolveLor, enabled: Boolean) {
        viewModel.updateSound(solveLor, enabled)

        // Mirrors updateVibrate: the service stops and the blink ends only when both flags end up
        // off.
        val soundOff = !enabled
        val vibrateNotActive = !solveLor.vibrate

        if (soundOff && vibrateNotActive) {
            stopAdzanService()
            if (isAnimating) setBlinking(false)
        }
    }

    // ─────────────────────────────────────────
    // Blinking animation
    // ─────────────────────────────────────────

    fun setBlinking(animate: Boolean) {
        if (animate) {
            // The animation is created once and reused; it fades between 10% and full opacity over
            // 400 ms after a 100 ms offset, reversing forever.
            if (blinkAnimation == null) {
                val anim = AlphaAnimation(0.1f, 1.0f).apply {
                    duration = 400
                    startOffset = 100
                    repeatMode = Animation.REVERSE
                    repeatCount = Animation.INFINITE
                }
                blinkAnimation = anim
            }
            binding.topContentWrapper.startAnimation(blinkAnimation)
        } else {
            blinkAnimation?.cancel()
            // Clearing the animation can leave the view at a partial alpha, so opacity is reset to
            // fully visible.
            binding.topContentWrapper.clearAnimation()
            binding.topContentWrapper.alpha = 1.0f
        }
        isAnimating = animate
    }

    /**
     * Drives the pull-to-refresh spinner from the loading state, so a manual refresh and a fetch
     * started elsewhere show the same indicator.
     */
    override fun showLoading(isLoading: Boolean) {
        binding.root.isRefreshing = isLoading
    }

    private fun stopAdzanService() {
        val activity = activity ?: return
        val manager = activity.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Checks that the service is running before stopping it, so a tap on the header with no
        // adzan playing sends no stop request.
        val isActive = manager.getRunningServices(Integer.MAX_VALUE).any { service ->
            AdzanSoundVibrateService::class.java.name == service.service.className
        }

        if (isActive) {
            val intent = Intent(activity, AdzanSoundVibrateService::class.java)
            activity.stopService(intent)
        }
    }

    // ─────────────────────────────────────────
    // Permission result
    // ─────────────────────────────────────────

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Refreshes location whatever the grant results are; with a denied permission the location
        // calls fail inside updateLocation and the default location is used.
        if (requestCode == 1 && !isAnimating) {
            updateLocation()
        }
    }

    // ─────────────────────────────────────────
    // Lifecycle
    // ─────────────────────────────────────────

    override fun onResume() {
        super.onResume()
        // Re-check if service is still running
        if (isAdzanServiceRunning && !isAnimating) {
            setBlinking(true)
        }
    }

    override fun onDestroy() {
        // The helper exists only if updateLocation ran; removing it as listener stops the GPS or
        // network updates it registered.
        val helper = locationHelper
        if (helper != null) {
            helper.locationManager?.removeUpdates(helper)
        }
        blinkAnimation?.cancel()
        super.onDestroy()
    }
}
