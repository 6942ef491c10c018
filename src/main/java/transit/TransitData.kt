package transit

/**
 * The data part of a transit API response (TransitResponse.data), which ApiClient.fetch parses
 * into the type the caller asks for.
 */
interface TransitData
