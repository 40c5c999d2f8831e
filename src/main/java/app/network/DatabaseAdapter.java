package app.network;

import androidx.room.RoomDatabase;

/**
 * The insert adapter that a database holder (ApiResponseHandler kind 0, mode 4; TaggedHolder,
 * mode 3) keeps next to its database.
 */
public final class DatabaseAdapter {
    public final Object owner;
    public final RoomDatabase database;
    public final int mode;

    public DatabaseAdapter(Object owner, RoomDatabase database, int mode) {
        this.owner = owner;
        this.database = database;
        this.mode = mode;
    }
}
