/*
 * Supplies the SQL for a reusable Room statement that deletes WorkProgress rows.
 */
package app.network;

import androidx.room.RoomDatabase;

public final class DeleteProgressQuery extends androidx.room.SharedSQLiteStatement
{
    public final int mode;
    
    public DeleteProgressQuery(final RoomDatabase database, final int mode) {
        super(database);
        this.mode = mode;
    }
    
    @Override
    public final String createQuery() {
        switch (this.mode) {
            // Any mode other than 0 deletes every row; mode 0 deletes only the rows matching one
            // bound work_spec_id.
            default: {
                return "DELETE FROM WorkProgress";
            }
            case 0: {
                return "DELETE from WorkProgress where work_spec_id=?";
            }
        }
    }
}
