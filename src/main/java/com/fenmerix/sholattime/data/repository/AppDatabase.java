/*
 * Declares the Room database, exposing one DAO for the jadwal table.
 */
package com.fenmerix.sholattime.data.repository;

import app.prayer.dao.JadwalDao;

import androidx.room.RoomDatabase;

public abstract class AppDatabase extends RoomDatabase {

    public abstract JadwalDao jadwalDao();

}
