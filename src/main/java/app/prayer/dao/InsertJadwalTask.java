/*
 * Inserts one Jadwal through the DAO's insert adapter inside a database transaction. The
 * transaction is marked successful only after the insert returns, so a throwing insert is rolled
 * back.
 */
package app.prayer.dao;

import com.fenmerix.sholattime.domain.Jadwal;

import androidx.room.EntityInsertionAdapter;

import kotlin.Unit;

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
        this.dao.database.beginTransaction();
        try {
            final EntityInsertionAdapter<Jadwal> adapter = dao.insertAdapter;
            // On failure setTransactionSuccessful is never reached.
            adapter.insert(jadwal);
            dao.database.setTransactionSuccessful();

            return Unit.INSTANCE;
        } finally {
            // Ending in finally keeps each beginTransaction paired with endTransaction, even when
            // insert throws.
            dao.database.endTransaction();
        }
    }
}
