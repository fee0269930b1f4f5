package app.prayer.dao;

/**
 * Declares no members; the queries and adapters exist only on JadwalDaoImpl.
 */
public interface JadwalDao {
}
