/*
 * Remote source for SolveLor prayer-time data: it keeps a Moshi adapter for the calendar response
 * and turns request arguments into a string query map.
 */
package app.prayer.remote;

import com.fenmerix.sholattime.data.repository.solvelor.remote.SolveLorCalendarResponse;
import com.fenmerix.sholattime.domain.Location;
import com.fenmerix.sholattime.domain.SolveLor;
import com.fenmerix.sholattime.domain.SolveLorDataSource;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import kotlin.collections.MapsKt;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Only buildQueryParams does work here. Each data-source override returns Unit.INSTANCE, or an empty flow,
 * at once.
 */
public final class SolveLorRemoteRepository implements SolveLorDataSource {

    /**
     * Built once per repository from the Moshi passed to the constructor.
     */
    public final JsonAdapter<SolveLorCalendarResponse> adapter;

    public SolveLorRemoteRepository(Moshi moshi) {
        // Moshi throws IllegalArgumentException here if it cannot build an adapter for the
        // response class, so construction fails early.
        JsonAdapter<SolveLorCalendarResponse> adapter = moshi.adapter(SolveLorCalendarResponse.class);
        this.adapter = adapter;
    }

    // Query parameters for the prayer time calendar request, in insertion order
    @SuppressWarnings("unchecked")
    public static final Map<String, String> buildQueryParams(SolveLorRemoteRepository repository,
                                                             double latitude,
                                                             double longitude,
                                                             int month,
                                                             int year,
                                                             boolean annual,
                                                             int method,
                                                             String methodSettings,
                                                             String tune) {
        // Each value is String.valueOf of its argument: latitude -6.2 gives "-6.2", annual false
        // gives "false", and month 3 gives "3". methodSettings and tune are stored as given, null
        // included, since LinkedHashMap accepts null values.
        Pair<String, String>[] pairs = new Pair[8];
        pairs[0] = new Pair<>("latitude", String.valueOf(latitude));
        pairs[1] = new Pair<>("longitude", String.valueOf(longitude));
        pairs[2] = new Pair<>("month", String.valueOf(month));
        pairs[3] = new Pair<>("year", String.valueOf(year));
        pairs[4] = new Pair<>("annual", String.valueOf(annual));
        pairs[5] = new Pair<>("method", String.valueOf(method));
        pairs[6] = new Pair<>("methodSettings", methodSettings);
        pairs[7] = new Pair<>("tune", tune);
        // mapCapacity(8) sizes the map so the eight entries fit without rehashing; the eight keys
        // are distinct, so none overwrites another.
        Map<String, String> params = new LinkedHashMap<>(MapsKt.mapCapacity(8));
        for (int i = 0; i < 8; i++) {
            Pair<String, String> pair = pairs[i];
            params.put(pair.getFirst(), pair.getSecond());
        }
        return params;
    }

    @Override
    public Flow<List<SolveLor>> getTodayPrayTimes() {
        // Collectors complete at once without receiving any list.
        return FlowKt.emptyFlow();
    }

    @Override
    public Object fetchPrayTimes(Location location, Continuation<? super Unit> continuation) {
        // Returning Unit.INSTANCE directly means the suspend call completes without suspending and
        // without any network or storage work.
        return Unit.INSTANCE;
    }

    @Override
    public Object clearPrayTimes(Continuation<? super Unit> continuation) {
        // Completes immediately; this body removes no stored data.
        return Unit.INSTANCE;
    }

    @Override
    public Object setSound(SolveLor time, boolean enabled, Continuation<? super Unit> continuation) {
        // Neither the flag nor the time is recorded; the call finishes immediately.
        return Unit.INSTANCE;
    }

    @Override
    public Object setVibrate(SolveLor time, boolean enabled, Continuation<? super Unit> continuation) {
        return Unit.INSTANCE;
    }
}
