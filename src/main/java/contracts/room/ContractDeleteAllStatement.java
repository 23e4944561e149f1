/*
 * Supplies Room with a reusable statement that deletes every row of the Contract table and needs
 * no bound arguments.
 */
package contracts.room;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class ContractDeleteAllStatement extends SharedSQLiteStatement {

    public ContractDeleteAllStatement(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM Contract";
    }
}
