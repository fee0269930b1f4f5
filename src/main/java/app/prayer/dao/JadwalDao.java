package app.prayer.dao;

/**
 * Declares no members of its own; the queries come from JadwalQueries, the adapters exist only on
 * JadwalDaoImpl.
 */
public interface JadwalDao extends JadwalQueries {
}
