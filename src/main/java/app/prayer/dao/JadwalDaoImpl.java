package app.prayer.dao;

import android.database.Cursor;

import com.fenmerix.sholattime.domain.Jadwal;

import f.f.CoroutinesRoom;
import f.f.EntityInsertionAdapter;
import f.f.RoomDatabase;
import f.f.RoomSQLiteQuery;
import f.f.SharedSQLiteStatement;
import f.f.q.DBUtil;
import f.g.a.f.FrameworkSQLiteStatement;

import h.l.Continuation;

import java.util.concurrent.Callable;

public final class JadwalDaoImpl implements JadwalDao {
  public final RoomDatabase database;

  public final EntityInsertionAdapter<Jadwal> insertAdapter;

  public final SharedSQLiteStatement deleteAdapter;

  public JadwalDaoImpl(final RoomDatabase database) {
    this.database = database;
    this.insertAdapter = new EntityInsertionAdapter(database) {
      @Override
      public String c() {
        // A row that conflicts with an existing one replaces it. An id of 0 is bound through
        // nullif and is inserted as NULL.
        return "INSERT OR REPLACE INTO `jadwals` (`id`,`tanggal`,`hari`,`subuh`,`sunrise`,`dzuhur`,`ashar`,`sunset`,`maghrib`,`isya`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void e(final FrameworkSQLiteStatement stmt, final Object o) {
        final Jadwal value = (Jadwal) o;
        // Bind indices 1 to 10 must follow the column order in the INSERT text above. A null
        // string is bound as SQL NULL.
        stmt.e.bindLong(1, value.getId());
        if (value.getTanggal() == null) {
          stmt.e.bindNull(2);
        } else {
          stmt.e.bindString(2, value.getTanggal());
        }
        if (value.getHari() == null) {
          stmt.e.bindNull(3);
        } else {
          stmt.e.bindString(3, value.getHari());
        }
        if (value.getSubuh() == null) {
          stmt.e.bindNull(4);
        } else {
          stmt.e.bindString(4, value.getSubuh());
        }
        if (value.getSunrise() == null) {
          stmt.e.bindNull(5);
        } else {
          stmt.e.bindString(5, value.getSunrise());
        }
        if (value.getDzuhur() == null) {
          stmt.e.bindNull(6);
        } else {
          stmt.e.bindString(6, value.getDzuhur());
        }
        if (value.getAshar() == null) {
          stmt.e.bindNull(7);
        } else {
          stmt.e.bindString(7, value.getAshar());
        }
        if (value.getSunset() == null) {
          stmt.e.bindNull(8);
        } else {
          stmt.e.bindString(8, value.getSunset());
        }
        if (value.getMaghrib() == null) {
          stmt.e.bindNull(9);
        } else {
          stmt.e.bindString(9, value.getMaghrib());
        }
        if (value.getIsya() == null) {
          stmt.e.bindNull(10);
        } else {
          stmt.e.bindString(10, value.getIsya());
        }
      }
    };
    this.deleteAdapter = new SharedSQLiteStatement(database) {
      @Override
      public String c() {
        // Has no WHERE clause, so every row of jadwals is removed.
        return "DELETE FROM jadwals";
      }
    };
  }

  public Object findByTanggal(final String tanggal, Continuation<? super Jadwal> cont) {
    // The date must match the stored tanggal text exactly.
    final String _sql = "SELECT * FROM jadwals WHERE tanggal==?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.c(_sql, 1);
    int _argIndex = 1;
    _statement.d(_argIndex, tanggal);
    return CoroutinesRoom.a(database, false, new Callable<Jadwal>() {
      @Override
      public Jadwal call() {
        final Cursor _cursor = DBUtil.a(database, _statement, false, null);
        try {
          // Column indices are resolved by name once, so the reads do not depend on the column
          // order of SELECT *.
          final int _cursorIndexOfId = f.c.a.b.F(_cursor, "id");
          final int _cursorIndexOfTanggal = f.c.a.b.F(_cursor, "tanggal");
          final int _cursorIndexOfHari = f.c.a.b.F(_cursor, "hari");
          final int _cursorIndexOfSubuh = f.c.a.b.F(_cursor, "subuh");
          final int _cursorIndexOfSunrise = f.c.a.b.F(_cursor, "sunrise");
          final int _cursorIndexOfDzuhur = f.c.a.b.F(_cursor, "dzuhur");
          final int _cursorIndexOfAshar = f.c.a.b.F(_cursor, "ashar");
          final int _cursorIndexOfSunset = f.c.a.b.F(_cursor, "sunset");
          final int _cursorIndexOfMaghrib = f.c.a.b.F(_cursor, "maghrib");
          final int _cursorIndexOfIsya = f.c.a.b.F(_cursor, "isya");
          final Jadwal _result;
          // Only the first matching row is used; other rows with the same tanggal are ignored. No
          // row gives null.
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
          // The cursor is closed and the query is passed to e() even when reading the row throws.
          _cursor.close();
          _statement.e();
        }
      }
    }, cont);
  }
}
