/*
 * Writes one Contract entity into the Contract table for Room. createQuery supplies an insert
 * statement with 28 placeholders, and bind fills them from the entity's getters in the same order
 * as the column list. Room compiles the query once and then calls bind for each entity passed to
 * its insert method. Nullable string fields are stored as SQL NULL, and the boolean is stored as 1
 * or 0.
 */
package contracts.room;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import eu.zensarel.ticketingandroidlibrary.library.database.contracts.entities.Contract;

public final class ContractInsertionAdapter extends EntityInsertionAdapter<Contract> {
    public ContractInsertionAdapter(RoomDatabase database) {
        super(database);

    }

    /**
     * Placeholder indexes are 1-based and follow the column list in createQuery exactly: index 1
     * is contractId, index 11 is contractTariffProvider and index 28 is contractStatus. Adding,
     * removing or reordering a column means shifting every later index here and in the query text,
     * or values land silently in the wrong columns.
     */
    @Override
    public final void bind(SupportSQLiteStatement statement, Contract value) {
        // Numeric fields are bound as 64-bit integers through bindLong, with no null branch of
        // their own.
        statement.bindLong(1, value.getContractId());
        statement.bindLong(2, value.getCounterId());
        statement.bindLong(3, value.getServiceId());
        String contractLinkedTransportAid = value.getContractLinkedTransportAid();
        // Each string field is tested before binding, so a null field goes through bindNull and
        // the column holds SQL NULL rather than text. The repository's readers turn that NULL back
        // into a Java null through isNull.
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
        // SQLite has no boolean column type, so true is stored as 1 and false as 0. The repository
        // reads any nonzero value back as true.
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

        // Positions 18 to 20 are numeric again. The choice of bindLong or bindString at each index
        // must match how the repository reads that column back: getInt for these fields and
        // getString for the text fields.
        statement.bindLong(18, value.getContractPriceAmount());
        statement.bindLong(19, value.getContractPassengersMax());
        statement.bindLong(20, value.getContractJourneyInterchanges());
        String contractValidityInfoRestrictTime = value.getContractValidityInfoRestrictTime();
        if (contractValidityInfoRestrictTime == null) {
            statement.bindNull(21);
        } else {
            statement.bindString(21, contractValidityInfoRestrictTime);
        }

        String contractValidityInfoRestrictCode = value.getContractValidityInfoRestrictCode();
        if (contractValidityInfoRestrictCode == null) {
            statement.bindNull(22);
        } else {
            statement.bindString(22, contractValidityInfoRestrictCode);
        }

        String contractValidityInfoSaleDate = value.getContractValidityInfoSaleDate();
        if (contractValidityInfoSaleDate == null) {
            statement.bindNull(23);
        } else {
            statement.bindString(23, contractValidityInfoSaleDate);
        }

        // The last five values are numeric and end at index 28, which is the final placeholder in
        // the query.
        statement.bindLong(24, value.getContractValidityInfoDurationType());
        statement.bindLong(25, value.getContractValidityInfoDurationValue());
        statement.bindLong(26, value.getContractValidityInfoPeriodJourneysType());
        statement.bindLong(27, value.getContractValidityInfoPeriodJourneysValue());
        statement.bindLong(28, value.getContractStatus());
    }

    @Override
    public final String createQuery() {
        // OR REPLACE means an insert that would break a primary key or unique constraint first
        // removes the clashing row and then inserts this one. Inserting a Contract whose key
        // already exists therefore overwrites that row instead of failing. The 28 question marks
        // must equal the 28 indexes bound above.
        return "INSERT OR REPLACE INTO `Contract` (`contractId`,`cont_counterId`,`cont_serviceId`,`contractLinkedTransportAid`,`contractPriority`,`contractVersionNumber`,`articleId`,`contractSerialNumber`,`contractValidityStartDate`,`contractValidityEndDate`,`contractTariffProvider`,`contractTariffIsMultiOperator`,`contractTariffCounterType`,`contractTariffId`,`contractVehicleClassAllowed`,`contractSaleSamId`,`contractSaleSamCount`,`contractPriceAmount`,`contractPassengersMax`,`contractJourneyInterchanges`,`contractValidityInfoRestrictTime`,`contractValidityInfoRestrictCode`,`contractValidityInfoSaleDate`,`contractValidityInfoDurationType`,`contractValidityInfoDurationValue`,`contractValidityInfoPeriodJourneysType`,`contractValidityInfoPeriodJourneysValue`,`contractStatus`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }
}
