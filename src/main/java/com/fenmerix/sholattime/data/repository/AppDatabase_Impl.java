/*
 * Concrete Room database for the single jadwals table. createOpenHelper builds the open callback.
 * It creates the table on a new database and drops it when Room asks for all tables to be dropped.
 * On each open it compares the live table's columns, foreign keys and indices with the expected
 * layout and fails validation on any difference. The invalidation tracker watches jadwals so
 * observers learn of writes, and jadwalDao hands out one lazily created DAO shared by all callers.
 */
package com.fenmerix.sholattime.data.repository;

import android.content.Context;
import android.database.Cursor;

import app.prayer.dao.JadwalDao;
import app.prayer.dao.JadwalDaoImpl;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

public final class AppDatabase_Impl extends AppDatabase {

    /**
     * Volatile so that a DAO published by one thread inside the lock is seen fully by threads that
     * read it outside the lock.
     */
    public volatile JadwalDao _jadwalDao;

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Delegate(1) declares schema version 1; RoomOpenHelper calls the methods below while the
        // helper opens the database file.
        RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // Every column is NOT NULL text except the auto-incrementing integer key, and IF
                // NOT EXISTS makes a repeated call harmless.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `jadwals` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `tanggal` TEXT NOT NULL, `hari` TEXT NOT NULL, `subuh` TEXT NOT NULL, `sunrise` TEXT NOT NULL, `dzuhur` TEXT NOT NULL, `ashar` TEXT NOT NULL, `sunset` TEXT NOT NULL, `maghrib` TEXT NOT NULL, `isya` TEXT NOT NULL)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Records the schema's identity hash in Room's bookkeeping table, which Room
                // checks on later opens; OR REPLACE overwrites the single fixed-id row instead of
                // adding another.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '42d84c5fda0dcb7711977ae7a7e93645')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Only jadwals is dropped; room_master_table is left in place.
                _db.execSQL("DROP TABLE IF EXISTS `jadwals`");
            }

            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // The invalidation tracker is started here, so queries observed as a Flow see
                // later writes.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // Expected layout: ten columns, with id as the only primary key column (position
                // 1), every column not null, and no foreign keys or indices.
                final HashMap<String, TableInfo.Column> _columnsJadwal = new HashMap<>(10);
                _columnsJadwal.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsJadwal.put("tanggal", new TableInfo.Column("tanggal", "TEXT", true, 0, null, 1));
                _columnsJadwal.put("hari", new TableInfo.Column("hari", "TEXT", true, 0, null, 1));
                _columnsJadwal.put("subuh", new TableInfo.Column("subuh", "TEXT", true, 0, null, 1));
                _columnsJadwal.put("sunrise", new TableInfo.Column("sunrise", "TEXT", true, 0, null, 1));
                _columnsJadwal.put("dzuhur", new TableInfo.Column("dzuhur", "TEXT", true, 0, null, 1));
                _columnsJadwal.put("ashar", new TableInfo.Column("ashar", "TEXT", true, 0, null, 1));
                _columnsJadwal.put("sunset", new TableInfo.Column("sunset", "TEXT", true, 0, null, 1));
                _columnsJadwal.put("maghrib", new TableInfo.Column("maghrib", "TEXT", true, 0, null, 1));
                _columnsJadwal.put("isya", new TableInfo.Column("isya", "TEXT", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysJadwal = new HashSet<>(0);
                final HashSet<TableInfo.Index> _indicesJadwal = new HashSet<>(0);
                final TableInfo _infoJadwal = new TableInfo("jadwals", _columnsJadwal, _foreignKeysJadwal, _indicesJadwal);

                // Read the schema of the existing table: columns, foreign keys and indices.
                final SupportSQLiteDatabase database = db;
                final HashMap<String, TableInfo.Column> _existingColumns = new HashMap<>();
                // table_info yields one row per column; a missing table yields no rows, and the
                // resulting empty column map fails the comparison below.
                Cursor columnCursor = database.query(new SimpleSQLiteQuery("PRAGMA table_info(`jadwals`)"));
                try {
                    // The column-count check guards the getColumnIndex lookups against a cursor
                    // that carries no columns at all.
                    if (columnCursor.getColumnCount() > 0) {
                        int nameIndex = columnCursor.getColumnIndex("name");
                        int typeIndex = columnCursor.getColumnIndex("type");
                        int notNullIndex = columnCursor.getColumnIndex("notnull");
                        int pkIndex = columnCursor.getColumnIndex("pk");
                        int defaultValueIndex = columnCursor.getColumnIndex("dflt_value");
                        while (columnCursor.moveToNext()) {
                            String name = columnCursor.getString(nameIndex);
                            String type = columnCursor.getString(typeIndex);
                            boolean notNull = columnCursor.getInt(notNullIndex) != 0;
                            // pk is the column's 1-based position in the primary key, or 0 when
                            // the column is not part of it; for this table id reads 1 and the rest
                            // read 0.
                            int primaryKeyPosition = columnCursor.getInt(pkIndex);
                            String defaultValue = columnCursor.getString(defaultValueIndex);
                            _existingColumns.put(name, new TableInfo.Column(name, type, notNull, primaryKeyPosition, defaultValue, 2));
                        }
                    }
                } finally {
                    columnCursor.close();
                }

                final HashSet<TableInfo.ForeignKey> _existingForeignKeys = new HashSet<>();
                Cursor foreignKeyCursor = database.query(new SimpleSQLiteQuery("PRAGMA foreign_key_list(`jadwals`)"));
                try {
                    int idIndex = foreignKeyCursor.getColumnIndex("id");
                    int seqIndex = foreignKeyCursor.getColumnIndex("seq");
                    int tableIndex = foreignKeyCursor.getColumnIndex("table");
                    int onDeleteIndex = foreignKeyCursor.getColumnIndex("on_delete");
                    int onUpdateIndex = foreignKeyCursor.getColumnIndex("on_update");
                    // Reading the mappings walks the cursor to its end, so the loop below
                    // repositions with moveToPosition instead of calling moveToNext.
                    List<TableInfo.ForeignKeyWithSequence> fieldMappings = readForeignKeyFieldMappings(foreignKeyCursor);
                    int count = foreignKeyCursor.getCount();
                    for (int i = 0; i < count; i++) {
                        foreignKeyCursor.moveToPosition(i);
                        // Only the first row (seq 0) of each foreign key starts a new entry.
                        if (foreignKeyCursor.getInt(seqIndex) != 0) {
                            continue;
                        }
                        int id = foreignKeyCursor.getInt(idIndex);
                        ArrayList<String> columnNames = new ArrayList<>();
                        ArrayList<String> referenceColumnNames = new ArrayList<>();
                        // A composite key with two column pairs yields two mappings with the same
                        // id, and both are collected in the sorted order.
                        for (TableInfo.ForeignKeyWithSequence mapping : fieldMappings) {
                            if (mapping.getId() == id) {
                                columnNames.add(mapping.getFrom());
                                referenceColumnNames.add(mapping.getTo());
                            }
                        }
                        _existingForeignKeys.add(new TableInfo.ForeignKey(foreignKeyCursor.getString(tableIndex),
                                foreignKeyCursor.getString(onDeleteIndex), foreignKeyCursor.getString(onUpdateIndex),
                                columnNames, referenceColumnNames));
                    }
                } finally {
                    foreignKeyCursor.close();
                }

                HashSet<TableInfo.Index> _existingIndices;
                Cursor indexCursor = database.query(new SimpleSQLiteQuery("PRAGMA index_list(`jadwals`)"));
                try {
                    int nameIndex = indexCursor.getColumnIndex("name");
                    int originIndex = indexCursor.getColumnIndex("origin");
                    int uniqueIndex = indexCursor.getColumnIndex("unique");
                    if (nameIndex == -1 || originIndex == -1 || uniqueIndex == -1) {
                        _existingIndices = null;
                    } else {
                        _existingIndices = new HashSet<>();
                        while (indexCursor.moveToNext()) {
                            // Only indices created by CREATE INDEX (origin c) are compared; those
                            // made automatically for UNIQUE or PRIMARY KEY constraints are
                            // skipped.
                            if (!"c".equals(indexCursor.getString(originIndex))) {
                                continue;
                            }
                            TableInfo.Index index = readIndex(database, indexCursor.getString(nameIndex),
                                    indexCursor.getInt(uniqueIndex) == 1);
                            // One unreadable index makes the whole set unknown, and reading stops
                            // there.
                            if (index == null) {
                                _existingIndices = null;
                                break;
                            }
                            _existingIndices.add(index);
                        }
                    }
                } finally {
                    indexCursor.close();
                }

                final TableInfo _existingJadwal = new TableInfo("jadwals", _existingColumns, _existingForeignKeys, _existingIndices);
                // Any difference in columns, foreign keys or indices fails validation, and the
                // message carries both layouts.
                if (! _infoJadwal.equals(_existingJadwal)) {
                    return new RoomOpenHelper.ValidationResult(false, "jadwals(com.fenmerix.sholattime.domain.Jadwal).\n"
                            + " Expected:\n" + _infoJadwal + "\n"
                            + " Found:\n" + _existingJadwal);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "42d84c5fda0dcb7711977ae7a7e93645", "001d3e3b0caa49d821751a3d6c376f3d");
        // The context is required; the name is passed on to the helper factory unchecked.
        Context context = configuration.context;
        String name = configuration.name;
        if (context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = new SupportSQLiteOpenHelper.Configuration(context, name, _openCallback, false, false);
        // The factory supplied in the configuration builds the actual helper around the callback
        // above.
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        // The maps are empty because there are no shadow tables or views, so only jadwals itself
        // is tracked.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "jadwals");
    }

    @Override
    public void clearAllTables() {
        // Deletes rows but keeps the table; going through the writable database, it opens the
        // database if it is not open yet.
        getOpenHelper().getWritableDatabase().execSQL("DELETE FROM `jadwals`");
    }

    // The rows of PRAGMA foreign_key_list, sorted by id and seq.
    private static List<TableInfo.ForeignKeyWithSequence> readForeignKeyFieldMappings(Cursor cursor) {
        int idIndex = cursor.getColumnIndex("id");
        int seqIndex = cursor.getColumnIndex("seq");
        int fromIndex = cursor.getColumnIndex("from");
        int toIndex = cursor.getColumnIndex("to");
        List<TableInfo.ForeignKeyWithSequence> result = new ArrayList<>();
        while (cursor.moveToNext()) {
            result.add(new TableInfo.ForeignKeyWithSequence(cursor.getInt(idIndex), cursor.getInt(seqIndex),
                    cursor.getString(fromIndex), cursor.getString(toIndex)));
        }
        Collections.sort(result);
        return result;
    }

    // One index's columns and orders, or null when its info can't be read.
    private static TableInfo.Index readIndex(SupportSQLiteDatabase database, String name, boolean unique) {
        Cursor cursor = database.query("SELECT * FROM pragma_index_xinfo(?)", new Object[]{name});
        try {
            int seqnoIndex = cursor.getColumnIndex("seqno");
            int cidIndex = cursor.getColumnIndex("cid");
            int nameIndex = cursor.getColumnIndex("name");
            int descIndex = cursor.getColumnIndex("desc");
            if (seqnoIndex == -1 || cidIndex == -1 || nameIndex == -1 || descIndex == -1) {
                return null;
            }
            // TreeMaps keyed by seqno return columns and orders in index position order, whatever
            // order the rows arrive in.
            TreeMap<Integer, String> columns = new TreeMap<>();
            TreeMap<Integer, String> orders = new TreeMap<>();
            while (cursor.moveToNext()) {
                // A negative cid is the rowid, which is not a column of the index.
                if (cursor.getInt(cidIndex) < 0) {
                    continue;
                }
                columns.put(cursor.getInt(seqnoIndex), cursor.getString(nameIndex));
                // desc is 1 for a descending key column; for example, an index on (tanggal DESC)
                // yields columns [tanggal] and orders [DESC].
                orders.put(cursor.getInt(seqnoIndex), cursor.getInt(descIndex) > 0 ? "DESC" : "ASC");
            }
            return new TableInfo.Index(name, unique, new ArrayList<>(columns.values()), new ArrayList<>(orders.values()));
        } finally {
            cursor.close();
        }
    }

    @Override
    public JadwalDao jadwalDao() {
        // Fast path without locking once the DAO exists.
        if (_jadwalDao != null) {
            return _jadwalDao;
        } else {
            synchronized(this) {
                // Checked again under the lock, so two threads racing past the first check create
                // only one DAO.
                if(_jadwalDao == null) {
                    _jadwalDao = new JadwalDaoImpl(this);
                }
                return _jadwalDao;
            }
        }
    }
}
