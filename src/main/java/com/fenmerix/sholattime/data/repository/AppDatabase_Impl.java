package com.fenmerix.sholattime.data.repository;

import android.content.Context;
import android.database.Cursor;

import app.prayer.dao.JadwalDao;
import app.prayer.dao.JadwalDaoImpl;

import f.f.d;
import f.f.h_2;
import f.f.j;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {

    public volatile JadwalDao _jadwalDao;

    @Override
    public f.g.a.c d(d configuration) {
        // The hash written into room_master_table must equal the first hash passed at the end of
        // this call; a schema change needs both updated together.
        j _openCallback = new j(configuration, new j.a(1) {
            // IF NOT EXISTS keeps both CREATE statements harmless on an existing file, and INSERT
            // OR REPLACE keeps exactly one master row, id 42.
            @Override
            public void a(f.g.a.b _db) {
                ((f.g.a.f.a) _db).e.execSQL("CREATE TABLE IF NOT EXISTS `jadwals` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `tanggal` TEXT NOT NULL, `hari` TEXT NOT NULL, `subuh` TEXT NOT NULL, `sunrise` TEXT NOT NULL, `dzuhur` TEXT NOT NULL, `ashar` TEXT NOT NULL, `sunset` TEXT NOT NULL, `maghrib` TEXT NOT NULL, `isya` TEXT NOT NULL)");
                ((f.g.a.f.a) _db).e.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                ((f.g.a.f.a) _db).e.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '42d84c5fda0dcb7711977ae7a7e93645')");
            }

            @Override
            public j.b b(f.g.a.b db) {
                // Must mirror the CREATE statement: ten columns, all NOT NULL, and only id has
                // primary key position 1.
                final HashMap<String, f.f.q.c.a> _columnsJadwal = new HashMap<>(10);
                _columnsJadwal.put("id", new f.f.q.c.a("id", "INTEGER", true, 1, null, 1));
                _columnsJadwal.put("tanggal", new f.f.q.c.a("tanggal", "TEXT", true, 0, null, 1));
                _columnsJadwal.put("hari", new f.f.q.c.a("hari", "TEXT", true, 0, null, 1));
                _columnsJadwal.put("subuh", new f.f.q.c.a("subuh", "TEXT", true, 0, null, 1));
                _columnsJadwal.put("sunrise", new f.f.q.c.a("sunrise", "TEXT", true, 0, null, 1));
                _columnsJadwal.put("dzuhur", new f.f.q.c.a("dzuhur", "TEXT", true, 0, null, 1));
                _columnsJadwal.put("ashar", new f.f.q.c.a("ashar", "TEXT", true, 0, null, 1));
                _columnsJadwal.put("sunset", new f.f.q.c.a("sunset", "TEXT", true, 0, null, 1));
                _columnsJadwal.put("maghrib", new f.f.q.c.a("maghrib", "TEXT", true, 0, null, 1));
                _columnsJadwal.put("isya", new f.f.q.c.a("isya", "TEXT", true, 0, null, 1));
                final HashSet<f.f.q.c.b> _foreignKeysJadwal = new HashSet<>(0);
                final HashSet<f.f.q.c.d> _indicesJadwal = new HashSet<>(0);
                final f.f.q.c _infoJadwal = new f.f.q.c("jadwals", _columnsJadwal, _foreignKeysJadwal, _indicesJadwal);

                // Read the schema of the existing table: columns, foreign keys and indices.
                final f.g.a.f.a database = (f.g.a.f.a) db;
                final HashMap<String, f.f.q.c.a> _existingColumns = new HashMap<>();
                Cursor columnCursor = database.b(new f.g.a.a("PRAGMA table_info(`jadwals`)"));
                try {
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
                            int primaryKeyPosition = columnCursor.getInt(pkIndex);
                            String defaultValue = columnCursor.getString(defaultValueIndex);
                            _existingColumns.put(name, new f.f.q.c.a(name, type, notNull, primaryKeyPosition, defaultValue, 2));
                        }
                    }
                } finally {
                    columnCursor.close();
                }

                final HashSet<f.f.q.c.b> _existingForeignKeys = new HashSet<>();
                Cursor foreignKeyCursor = database.b(new f.g.a.a("PRAGMA foreign_key_list(`jadwals`)"));
                try {
                    int idIndex = foreignKeyCursor.getColumnIndex("id");
                    int seqIndex = foreignKeyCursor.getColumnIndex("seq");
                    int tableIndex = foreignKeyCursor.getColumnIndex("table");
                    int onDeleteIndex = foreignKeyCursor.getColumnIndex("on_delete");
                    int onUpdateIndex = foreignKeyCursor.getColumnIndex("on_update");
                    // The loop below positions the cursor by index, so it does not depend on where
                    // this call leaves the cursor.
                    List<f.f.q.c.c_2> fieldMappings = f.f.q.c.a(foreignKeyCursor);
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
                        for (f.f.q.c.c_2 mapping : fieldMappings) {
                            if (mapping.e == id) {
                                columnNames.add(mapping.g);
                                referenceColumnNames.add(mapping.h);
                            }
                        }
                        _existingForeignKeys.add(new f.f.q.c.b(foreignKeyCursor.getString(tableIndex),
                                foreignKeyCursor.getString(onDeleteIndex), foreignKeyCursor.getString(onUpdateIndex),
                                columnNames, referenceColumnNames));
                    }
                } finally {
                    foreignKeyCursor.close();
                }

                HashSet<f.f.q.c.d> _existingIndices;
                Cursor indexCursor = database.b(new f.g.a.a("PRAGMA index_list(`jadwals`)"));
                try {
                    int nameIndex = indexCursor.getColumnIndex("name");
                    int originIndex = indexCursor.getColumnIndex("origin");
                    int uniqueIndex = indexCursor.getColumnIndex("unique");
                    if (nameIndex == -1 || originIndex == -1 || uniqueIndex == -1) {
                        _existingIndices = null;
                    } else {
                        _existingIndices = new HashSet<>();
                        while (indexCursor.moveToNext()) {
                            // Only origin "c" indexes, those from CREATE INDEX, are compared; the
                            // automatic "pk" and "u" indexes created by constraints are skipped.
                            if (!"c".equals(indexCursor.getString(originIndex))) {
                                continue;
                            }
                            f.f.q.c.d index = f.f.q.c.b(database, indexCursor.getString(nameIndex),
                                    indexCursor.getInt(uniqueIndex) == 1);
                            // One index that cannot be read makes the whole set null and ends the
                            // scan.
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

                final f.f.q.c _existingJadwal = new f.f.q.c("jadwals", _existingColumns, _existingForeignKeys, _existingIndices);
                // The expected schema has no foreign keys and no indexes, so an index added to
                // jadwals by CREATE INDEX makes this check fail.
                if (! _infoJadwal.equals(_existingJadwal)) {
                    return new j.b(false, "jadwals(com.fenmerix.sholattime.domain.Jadwal).\n"
                            + " Expected:\n" + _infoJadwal + "\n"
                            + " Found:\n" + _existingJadwal);
                }
                return new j.b(true, null);
            }
        }, "42d84c5fda0dcb7711977ae7a7e93645", "001d3e3b0caa49d821751a3d6c376f3d");
        Context context = configuration.b;
        String name = configuration.c;
        // The context is checked only after the callback is built, but before any helper is
        // created.
        if (context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        final f.g.a.c.b _sqliteConfig = new f.g.a.c.b(context, name, _openCallback);
        final f.g.a.c _helper = configuration.a.a(_sqliteConfig);
        return _helper;
    }

    @Override
    public h_2 c() {
        // There are no shadow tables and no views; jadwals is the only table passed on.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new h_2(this, _shadowTablesMap, _viewTables, "jadwals");
    }

    @Override
    public JadwalDao jadwalDao() {
        // Double-checked locking: the volatile field lets the unlocked read see a fully built DAO,
        // and at most one JadwalDaoImpl exists per database instance.
        if (_jadwalDao != null) {
            return _jadwalDao;
        } else {
            synchronized(this) {
                if(_jadwalDao == null) {
                    _jadwalDao = new JadwalDaoImpl(this);
                }
                return _jadwalDao;
            }
        }
    }
}
