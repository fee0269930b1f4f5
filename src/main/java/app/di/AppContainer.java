/*
 * Builds and holds the app's shared dependencies: preference wrappers over the default
 * SharedPreferences, the Room AppDatabase created by reflection and configured here, a Moshi
 * instance, an IO-dispatcher coroutine scope and an event channel. The prayer data source is built
 * lazily from the database, alert preferences, Moshi and context the first time it is requested.
 * inject copies these objects into RescheduleAlarmIntentService, which needs no injection
 * framework.
 */
package app.di;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.room.DatabaseConfiguration;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

import com.fenmerix.sholattime.data.repository.AppDatabase;
import com.fenmerix.sholattime.data.service.RescheduleAlarmIntentService;
import com.fenmerix.sholattime.domain.SolveLorDataSource;

import app.prayer.dao.SolveLorLocalRepository;
import app.prayer.remote.SolveLorRemoteRepository;
import app.solvelor.repository.SolveLorRepository;
import app.prefs.AlertPrefs;
import app.prefs.LocationPrefs;
import app.prefs.SharedPrefsHolder;
import app.strings.TextJoiner;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.JobKt;

import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.channels.Channel;
import kotlinx.coroutines.channels.ChannelKt;

import com.squareup.moshi.Moshi;

import java.util.concurrent.Executor;

public final class AppContainer {
    public final Context context;
    public final Channel<Object> eventChannel;
    public final CoroutineDispatcher ioDispatcher;
    public final CoroutineScope appScope;
    public final SharedPreferences prefs;
    public final AlertPrefs alertPrefs;
    public final LocationPrefs locationPrefs;
    public final SharedPrefsHolder prefsHolder;
    public final AppDatabase database;
    public final Lazy<Object> dataSource;
    public final Moshi moshi;

    public AppContainer(Context context) {
        this.context = context;
        // A rendezvous channel with SUSPEND has no buffer, so each send suspends until a receiver
        // takes that element.
        this.eventChannel = ChannelKt.Channel(Channel.RENDEZVOUS, BufferOverflow.SUSPEND, null);
        this.ioDispatcher = Dispatchers.getIO();
        // appScope has its own Job on the IO dispatcher, and nothing in this class cancels it.
        this.appScope = CoroutineScopeKt.CoroutineScope(JobKt.Job(null).plus(ioDispatcher));
        // All three preference wrappers below share this one SharedPreferences instance.
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
        this.alertPrefs = new AlertPrefs(prefs);
        this.locationPrefs = new LocationPrefs(prefs);
        this.prefsHolder = new SharedPrefsHolder(prefs);

        // Room database setup
        RoomDatabase.MigrationContainer migrations = new RoomDatabase.MigrationContainer();
        RoomDatabase.JournalMode writeAheadLogging = RoomDatabase.JournalMode.WRITE_AHEAD_LOGGING;
        Executor ioExecutor = ArchTaskExecutor.getIOThreadExecutor();
        FrameworkSQLiteOpenHelperFactory openHelperFactory = new FrameworkSQLiteOpenHelperFactory();
        int sdkInt = Build.VERSION.SDK_INT;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // WAL is used only when an ActivityManager is available and, on KitKat or later, the
        // device is not low-RAM. Below KitKat a present ActivityManager always gives WAL. For
        // example, a low-RAM device on API 19 falls back to TRUNCATE.
        RoomDatabase.JournalMode journalMode = activityManager != null && (sdkInt >= Build.VERSION_CODES.KITKAT ? !activityManager.isLowRamDevice() : true)
                ? writeAheadLogging
                : RoomDatabase.JournalMode.TRUNCATE;
        // The database file is AppDatabase.db, and the same IO executor serves both queries and
        // transactions.
        DatabaseConfiguration configuration = new DatabaseConfiguration(context, "AppDatabase.db", openHelperFactory, migrations, null, false,
                journalMode, ioExecutor, ioExecutor, false, true, false, null, null, null);
        String packageName = AppDatabase.class.getPackage().getName();
        String canonicalName = AppDatabase.class.getCanonicalName();
        // Strips the package and replaces '.' with '_'. For AppDatabase in
        // com.fenmerix.sholattime.data.repository this gives AppDatabase_Impl. A nested
        // Outer.Inner would give Outer_Inner_Impl.
        String implName = (!packageName.isEmpty() ? canonicalName.substring(packageName.length() + 1) : canonicalName)
                .replace('.', '_') + "_Impl";
        Object instance;
        try {
            // newInstance needs an accessible no-argument constructor on the generated class. Each
            // reflection failure is rethrown as a RuntimeException naming AppDatabase.
            instance = Class.forName(packageName.isEmpty() ? implName : packageName + "." + implName).newInstance();
        } catch (ClassNotFoundException e) {
            String message = TextJoiner.newBuilder("cannot find implementation for ")
                    .append(AppDatabase.class.getCanonicalName()).append(". ").append(implName)
                    .append(" does not exist").toString();
            throw new RuntimeException(message);
        } catch (IllegalAccessException e) {
            String message = TextJoiner.newBuilder("Cannot access the constructor")
                    .append(AppDatabase.class.getCanonicalName()).toString();
            throw new RuntimeException(message);
        } catch (InstantiationException e) {
            String message = TextJoiner.newBuilder("Failed to create an instance of ")
                    .append(AppDatabase.class.getCanonicalName()).toString();
            throw new RuntimeException(message);
        }
        this.database = (AppDatabase) instance;
        // init must run before the database is used, because it applies the configuration built
        // above.
        database.init(configuration);

        // The data source is created lazily on first use.
        final class DataSourceInitializer extends Lambda<Object> implements Function0<Object> {
            public DataSourceInitializer() {
                super(0);
            }

            @Override
            public Object invoke() {
                // A new local and remote repository are built on each invoke, but the lazy wrapper
                // calls invoke only once.
                SolveLorLocalRepository localRepository = new SolveLorLocalRepository(AppContainer.this.database,
                        AppContainer.this.alertPrefs);
                SolveLorRemoteRepository remoteRepository = new SolveLorRemoteRepository(AppContainer.this.moshi);
                return new SolveLorRepository(localRepository, remoteRepository, AppContainer.this.context,
                        AppContainer.this.moshi, AppContainer.this.alertPrefs);
            }
        }
        // invoke() reads moshi, which is assigned only after this line. The data source must not be
        // requested before the constructor returns.
        DataSourceInitializer initializer = new DataSourceInitializer();
        this.dataSource = LazyKt.lazy(initializer);
        Moshi.Builder builder = new Moshi.Builder();
        this.moshi = builder.build();
    }

    /**
     * The cast requires the SolveLorRepository built by DataSourceInitializer to be a
     * SolveLorDataSource.
     */
    public final SolveLorDataSource getSolveLorDataSource() {
        // The first call runs DataSourceInitializer, and later calls return the same instance. The
        // default Kotlin lazy is synchronized, so concurrent first calls still build it once.
        return (SolveLorDataSource) dataSource.getValue();
    }

    /**
     * Fills the service's @Inject fields.
     */
    public final void inject(RescheduleAlarmIntentService service) {
        // Calling this may be the first request for the data source, and that request creates it.
        service.solveLorDataSource = getSolveLorDataSource();
        service.moshi = moshi;
        service.solveLorPref = alertPrefs;
    }
}
