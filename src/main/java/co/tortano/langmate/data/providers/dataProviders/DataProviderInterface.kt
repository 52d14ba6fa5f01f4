package co.tortano.langmate.data.providers.dataProviders

/**
 * DataProviderInterface is an interface that defines the contract for data providers.
 * It includes methods for interacting with various data sources and services.
 */
interface DataProviderInterface : ChatsDataProviderInterface,
    MessagesDataProviderInterface,
    WalletDataProviderInterface,
    AnnouncementsDataProviderInterface,
    UserManagementDataProviderInterface,
    UsersDataProviderInterface,
    CardsDataProviderInterface,
    FilesDataProviderInterface,
    WordsCensorDataProviderInterface
