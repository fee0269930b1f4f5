package com.fenmerix.sholattime.data.repository;

import app.prayer.dao.JadwalDao;

import f.f.i_2;

/**
 * AppDatabase_Impl supplies the single DAO, which serves the jadwals table.
 */
public abstract class AppDatabase extends i_2 {

    public abstract JadwalDao jadwalDao();

}
