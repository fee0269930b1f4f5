/*
 * Implements the Jadwal queries over a Room database. One INSERT OR REPLACE adapter and one shared
 * DELETE statement are built once in the constructor, and InsertJadwalTask and DeleteJadwalTask
 * reuse them through the public fields. Reads map the first row matching a tanggal into a Jadwal.
 * findByTanggal does this once as a suspending call, while getTodayPrayTimes returns a Flow that
 * re-runs QueryJadwalTask when the jadwals table changes. Writes go through CoroutinesRoom.execute
 * with the transaction flag set.
 */
package app.prayer.dao;

import android.database.Cursor;

import com.fenmerix.sholattime.domain.Jadwal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

import java.util.concurrent.Callable;

public final class JadwalDaoImpl implements JadwalDao {
  /**
   * Shared with the task classes, which begin and end transactions on it directly.
   */
  public final RoomDatabase database;

  /**
   * Reused for every insert; it binds a Jadwal's ten values into the statement from createQuery.
   */
  public final EntityInsertionAdapter<Jadwal> insertAdapter;

  /**
   * A single cached DELETE statement; DeleteJadwalTask acquires it and must release it after each
   * use so it can be acquired again.
   */
  public final SharedSQLiteStatement deleteAdapter;

  public JadwalDaoImpl(final RoomDatabase database) {
    this.database = database;
    this.insertAdapter = new EntityInsertionAdapter(database) {
      @Override
      public String createQuery() {
        // nullif turns a bound id of 0 into NULL, so a Jadwal with id 0 is inserted without an
        // explicit id. OR REPLACE means a row that clashes on a unique or primary key replaces the
        // old row instead of failing.
        return "INSERT OR REPLACE INTO `jadwals` (`id`,`tanggal`,`hari`,`subuh`,`sunrise`,`dzuhur`,`ashar`,`sunset`,`maghrib`,`isya`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final Object o) {
        final Jadwal value = (Jadwal) o;
        // Placeholders are 1-based and follow the column order in createQuery. The id is a
        // primitive long and is never null, while each string column binds NULL when its getter
        // returns null.
        stmt.bindLong(1, value.getId());
        if (value.getTanggal() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTanggal());
        }
        if (value.getHari() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getHari());
        }
        if (value.getSubuh() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSubuh());
        }
        if (value.getSunrise() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSunrise());
        }
        if (value.getDzuhur() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDzuhur());
        }
        if (value.getAshar() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getAshar());
        }
        if (value.getSunset() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getSunset());
        }
        if (value.getMaghrib() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getMaghrib());
        }
        if (value.getIsya() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getIsya());
        }
      }
    };
    this.deleteAdapter = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // Has no WHERE clause, so every row in jadwals is removed.
        return "DELETE FROM jadwals";
      }
    };
  }

  public Object findByTanggal(final String tanggal, Continuation<? super Jadwal> cont) {
    final String _sql = "SELECT * FROM jadwals WHERE tanggal==?";
    // A pooled query with one argument slot; it serves a single run and is released in the finally
    // block below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, tanggal);
    // false means the callable is not wrapped in a transaction; Room runs it on its own executor
    // and resumes cont with the result.
    return CoroutinesRoom.execute(database, false, new Callable<Jadwal>() {
      @Override
      public Jadwal call() {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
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
          // Only the first row is read, so if two rows share a tanggal, the one the cursor returns
          // first wins; no match yields null.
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
            _result = new Jadwal(_tmpId,_tmpTanggal,_tmpHari,_tmpSubuh,_tmpSunrise,_tmpDzuhur,_tmpAshar,_tmpSunset,_tmpMaghrib,_tmpIsya);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed and the query is released even when reading the row throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, cont);
  }

  @Override
  public Flow<Jadwal> getTodayPrayTimes(final String tanggal) {
    // QueryJadwalTask keeps this bound statement and reuses it on every emission, so unlike
    // findByTanggal it is not released after a run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM jadwals WHERE tanggal==?", 1);
    _statement.bindString(1, tanggal);
    // Room watches the jadwals table and calls the task again whenever the table is invalidated,
    // emitting the new row or null.
    return CoroutinesRoom.createFlow(database, false, new String[]{"jadwals"}, new QueryJadwalTask(this, _statement));
  }

  @Override
  public Object saveTodaySolveLor(final Jadwal jadwal, Continuation<? super Unit> cont) {
    // true runs InsertJadwalTask in a transaction context; the task still begins, marks and ends
    // its own transaction on the database.
    return CoroutinesRoom.execute(database, true, new InsertJadwalTask(this, jadwal), cont);
  }

  @Override
  public Object purgeSolveLorTable(Continuation<? super Unit> cont) {
    // Same as the insert: the delete runs with the transaction flag set, and DeleteJadwalTask
    // manages the transaction and statement release itself.
    return CoroutinesRoom.execute(database, true, new DeleteJadwalTask(this), cont);
  }
}
