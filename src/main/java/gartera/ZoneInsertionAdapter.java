/*
 * Maps a Zone's id and label onto an INSERT OR REPLACE for the Zone table, which Room's insertion
 * adapter runs once per entity.
 */
package gartera;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import eu.zensarel.ticketingandroidlibrary.zones.entities.Zone;

public final class ZoneInsertionAdapter extends EntityInsertionAdapter<Zone> {
    public ZoneInsertionAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "INSERT OR REPLACE INTO `Zone` (`id`,`label`) VALUES (?,?)";
    }

    @Override
    public void bind(SupportSQLiteStatement statement, Zone value) {
        // Either field may be absent: a null id or label is bound as SQL NULL, and a present id is
        // bound as a long.
        if (value.getId() == null) {
            statement.bindNull(1);
        } else {
            statement.bindLong(1, value.getId());
        }
        if (value.getLabel() == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, value.getLabel());
        }
    }
}
