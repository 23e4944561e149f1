/*
 * Builds a Gson-serializable snapshot of the transport application. The card identifiers come from
 * the constructor. The init block fills the contract, event, counter and environment/holder fields
 * by reading every stored record from the DatabaseHolder repositories and mapping each one into
 * the serialized entity types. Constructing an instance therefore always performs repository
 * reads. The constructor values for those four fields are only starting values that the init block
 * replaces, except the environment/holder value when the repository has no record.
 */
package eu.zensarel.ticketingandroidlibrary.library.entities.swagger

import app.container.DatabaseHolder
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import garmevo.toApiCalls
import eu.zensarel.ticketingandroidlibrary.counters.entities.SDKCounter
import eu.zensarel.ticketingandroidlibrary.counters.entities.SDKCounterTypeAsDateAndNumberOfJourneys
import eu.zensarel.ticketingandroidlibrary.counters.entities.SDKCounterTypeAsNumberOfJourneys
import eu.zensarel.ticketingandroidlibrary.library.database.environmentAndHolder.entities.EnvironmentAndHolder
import eu.zensarel.ticketingandroidlibrary.library.database.eventData.entities.EventData

class TransportApplicationElement(
    @Expose
    @SerializedName("contract-list")
    var contractList: Array<ContractForApiCalls>? = null,

    @Expose
    @SerializedName("counter-list")
    var counterList: Array<SDKCounter>? = null,

    @Expose
    @SerializedName("event-data-list")
    var eventDataList: Array<EventData>? = null,

    @Expose
    @SerializedName("environment-and-holder-information")
    var envAndHolderInformation: EnvironmentAndHolder? = null,

    /**
     * Display the card structure configuration
     */
    @Expose
    @SerializedName("card-structure-configuration")
    val cardStructureConfiguration: CardStructureConfiguration? = null,

    /**
     * Display the application identifier *
     */
    @Expose
    @SerializedName("aid")
    val AID: String? = null,
    /**
     * Display the service identifier *
     */
    @Expose
    @SerializedName("service-id")
    val serviceId: Int? = null,
    /**
     * Display the serial number of the container *
     */
    @Expose
    @SerializedName("serial-number")
    val serialNumber: String? = null,
    /**
     * Display the ICC file identifier *
     */
    @Expose
    @SerializedName("icc-file-id")
    val iCCFileId: String? = null,
    /**
     * Display the ID file identifier *
     */
    @Expose
    @SerializedName("id-file-id")
    val iDFileId: String? = null
) {

    /**
     * Runs on each construction and overwrites whatever was passed for the lists. An empty
     * repository yields an empty array rather than null.
     */
    init {
        val databaseHolder = DatabaseHolder.getInstance()

        // Contracts are converted one by one through the toApiCalls extension, so the array keeps
        // the repository's order and size.
        contractList = databaseHolder
            .contractsRepository
            .getAllContracts()
            .map { it.toApiCalls() }
            .toTypedArray()

        // Each event is rebuilt field by field into a new EventData, and the third positional
        // argument is not taken from the stored event. A null interchange-passenger count becomes
        // 0, while every other field passes through unchanged, including nulls.
        eventDataList = databaseHolder
            .eventDataRepository
            .getAllEventDatas()
            .map { eventdata ->
                EventData(
                    eventId = eventdata.eventId,
                    serviceId = eventdata.serviceId,
                    "",
                    contractPointer = eventdata.contractPointer,
                    eventVersionNumber = eventdata.eventVersionNumber,
                    eventDateStamp = eventdata.eventDateStamp,
                    eventTimeStamp = eventdata.eventTimeStamp,
                    eventNetworkId = eventdata.eventNetworkId,
                    eventServiceProvider = eventdata.eventServiceProvider,
                    eventCode = eventdata.eventCode,
                    eventTotalJourneys = eventdata.eventTotalJourneys,
                    eventLocationId = eventdata.eventLocationId,
                    eventRouteNumber = eventdata.eventRouteNumber,
                    eventJourneyRun = eventdata.eventJourneyRun,
                    eventDeviceId = eventdata.eventDeviceId,
                    eventDestination = eventdata.eventDestination,
                    eventInterchangePassengers = eventdata.eventInterchangePassengers ?: 0,
                    eventPriceAmount = eventdata.eventPriceAmount,
                    eventDataFirstDateStamp = eventdata.eventDataFirstDateStamp,
                    eventDataFirstTimeStamp = eventdata.eventDataFirstTimeStamp,
                    eventDataFirstLocation = eventdata.eventDataFirstLocation)
            }.toTypedArray<EventData>()


        // Both nested counter objects are always created, even when the stored counter lacks them.
        // A missing date/value pair becomes an object whose date and value are null. A missing
        // journey count becomes 0, so a counter without counterAsNumberOfJourneys is sent with
        // journeysNumber 0.
        counterList = databaseHolder
            .countersRepository
            .getAllCounters().map { counter ->
                SDKCounter(
                    counterId = counter.counterId,
                    counterType = counter.counterType,
                    serviceId = counter.serviceId,
                    counterTypeAsDateAndNumberOfJourneys = SDKCounterTypeAsDateAndNumberOfJourneys(
                        counter.counterTypeAsDateAndNumberOfJourneys?.counterDate,
                        counter.counterTypeAsDateAndNumberOfJourneys?.counterValue ),
                    counterAsNumberOfJourneys = SDKCounterTypeAsNumberOfJourneys(
                        counter.counterAsNumberOfJourneys?.journeysNumber ?: 0))
            }.toTypedArray<SDKCounter>()

        // Assigned only when the repository returns a record. Otherwise the field keeps the
        // constructor value, which is null by default.
        databaseHolder.environmentAndHolderRepository.getEnvironmentAndHolder()?.let {
            // Positional copy: the argument order must match the EnvironmentAndHolder constructor
            // exactly. The first argument is not copied from the stored record.
            envAndHolderInformation = EnvironmentAndHolder(
                "",
                it.envId,
                it.serviceId,
                it.envApplicationVersionNumber,
                it.envNetworkId,
                it.envApplicationIssuerId,
                it.envApplicationValidityEndDate,
                it.holderBirthDate,
                it.holderIdNumber,
                it.holderInfosGender,
                it.holderInfosLanguage,
                it.holderZipCode,
                it.holderInfosCompany
            )
        }

    }
}
