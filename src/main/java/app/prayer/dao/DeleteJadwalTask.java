package app.prayer.dao;

import f.f.SharedSQLiteStatement;
import f.g.a.SupportSQLiteDatabase;
import f.g.a.f.FrameworkSQLiteDatabase;
import f.g.a.f.FrameworkSQLiteStatement;

import h.Unit;

import java.util.concurrent.Callable;

public class DeleteJadwalTask implements Callable<Unit> {
    public final JadwalDaoImpl dao;

    public DeleteJadwalTask(JadwalDaoImpl dao) {
        this.dao = dao;
    }

    @Override
    public Unit call() {
        // Here the statement is taken before the transaction begins, which is the reverse of the
        // insert order.
        final FrameworkSQLiteStatement _stmt = dao.deleteAdapter.a();
        this.dao.database.a();
        SupportSQLiteDatabase _db = dao.database.d.a();
        dao.database.e.g(_db);
        ((FrameworkSQLiteDatabase) _db).e.beginTransaction();
        Unit _result;
        try {
            _stmt.f.executeUpdateDelete();
            ((FrameworkSQLiteDatabase) dao.database.d.a()).e.setTransactionSuccessful();
            _result = Unit.a;
        } catch (Throwable e) {
            // On failure e() runs before the statement is handed back, and the error is then
            // rethrown.
            dao.database.e();
            dao.deleteAdapter.d(_stmt);
            throw e;
        }
        // On success e() runs only after setTransactionSuccessful, and the cached statement is
        // freed after that.
        dao.database.e();
        final SharedSQLiteStatement deleteAdapter = dao.deleteAdapter;
        // Mark the cached statement as free again
        if (_stmt == deleteAdapter.c) {
            deleteAdapter.a.set(false);
        }
        return _result;
    }
}
