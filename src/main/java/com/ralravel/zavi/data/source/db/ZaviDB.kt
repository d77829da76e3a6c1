/*
 * Abstract Room database that exposes two DAOs; Room generates the concrete implementation at
 * build time.
 */
package com.ralravel.zavi.data.source.db

import androidx.room.RoomDatabase
import app.data.meeting.dao.MeetingRoomDao
import app.data.meeting.dao.UserAccountDao

abstract class ZaviDB : RoomDatabase() {

    abstract fun getCallLogDao(): UserAccountDao
    abstract fun getRoomInfoDao(): MeetingRoomDao

}
