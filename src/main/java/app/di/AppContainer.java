package app.di;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import com.fenmerix.sholattime.data.repository.AppDatabase;
import com.fenmerix.sholattime.domain.SolveLorDataSource;

import app.prayer.dao.SolveLorLocalRepository;
import app.prayer.remote.SolveLorRemoteRepository;
import app.solvelor.repository.SolveLorRepository;
import app.prefs.AlertPrefs;
import app.prefs.LocationPrefs;
import app.prefs.SharedPrefsHolder;
import app.strings.TextJoiner;

import e.a.b0;
import e.a.d0;
import e.a.e2.f_2;
import e.a.l1;
import e.a.m0;

import f.f.i_2;
import f.f.l;
import f.f.o;
import f.g.a.f.d;

import g.d.a.y;

import h.g_2;

import java.util.concurrent.Executor;

/**
 * App-wide objects built once from a Context. All three preference wrappers share the same default
 * SharedPreferences.
 */
public final class AppContainer {
    public final Context context;
    public final f_2<Object> eventChannel;
    public final b0 ioDispatcher;
    public final d0 appScope;
    public final SharedPreferences prefs;
    public final AlertPrefs alertPrefs;
    public final LocationPrefs locationPrefs;
    public final SharedPrefsHolder prefsHolder;
    public final AppDatabase database;
    public final h.b dataSource;
    public final y moshi;

    public AppContainer(Context context) {
        this.context = context;
        this.eventChannel = f.c.a.b.a(0, null, null, 7);
        this.ioDispatcher = m0.c;
        this.appScope = f.c.a.b.b(h.l.f_2.a.a_2.d((l1) f.c.a.b.c(null, 1), ioDispatcher));
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        this.prefs = defaultSharedPreferences;
        this.alertPrefs = new AlertPrefs(prefs);
        this.locationPrefs = new LocationPrefs(prefs);
        this.prefsHolder = new SharedPrefsHolder(prefs);

        // Room database setup
        i_2.c migrations = new i_2.c();
        i_2.b writeAheadLogging = i_2.b.WRITE_AHEAD_LOGGING;
        Executor ioExecutor = f.a.a.a.a.d;
        d openHelperFactory = new d();
        int sdkInt = Build.VERSION.SDK_INT;
        ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
        // WAL is used only when an ActivityManager is available and, on API 19 and later, the
        // device is not low-RAM. Below API 19, any device with an ActivityManager gets WAL.
        // Otherwise TRUNCATE is used.
        i_2.b journalMode = activityManager != null && (sdkInt >= 19 ? !activityManager.isLowRamDevice() : true)
                ? writeAheadLogging
                : i_2.b.TRUNCATE;
        f.f.d configuration = new f.f.d(context, "AppDatabase.db", openHelperFactory, migrations, null, false,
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
            // The _Impl class must exist at runtime. If it is missing or cannot be instantiated,
            // the constructor throws RuntimeException and no container is built.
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
        i_2 roomDatabase = (i_2) instance;
        f.g.a.c openHelper = roomDatabase.d(configuration);
        roomDatabase.d = openHelper;
        if (openHelper instanceof l) {
            ((l) openHelper).f_3 = configuration;
        }
        // Derived from the journal mode chosen above, so the open helper and the database both
        // receive the same WAL flag.
        boolean walEnabled = configuration.e == writeAheadLogging;
        openHelper.c(walEnabled);
        roomDatabase.h = null;
        roomDatabase.b = configuration.f;
        Executor transactionExecutor = configuration.g;
        roomDatabase.c_3 = new o(transactionExecutor);
        roomDatabase.f_3 = false;
        roomDatabase.g = walEnabled;
        this.database = (AppDatabase) roomDatabase;

        // The data source is created lazily on first use.
        final class DataSourceInitializer extends h.n.b.i_2 implements h.n.a.a {
            public DataSourceInitializer() {
                super(0);
            }

            @Override
            public Object j() {
                SolveLorLocalRepository localRepository = new SolveLorLocalRepository(AppContainer.this.database,
                        AppContainer.this.locationPrefs);
                SolveLorRemoteRepository remoteRepository = new SolveLorRemoteRepository(AppContainer.this.moshi);
                return new SolveLorRepository(localRepository, remoteRepository, AppContainer.this.context,
                        AppContainer.this.moshi, AppContainer.this.locationPrefs);
            }
        }
        // j() reads moshi, which is assigned only after this line. The data source must not be
        // requested before the constructor returns.
        DataSourceInitializer initializer = new DataSourceInitializer();
        this.dataSource = new g_2<>(initializer, null, 2);
        y.a builder = new y.a();
        this.moshi = new y(builder);
    }

    /**
     * The cast requires the SolveLorRepository built by DataSourceInitializer to be a
     * SolveLorDataSource.
     */
    public final SolveLorDataSource solveLorDataSource() {
        return (SolveLorDataSource) dataSource.getValue();
    }
}
