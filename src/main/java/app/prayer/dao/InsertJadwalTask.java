package app.prayer.dao;

import com.fenmerix.sholattime.domain.Jadwal;

import f.f.EntityInsertionAdapter;
import f.g.a.SupportSQLiteDatabase;
import f.g.a.f.FrameworkSQLiteDatabase;
import f.g.a.f.FrameworkSQLiteStatement;

import h.Unit;

import java.util.concurrent.Callable;

public class InsertJadwalTask implements Callable<Unit> {
    public final JadwalDaoImpl dao;
    public final Jadwal jadwal;

    public InsertJadwalTask(JadwalDaoImpl dao, Jadwal jadwal) {
        this.dao = dao;
        this.jadwal = jadwal;
    }

    @Override
    public Unit call() {
        // The transaction is begun before the insert statement is taken from the adapter.
        this.dao.database.a();
        SupportSQLiteDatabase _db = dao.database.d.a();
        dao.database.e.g(_db);
        ((FrameworkSQLiteDatabase) _db).e.beginTransaction();
        try {
            final EntityInsertionAdapter<Jadwal> adapter = dao.insertAdapter;
            final FrameworkSQLiteStatement _stmt = adapter.a();
            try {
                adapter.e(_stmt, jadwal);
                _stmt.f.executeInsert();
            } catch (Throwable e) {
                // On failure the statement goes back through adapter.d, and
                // setTransactionSuccessful is never reached.
                adapter.d(_stmt);
                throw e;
            }
            // Mark the cached statement as free again
            if (_stmt == adapter.c) {
                adapter.a.set(false);
            }
            ((FrameworkSQLiteDatabase) dao.database.d.a()).e.setTransactionSuccessful();

            return Unit.a;
        } finally {
            // Runs whether the insert succeeded or threw.
            dao.database.e();
        }
    }
}
