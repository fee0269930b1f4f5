/*
 * Runs a pre-bound Jadwal query and maps the first row of the result into a Jadwal, or returns
 * null when there is none. JadwalDaoImpl.getTodayPrayTimes hands it to a Room Flow that may call
 * it many times. Each call therefore opens and closes its own cursor, while the query itself is
 * released only in finalize.
 */
package app.prayer.dao;

import android.database.Cursor;

import com.fenmerix.sholattime.domain.Jadwal;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.concurrent.Callable;

public class QueryJadwalTask implements Callable<Jadwal> {
    public final JadwalDaoImpl dao;
    /**
     * Bound once by the caller; call() never rebinds it, so every run queries the same tanggal.
     */
    public final RoomSQLiteQuery query;

    public QueryJadwalTask(JadwalDaoImpl dao, RoomSQLiteQuery query) {
        this.dao = dao;
        this.query = query;
    }

    @Override
    public Jadwal call() {
        // Each run gets a fresh cursor from the same query, and nothing carries over between runs.
        final Cursor _cursor = DBUtil.query(dao.database, query, false, null);
        try {
            // getColumnIndexOrThrow throws IllegalArgumentException if a column is missing from
            // the result, before any row is read.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfTanggal = CursorUtil.getColumnIndexOrThrow(_cursor, "tanggal");
            final int _cursorIndexOfHari = CursorUtil.getColumnIndexOrThrow(_cursor, "hari");
            final int _cursorIndexOfSubuh = CursorUtil.getColumnIndexOrThrow(_cursor, "subuh");
            final int _cursorIndexOfSunrise = CursorUtil.getColumnIndexOrThrow(_cursor, "sunrise");
            final int _cursorIndexOfDzuhur = CursorUtil.getColumnIndexOrThrow(_cursor, "dzuhur");
            final int _cursorIndexOfAshar = CursorUtil.getColumnIndexOrThrow(_cursor, "ashar");
            final int _cursorIndexOfSunset = CursorUtil.getColumnIndexOrThrow(_cursor, "sunset");
            final int _cursorIndexOfMaghrib = CursorUtil.getColumnIndexOrThrow(_cursor, "maghrib");
            final int _cursorIndexOfIsya = CursorUtil.getColumnIndexOrThrow(_cursor, "isya");
            final Jadwal _result;
            // moveToFirst is false on an empty result, which gives null; when several rows match,
            // only the first is mapped.
            if(_cursor.moveToFirst()) {
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final String _tmpTanggal;
                _tmpTanggal = _cursor.getString(_cursorIndexOfTanggal);
                final String _tmpHari;
                _tmpHari = _cursor.getString(_cursorIndexOfHari);
                final String _tmpSubuh;
                _tmpSubuh = _cursor.getString(_cursorIndexOfSubuh);
                final String _tmpSunrise;
                _tmpSunrise = _cursor.getString(_cursorIndexOfSunrise);
                final String _tmpDzuhur;
                _tmpDzuhur = _cursor.getString(_cursorIndexOfDzuhur);
                final String _tmpAshar;
                _tmpAshar = _cursor.getString(_cursorIndexOfAshar);
                final String _tmpSunset;
                _tmpSunset = _cursor.getString(_cursorIndexOfSunset);
                final String _tmpMaghrib;
                _tmpMaghrib = _cursor.getString(_cursorIndexOfMaghrib);
                final String _tmpIsya;
                _tmpIsya = _cursor.getString(_cursorIndexOfIsya);
                // Arguments follow the same order as the insert columns: id, tanggal, hari, subuh,
                // sunrise, dzuhur, ashar, sunset, maghrib, isya.
                _result = new Jadwal(_tmpId,_tmpTanggal,_tmpHari,_tmpSubuh,_tmpSunrise,_tmpDzuhur,_tmpAshar,_tmpSunset,_tmpMaghrib,_tmpIsya);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // Closing in finally frees the cursor even if mapping throws, while the query stays
            // open for the next run.
            _cursor.close();
        }
    }

    @Override
    public void finalize() {
        // Runs only when the garbage collector finalizes this task, which may be late or never.
        // findByTanggal instead calls release() after each run.
        query.release();
    }
}
