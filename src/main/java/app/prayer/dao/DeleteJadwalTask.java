package app.prayer.dao;

import androidx.sqlite.db.SupportSQLiteStatement;

import kotlin.Unit;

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
        final SupportSQLiteStatement _stmt = dao.deleteAdapter.acquire();
        this.dao.database.beginTransaction();
        Unit _result;
        try {
            _stmt.executeUpdateDelete();
            dao.database.setTransactionSuccessful();
            _result = Unit.INSTANCE;
        } catch (Throwable e) {
            // On failure endTransaction() runs before the statement is handed back, and the error is then
            // rethrown.
            dao.database.endTransaction();
            dao.deleteAdapter.release(_stmt);
            throw e;
        }
        // On success endTransaction() runs only after setTransactionSuccessful, and the cached statement is
        // freed after that.
        dao.database.endTransaction();
        // Mark the cached statement as free again
        dao.deleteAdapter.release(_stmt);
        return _result;
    }
}
