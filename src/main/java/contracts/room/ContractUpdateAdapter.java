/*
 * Updates an existing Contract row for Room. createQuery supplies an UPDATE that sets all 28
 * columns and selects the row by contractId, and bind fills its 29 placeholders from the entity.
 * Room compiles the statement once, and for each entity passed to handle it binds the values and
 * executes the statement. The first 28 bindings mirror the insertion adapter's order, and the 29th
 * supplies the key for the WHERE clause.
 */
package contracts.room;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import eu.zensarel.ticketingandroidlibrary.library.database.contracts.entities.Contract;

public final class ContractUpdateAdapter extends EntityDeletionOrUpdateAdapter<Contract> {
    public ContractUpdateAdapter(RoomDatabase database) {
        super(database);
    }

    /**
     * Indexes 1 to 28 follow the SET list in createQuery in order, and index 29 is the WHERE
     * placeholder. Adding a column to the SET list moves the key to index 30, so the query and
     * this method must change together.
     */
    @Override
    public final void bind(SupportSQLiteStatement statement, Contract value) {
        // contractId is bound both as the new value at index 1 and as the key at index 29, from
        // the same getter, so the update rewrites the row in place without changing its id.
        statement.bindLong(1, value.getContractId());
        statement.bindLong(2, value.getCounterId());
        statement.bindLong(3, value.getServiceId());
        String contractLinkedTransportAid = value.getContractLinkedTransportAid();
        // A null string goes through bindNull, so the column is set to SQL NULL. An update
        // therefore clears a text column whenever the entity's field is null, rather than keeping
        // the stored value.
        if (contractLinkedTransportAid == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, contractLinkedTransportAid);
        }

        statement.bindLong(5, value.getContractPriority());
        statement.bindLong(6, value.getContractVersionNumber());
        statement.bindLong(7, value.getArticleId());
        String contractSerialNumber = value.getContractSerialNumber();
        if (contractSerialNumber == null) {
            statement.bindNull(8);
        } else {
            statement.bindString(8, contractSerialNumber);
        }

        String contractValidityStartDate = value.getContractValidityStartDate();
        if (contractValidityStartDate == null) {
            statement.bindNull(9);
        } else {
            statement.bindString(9, contractValidityStartDate);
        }

        String contractValidityEndDate = value.getContractValidityEndDate();
        if (contractValidityEndDate == null) {
            statement.bindNull(10);
        } else {
            statement.bindString(10, contractValidityEndDate);
        }

        statement.bindLong(11, value.getContractTariffProvider());
        // Stored as 1 or 0, the same encoding the insertion adapter writes and the repository
        // reads back as nonzero-is-true.
        statement.bindLong(12, (long) (value.getContractTariffIsMultiOperator() ? 1 : 0));
        statement.bindLong(13, value.getContractTariffCounterType());

        String contractTariffId = value.getContractTariffId();
        if (contractTariffId == null) {
            statement.bindNull(14);
        } else {
            statement.bindString(14, contractTariffId);
        }

        String contractVehicleClassAllowed = value.getContractVehicleClassAllowed();
        if (contractVehicleClassAllowed == null) {
            statement.bindNull(15);
        } else {
            statement.bindString(15, contractVehicleClassAllowed);
        }

        String contractSaleSamId = value.getContractSaleSamId();
        if (contractSaleSamId == null) {
            statement.bindNull(16);
        } else {
            statement.bindString(16, contractSaleSamId);
        }

        String contractSaleSamCount = value.getContractSaleSamCount();
        if (contractSaleSamCount == null) {
            statement.bindNull(17);
        } else {
            statement.bindString(17, contractSaleSamCount);
        }

        // Numeric fields are bound unconditionally, so a 0 in the entity overwrites the stored
        // number; this update never leaves a column unchanged.
        statement.bindLong(18, value.getContractPriceAmount());
        statement.bindLong(19, value.getContractPassengersMax());
        statement.bindLong(20, value.getContractJourneyInterchanges());
        String contractValidityInfoRestrictTime = value.getContractValidityInfoRestrictTime();
        if (contractValidityInfoRestrictTime == null) {
            statement.bindNull(21);
        } else {
            statement.bindString(21, contractValidityInfoRestrictTime);
        }

        String contracValidityInfoRestrictCode = value.getContractValidityInfoRestrictCode();
        if (contracValidityInfoRestrictCode == null) {
            statement.bindNull(22);
        } else {
            statement.bindString(22, contracValidityInfoRestrictCode);
        }

        String contractValidityInfoSaleDate = value.getContractValidityInfoSaleDate();
        if (contractValidityInfoSaleDate == null) {
            statement.bindNull(23);
        } else {
            statement.bindString(23, contractValidityInfoSaleDate);
        }

        statement.bindLong(24, value.getContractValidityInfoDurationType());
        statement.bindLong(25, value.getContractValidityInfoDurationValue());
        statement.bindLong(26, value.getContractValidityInfoPeriodJourneysType());
        statement.bindLong(27, value.getContractValidityInfoPeriodJourneysValue());
        // contractStatus is the last SET column, at index 28; the key that follows must stay at
        // index 29 to match the final placeholder in the query.
        statement.bindLong(28, value.getContractStatus());
        // key for the WHERE clause
        statement.bindLong(29, value.getContractId());
    }

    @Override
    public final String createQuery() {
        // OR ABORT means a constraint violation stops this statement, undoes its own changes and
        // raises an error to the caller. The repository's endTransaction then runs without the
        // success mark and rolls back the whole transaction. If no row has the key, nothing
        // changes and no error is raised.
        return "UPDATE OR ABORT `Contract` SET `contractId` = ?,`cont_counterId` = ?,`cont_serviceId` = ?,`contractLinkedTransportAid` = ?,`contractPriority` = ?,`contractVersionNumber` = ?,`articleId` = ?,`contractSerialNumber` = ?,`contractValidityStartDate` = ?,`contractValidityEndDate` = ?,`contractTariffProvider` = ?,`contractTariffIsMultiOperator` = ?,`contractTariffCounterType` = ?,`contractTariffId` = ?,`contractVehicleClassAllowed` = ?,`contractSaleSamId` = ?,`contractSaleSamCount` = ?,`contractPriceAmount` = ?,`contractPassengersMax` = ?,`contractJourneyInterchanges` = ?,`contractValidityInfoRestrictTime` = ?,`contractValidityInfoRestrictCode` = ?,`contractValidityInfoSaleDate` = ?,`contractValidityInfoDurationType` = ?,`contractValidityInfoDurationValue` = ?,`contractValidityInfoPeriodJourneysType` = ?,`contractValidityInfoPeriodJourneysValue` = ?,`contractStatus` = ? WHERE `contractId` = ?";
    }
}
